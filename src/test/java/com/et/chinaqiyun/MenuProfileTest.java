/*
 * Robolectric tests of the side menu and the profile screens for the three user roles, plus the
 * update and about entries. Every test starts with Backend.server() and ends with Backend.quiet().
 * menuFor logs a role in, opens the home screen and taps the user icon, and shown reports which of
 * the first five menu rows are visible. The profile tests fill the form, take a photo across a
 * recreation of the screen and submit, then compare the logged-in user's info (and, for the car
 * owner, the stored images) with what was entered. The update test publishes a newer version
 * through UmengUpdateAgent and resets it afterwards.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.type;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.et.chinaqiyun.activity.AboutQiyun;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.WanShan_CY_Activity;
import com.et.chinaqiyun.activity.WanShan_HY_Activity;
import com.et.chinaqiyun.activity.WanShan_WLS_Activity;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.tools.SdCardTool;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuProfileTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	/**
	 * Fails at once if the tap on the user icon does not leave the sliding menu showing, so every
	 * menu test starts with the menu open.
	 */
	private static HomePagerActivity menuFor(String role) throws Exception {
		Backend.loggedIn(role);
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.imgv_usercenter);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		return home;
	}

	/**
	 * Builds a string of the 1-based numbers of the visible rows, in order: with rows 2 and 4
	 * visible it returns "24", and with none it returns "".
	 */
	private static String shown(Activity home) {
		StringBuilder sb = new StringBuilder();
		int[] rows = { R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5 };
		for (int i = 0; i < rows.length; i++)
			if (home.findViewById(rows[i]).getVisibility() == View.VISIBLE)
				sb.append(i + 1);
		return sb.toString();
	}

	@Test
	public void menuHidesEntriesByRoleAndLogsOut() throws Exception {
		// Role "1" (the goods owner, as the profile test below shows) sees rows 2 and 4, role "2"
		// sees rows 1 and 3, and only role "3" sees all five and the vip badge.
		assertEquals("24", shown(menuFor("1")));
		assertEquals("13", shown(menuFor("2")));
		HomePagerActivity home = menuFor("3");
		assertEquals("12345", shown(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.vipimg).getVisibility());
		assertTrue(((TextView) home.findViewById(R.id.tv_username)).getText().toString().endsWith("_3"));
		// Row 5, the edit button and exit are all tapped on the same home instance, and each tap
		// is checked against the screen it asks to open.
		click(home, R.id.rl_5);
		assertEquals("WLS_SendActivity", nextScreen());
		click(home, R.id.ibtn_changeuserinfo);
		assertEquals("WanShan_WLS_Activity", nextScreen());
		// Exit must both clear the stored user and open the home screen again.
		click(home, R.id.exit);
		assertNull(Backend.app().getUserInfo());
		assertEquals("HomePagerActivity", nextScreen());
	}

	@Test
	public void carOwnerUpdatesProfileWithATakenAndTwoPickedPhotos() throws Exception {
		Backend.loggedIn("2");
		File photo = Backend.albumPhoto();
		ActivityController<WanShan_CY_Activity> screen = Robolectric.buildActivity(WanShan_CY_Activity.class).setup();
		type(screen.get(), R.id.et_wsname_gr, "赵六");
		type(screen.get(), R.id.et_wsphone_gr, "17712345678");
		type(screen.get(), R.id.et_wssfz_gr, "14010519900101123X");
		// From here on the returned activity is used, not screen.get(), because the photo is taken
		// across a recreation of the screen; the typed fields must survive that, since they are
		// checked after submit.
		Activity profile = Backend.takePhotoAcrossRecreate(screen, R.id.addpic);
		// right holds the right edge of the previous box: if addpic spans x 0 to 240, then
		// addpic_xcb must start at 240 or later and must end within the root view's width.
		int right = 0;
		for (int box : new int[] { R.id.addpic, R.id.addpic_xcb, R.id.addpic_cpz }) {
			View view = profile.findViewById(box);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			assertTrue("side by side, each with a width", at[0] >= right && view.getWidth() > 0 && at[0] + view.getWidth() <= view.getRootView().getWidth());
			right = at[0] + view.getWidth();
			// The first box already holds the taken photo, so only the other two get a picked
			// album photo.
			if (box != R.id.addpic)
				Backend.pickPhoto(profile, box, photo);
		}
		click(profile, R.id.btn_wssubmit_gr);
		// Success is judged by the toast text, and the user info is read only after the toast
		// appears.
		waitFor(() -> "修改成功".equals(toast()));

		UserMsgInfo user = Backend.app().getUserInfo();
		assertEquals("赵六", user.getRealName());
		assertEquals("17712345678", user.getUserPhone());
		assertEquals("14010519900101123X", user.getIDNumber());
		// urls and saved pair up by index in box order: driver licence with demopic.jpg, driving
		// card with demopic_XCB.jpg, and plate photo with demopic_cpz.jpg.
		String[] urls = { user.getDriverLicenseUrl(), user.getDrivingCardUrl(), user.getCarNoPhoto() };
		String[] saved = { "demopic.jpg", "demopic_XCB.jpg", "demopic_cpz.jpg" };
		for (int i = 0; i < urls.length; i++) {
			assertTrue(urls[i], urls[i].startsWith("http://203.0.113.10/ttoc/img/upload"));
			// The bytes the server received at each URL must equal the file saved under the SD
			// home path, so each upload carries its own box's image.
			assertArrayEquals(Files.readAllBytes(new File(SdCardTool.getSDHomePath(), saved[i]).toPath()), Backend.server().image(urls[i]));
		}
	}

	@Test
	public void goodsOwnerAndFirmUpdateTheirProfilesWithATakenPhoto() throws Exception {
		Backend.albumPhoto(); // the camera needs a mounted storage card
		Backend.loggedIn("1");
		ActivityController<WanShan_HY_Activity> screen = Robolectric.buildActivity(WanShan_HY_Activity.class).setup();
		type(screen.get(), R.id.huoyuanaddress, "太原市小店区");
		type(screen.get(), R.id.et_wsphone_gr, "14712345678");
		type(screen.get(), R.id.et_wssfz_gr, "14010519900101123X");
		click(Backend.takePhotoAcrossRecreate(screen, R.id.addpic), R.id.btn_wssubmit_gr);
		// The goods owner's success is awaited through the stored address rather than through a
		// toast.
		waitFor(() -> "太原市小店区".equals(Backend.app().getUserInfo().getGsAddr()));
		assertEquals("14712345678", Backend.app().getUserInfo().getUserPhone());
		assertEquals("14010519900101123X", Backend.app().getUserInfo().getIDNumber());
		assertTrue(Backend.app().getUserInfo().getIDCardImg().contains("/img/upload"));

		Backend.loggedIn("3");
		ActivityController<WanShan_WLS_Activity> firmScreen = Robolectric.buildActivity(WanShan_WLS_Activity.class).setup();
		WanShan_WLS_Activity firm = firmScreen.get();
		type(firm, R.id.compname, "顺风物流");
		type(firm, R.id.et_wsphone_gr, "16612345678");
		// A five-character ID must be refused with the ID-format toast before any photo is taken;
		// the valid ID is then typed into the same screen before it is recreated.
		type(firm, R.id.et_wssfz_gr, "12345");
		click(firm, R.id.btn_wssubmit_gr);
		assertEquals("身份证格式不正确", toast());
		type(firm, R.id.et_wssfz_gr, "14010519900101123X");
		click(Backend.takePhotoAcrossRecreate(firmScreen, R.id.addpic), R.id.btn_wssubmit_gr);
		waitFor(() -> "顺风物流".equals(Backend.app().getUserInfo().getCompName()));
		assertEquals("16612345678", Backend.app().getUserInfo().getUserPhone());
		assertEquals("14010519900101123X", Backend.app().getUserInfo().getIDNumber());
		assertTrue(Backend.app().getUserInfo().getLicenseUrl().contains("/img/upload"));
	}

	@Test
	public void checkForUpdateBothWays() throws Exception {
		HomePagerActivity home = menuFor("1");
		click(home, R.id.rl_6);
		assertEquals("已经是最新版了啊！！！", toast());
		// Version code 2 must exceed the app's installed versionCode for the dialog to appear, and
		// the dialog's message carries the version name.
		UmengUpdateAgent.publish(2, "1.1");
		try {
			click(home, R.id.rl_6);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		} finally {
			// The published version is static in UmengUpdateAgent and would leak into later tests.
			// With code 0, the newer-version check fails for any installed code of 0 or more.
			UmengUpdateAgent.publish(0, "");
		}
	}

	@Test
	public void aboutShowsItsText() throws Exception {
		HomePagerActivity home = menuFor("1");
		click(home, R.id.rl_7);
		assertEquals("AboutQiyun", nextScreen());
		// nextScreen yields only a name, not the activity, so AboutQiyun is started directly to
		// read its text.
		AboutQiyun about = Backend.start(AboutQiyun.class);
		assertTrue(((TextView) about.findViewById(R.id.about_info)).getText().toString().contains("关于我们"));
	}
}

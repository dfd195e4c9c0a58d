/*
 * Robolectric tests of publishing goods and car sources, and of the pickers those screens use. A
 * publish test logs a role in, fills the send screen, chooses areas and a vehicle type through
 * pick, submits and waits for the success toast. It then opens the first row of the matching "my
 * sources" screen through openFirstRow and checks the page's fields. Other tests post rows
 * straight to the server to drive the tabbed lists against late replies, work the area and
 * vehicle-type pickers directly through their result intents, check the order of the publish
 * checks, and publish across a screen recreation.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.pick;
import static com.et.chinaqiyun.Backend.post;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.type;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.ChooseCarKindsActivity;
import com.et.chinaqiyun.activity.ChooseCityActivity;
import com.et.chinaqiyun.activity.MySend_CarActivity;
import com.et.chinaqiyun.activity.MySend_GoodsActivity;
import com.et.chinaqiyun.activity.SendCheYuanActivity;
import com.et.chinaqiyun.activity.SendHuoYuanActivity;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.myviews.MyTopListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	/**
	 * Reads the text of a view by id; a view that is not a TextView throws ClassCastException.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the first row of a "my sources" list and waits for its page. */
	static Activity openFirstRow(Activity mine, int waitId) throws Exception {
		ListView list = mine.findViewById(R.id.lv_mtxw);
		// A count of 3 holds one source row. In the tab test below, the row sits at position 1 and
		// the loading row at position 2, and a tab with no rows counts 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		// The page fills waitId's view only after its own request, so the page is returned once
		// that text is non-empty.
		waitFor(() -> text(page, waitId).length() > 0);
		return page;
	}

	@Test
	public void localGoodsSourceShowsInMyGoodsAndOnItsPage() throws Exception {
		Backend.loggedIn("1");
		SendHuoYuanActivity send = Backend.start(SendHuoYuanActivity.class);
		// The names are given in the order province, city, county, to the picker the tap opened.
		click(send, R.id.sendstart);
		pick(send, "山西", "太原", "小店区");
		click(send, R.id.carkind);
		pick(send, "厢式货车");
		type(send, R.id.personname, "张三");
		type(send, R.id.phonenum, "19912345678");
		type(send, R.id.goodsname, "钢材");
		type(send, R.id.menoynum, "300元");
		click(send, R.id.btn_fabu_meitancheyuan);
		waitFor(() -> "发布成功！".equals(toast()));
		// A successful publish also finishes the send screen.
		assertTrue(send.isFinishing());

		Activity page = openFirstRow(Backend.start(MySend_GoodsActivity.class), R.id.tv_goodname_bdhy);
		// The loading area is shown as province, city and county joined by single spaces.
		assertEquals("山西 太原 小店区", text(page, R.id.tv_loadingarea_bdhy));
		assertEquals("钢材", text(page, R.id.tv_goodname_bdhy));
		assertEquals("张三", text(page, R.id.tv_contact_bdhy));
		assertEquals("厢式货车", text(page, R.id.tv_cartype_bdhy));
		assertEquals("19912345678", text(page, R.id.tv_phone_bdhy));
	}

	@Test
	public void ltlCarSourceWithItsRouteShowsInMyCarsAndItsPhoneDials() throws Exception {
		Backend.loggedIn("2");
		SendCheYuanActivity send = Backend.start(SendCheYuanActivity.class);
		((ViewGroup) send.findViewById(R.id.login_content)).getChildAt(1).performClick();
		click(send, R.id.sendstart);
		pick(send, "山西", "大同", "云冈区");
		click(send, R.id.sendend);
		pick(send, "山东", "青岛", "市北区");
		click(send, R.id.carkind);
		pick(send, "高栏车");
		type(send, R.id.carnum, "晋B12345");
		type(send, R.id.personname, "李四");
		type(send, R.id.phonenum, "15812345678");
		// The lujing text comes back on the page as the pass-by field.
		type(send, R.id.lujing, "石家庄");
		type(send, R.id.menoynum, "面议");
		click(send, R.id.btn_fabu_meitancheyuan);
		waitFor(() -> "发布成功！".equals(toast()));

		MySend_CarActivity mine = Backend.start(MySend_CarActivity.class);
		waitFor(() -> ((ListView) mine.findViewById(R.id.lv_mtxw)).getAdapter() != null);
		((ViewGroup) mine.findViewById(R.id.login_content)).getChildAt(1).performClick();
		Activity page = openFirstRow(mine, R.id.tv_passby);
		assertEquals("山东 青岛 市北区", text(page, R.id.tv_unloadingaddr));
		assertEquals("石家庄", text(page, R.id.tv_passby));
		assertEquals("晋B12345", text(page, R.id.tv_carno));
		// The contact phone is shown in the hy_time view, and tapping that view asks before
		// dialling.
		assertEquals("15812345678", text(page, R.id.hy_time));
		click(page, R.id.hy_time);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dial is started by the confirm button, not by the tap on the number, so the next
		// started activity is read only after the confirm.
		Backend.settle(50);
		Intent call = shadowOf(Backend.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:15812345678", call.getDataString());
	}

	@Test
	public void myListsShowEachTabsOwnRowsWhenTabsChangeBeforeTheReplies() throws Exception {
		// Each list screen gets one local row (type "2", under the first tab) and one LTL row
		// (type "3", under the second), posted straight to the server.
		UserMsgInfo me = Backend.loggedIn("3");
		post("carSourceAction_addCarSource", "userId", me.getUserId(), "carSourceType", "3", "carNo", "晋A11111");
		post("carSourceAction_addCarSource", "userId", me.getUserId(), "carSourceType", "2", "carNo", "晋A22222");
		post("goodsSourceAction_addGoodsSource", "userId", me.getUserId(), "goodsSourceType", "3", "goodsName", "零担货");
		post("goodsSourceAction_addGoodsSource", "userId", me.getUserId(), "goodsSourceType", "2", "goodsName", "本地货");
		for (Class<? extends Activity> screen : Arrays.asList(MySend_CarActivity.class, MySend_GoodsActivity.class)) {
			Activity mine = Backend.start(screen);
			MyTopListView list = mine.findViewById(R.id.lv_mtxw);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			// The local row at position 1 is kept so it can be compared after the tabs switch.
			Object local = list.getItemAtPosition(1);
			assertTrue("the loading row takes no tap", !list.getAdapter().isEnabled(2));
			ViewGroup tabs = mine.findViewById(R.id.login_content);
			// Switching to the LTL tab changes the count at once, before that tab's reply is
			// handled.
			tabs.getChildAt(1).performClick();
			assertEquals("no local rows to tap under the LTL tab", 2, list.getAdapter().getCount());
			// 0 is OnScrollListener.SCROLL_STATE_IDLE, passed while the LTL tab is open; per the
			// test's name, the tab then switches back before the replies are handled.
			list.onScrollStateChanged(list, 0);
			Backend.replied();
			tabs.getChildAt(0).performClick();
			Backend.quiet();
			// Once the late replies are handled, the first tab must show an equal local row and
			// the same count again; an LTL reply landing in this list would change either one.
			assertEquals(local, list.getItemAtPosition(1));
			assertEquals(3, list.getAdapter().getCount());
		}
	}

	@Test
	public void areaPickerReturnsNameAndCodesAndKeepsACitysCounties() throws Exception {
		// The first opening runs while the area request fails and must not crash. broken is
		// cleared in finally, so the later openings fetch normally.
		Backend.server().broken.add("commonAction_getProvCityTown");
		try {
			Robolectric.buildActivity(ChooseCityActivity.class, new Intent().putExtra("tag", "")).setup();
			Backend.quiet();
		} finally {
			Backend.server().broken.clear();
		}
		Intent open = new Intent().putExtra("tag", "com.et.chinaqiyun.activity.YunFeiHangQingActivity");
		// Two openings each fetch the areas, and the picker set up after them must still list each
		// of the three provinces once, not twice.
		Robolectric.buildActivity(ChooseCityActivity.class, open).create();
		Robolectric.buildActivity(ChooseCityActivity.class, open).create();
		Backend.quiet();
		ChooseCityActivity picker = Robolectric.buildActivity(ChooseCityActivity.class, open).setup().get();
		ListView pro = picker.findViewById(R.id.prolist), city = picker.findViewById(R.id.citylist), town = picker.findViewById(R.id.townlist);
		assertEquals("two openings fetched the areas, each province is listed once", 3, pro.getAdapter().getCount());
		pro.performItemClick(null, 0, 0);
		city.performItemClick(null, 0, 0);
		// The first province's first city has four counties.
		assertEquals(4, town.getAdapter().getCount());
		// Picking another province empties the county list. Going back to the first province and
		// city brings all four counties back, so a city's counties are kept, not used up.
		pro.performItemClick(null, 1, 0);
		assertEquals(0, town.getAdapter().getCount());
		pro.performItemClick(null, 0, 0);
		city.performItemClick(null, 0, 0);
		assertEquals(4, town.getAdapter().getCount());
		town.performItemClick(null, 1, 0);
		// The result holds the display name, then the province, city and county codes, and each
		// code extends its parent's: "14", then "1401", then "140105".
		assertEquals(Arrays.asList("山西 太原 小店区", "14", "1401", "140105"), shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
	}

	@Test
	public void vehicleTypePickerReturnsNameAndCodeAndGoesBack() throws Exception {
		Intent open = new Intent().putExtra("tag", "com.et.chinaqiyun.activity.SendHuoYuanActivity");
		ChooseCarKindsActivity kinds = Robolectric.buildActivity(ChooseCarKindsActivity.class, open).setup().get();
		android.widget.GridView grid = kinds.findViewById(R.id.grideview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// Position 5 is the sixth and last kind, and it comes back with its name and code "6".
		grid.performItemClick(null, 5, 0);
		Intent result = shadowOf(kinds).getResultIntent();
		assertEquals("半挂车", result.getStringExtra("name"));
		assertEquals("6", result.getStringExtra("code"));

		ChooseCarKindsActivity again = Robolectric.buildActivity(ChooseCarKindsActivity.class, open).setup().get();
		// A second picker is opened only to check that the back control finishes it.
		click(again, R.id.ll_back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void publishChecksStartPhoneAndPlate() throws Exception {
		Backend.loggedIn("2");
		SendCheYuanActivity send = Backend.start(SendCheYuanActivity.class);
		type(send, R.id.carnum, "晋A12345");
		type(send, R.id.personname, "王五");
		type(send, R.id.phonenum, "12345");
		type(send, R.id.menoynum, "200元");
		click(send, R.id.btn_fabu_meitancheyuan);
		// The start place is checked first: while it is missing, the bad phone number and the
		// unchosen vehicle type raise no toast of their own.
		assertEquals("请选择起始地点", toast());
		click(send, R.id.sendstart);
		pick(send, "河北", "唐山", "路北区");
		click(send, R.id.carkind);
		pick(send, "平板车");
		click(send, R.id.btn_fabu_meitancheyuan);
		// With a start and a kind chosen, the five-digit phone is refused next; after a valid
		// phone, the "#" in the plate is refused.
		assertEquals("手机号格式不正确", toast());
		type(send, R.id.phonenum, "13312345678");
		type(send, R.id.carnum, "晋A1#345");
		click(send, R.id.btn_fabu_meitancheyuan);
		assertEquals("车牌号格式不正确", toast());
		// None of the refused submits finishes the screen.
		assertTrue(!send.isFinishing());
	}

	@Test
	public void carSourceIsPublishedAfterTheScreenIsMadeAnew() throws Exception {
		Backend.loggedIn("2");
		ActivityController<SendCheYuanActivity> screen = Robolectric.buildActivity(SendCheYuanActivity.class).setup();
		// The start area is picked before recreate and everything else after it, so the final
		// check proves the picked county survives recreation.
		click(screen.get(), R.id.sendstart);
		pick(screen.get(), "河北", "唐山", "路北区");
		SendCheYuanActivity send = screen.recreate().get();
		click(send, R.id.carkind);
		pick(send, "平板车");
		type(send, R.id.carnum, "晋A12345");
		type(send, R.id.personname, "王五");
		type(send, R.id.phonenum, "13312345678");
		type(send, R.id.menoynum, "200元");
		click(send, R.id.btn_fabu_meitancheyuan);
		waitFor(() -> "发布成功！".equals(toast()));
		// The newest car is the last entry in cars, and its loadingTown must be the county code of
		// the area picked before recreation.
		assertEquals("130203", Backend.server().cars.get(Backend.server().cars.size() - 1).getString("loadingTown"));
	}
}

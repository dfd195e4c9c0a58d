/*
 * Tests the local goods and car lists and the less-than-truckload lists against data that each
 * test first posts through Backend.post. The local screens fill their start field from the
 * position fixed on LocationClient, and each search must list only matching sources. Opening a row
 * leads to the detail screen, or to a login gate for guests. teardown clears the fixed position
 * and calls Backend.quiet(), and the rows helper hides the list's extra rows from the counts.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.pick;
import static com.et.chinaqiyun.Backend.post;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.et.chinaqiyun.activity.BendiCarListActivity;
import com.et.chinaqiyun.activity.BendiGoodsListActivity;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.LingDanCarActivity;
import com.et.chinaqiyun.activity.LingDanGoodsActivity;
import com.et.chinaqiyun.activity.LoginActivity;
import com.et.chinaqiyun.bean.LingdancyListInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalLtlTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void noFix() {
		// Clears the position that some tests fix, so a later test does not start out already
		// located.
		LocationClient.setPosition(null, null, null);
		Backend.quiet();
	}

	/**
	 * Counts data rows only. The adapter also holds a leading row at position 0 and a trailing
	 * loading row, so an adapter count of 12 means 10 rows.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/**
	 * route holds either 3 codes (loading province, city and county) or 6 (loading, then
	 * unloading). With 3 codes the unloading fields are sent as empty strings. A route of fewer
	 * than 3, 4 or 5 entries indexes past its end.
	 */
	static void addGoods(UserMsgInfo by, String type, String name, String... route) throws Exception {
		post("goodsSourceAction_addGoodsSource", "userId", by.getUserId(), "goodsSourceType", type, "goodsName", name, "goodsOwner", "周七",
				"phone", "13511112222", "carType", "1", "transFee", "500元", "sendSourcedate", "2026-12-20",
				"loadingProv", route[0], "loadingCity", route[1], "loadingTown", route[2],
				"unloadingProv", route.length > 3 ? route[3] : "", "unloadingCity", route.length > 3 ? route[4] : "", "unloadingTown", route.length > 3 ? route[5] : "");
	}

	@Test
	public void locatedUserSeesTheLocalGoodsOfTheCountyAndOpensOne() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("1");
		// One source lies in the located county 140106 and the other in 130102, so every listed
		// row must be from 140106.
		addGoods(owner, "2", "水泥", "14", "1401", "140106");
		addGoods(owner, "2", "化肥", "13", "1301", "130102");
		LocationClient.setPosition("山西省", "太原市", "迎泽区");
		BendiGoodsListActivity screen = Backend.start(BendiGoodsListActivity.class);
		// The start field fills in once the fixed position has been turned into place names.
		waitFor(() -> ((EditText) screen.findViewById(R.id.sendstart)).getText().length() > 0);
		assertEquals("山西省 太原市 迎泽区", ((EditText) screen.findViewById(R.id.sendstart)).getText().toString());
		click(screen, R.id.btn_search_goodlist);
		MyTopListView list = screen.findViewById(R.id.lv_bdgoods);
		waitFor(() -> rows(list) > 0);
		// getView uses i + 1 to step over the leading row. Each row shows the county in short
		// form, without 省 or 市.
		for (int i = 0; i < rows(list); i++)
			assertEquals("山西 太原 迎泽区", ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.startend)).getText().toString());
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		TextView goods = page.findViewById(R.id.tv_goodname_bdhy);
		waitFor(() -> goods.getText().length() > 0);
		assertEquals("水泥", goods.getText().toString());
	}

	@Test
	public void locatedUserSeesTheLocalCarsOfTheCountyAndOpensOne() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("2");
		post("carSourceAction_addCarSource", "userId", owner.getUserId(), "carSourceType", "2", "carOwner", "陈三", "carNo", "冀C77777", "carType", "5",
				"phone", "13600001111", "loadingProv", "13", "loadingCity", "1302", "loadingTown", "130203");
		LocationClient.setPosition("河北省", "唐山市", "路北区");
		BendiCarListActivity screen = Backend.start(BendiCarListActivity.class);
		waitFor(() -> ((EditText) screen.findViewById(R.id.sendstart)).getText().length() > 0);
		click(screen, R.id.btn_search_carlist);
		MyTopListView list = screen.findViewById(R.id.lv_bdcar);
		// Only the posted 冀C77777 matches. With one data row the adapter has 3 positions, and
		// position 2 is the loading row.
		waitFor(() -> rows(list) == 1);
		assertTrue("the loading row takes no tap", !list.getAdapter().isEnabled(2));
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		waitFor(() -> ((TextView) page.findViewById(R.id.tv_carno_bdcy)).getText().length() > 0);
		assertEquals("冀C77777", ((TextView) page.findViewById(R.id.tv_carno_bdcy)).getText().toString());
		// The detail screen shows carType code 5 as 自卸车.
		assertEquals("自卸车", ((TextView) page.findViewById(R.id.tv_cartype_bdcy)).getText().toString());
	}

	@Test
	public void aPickedStartStaysWhenTheScreenComesBackAndLocatesAgain() throws Exception {
		LocationClient.setPosition("山西省", "太原市", "迎泽区");
		for (Class<? extends Activity> screen : Arrays.asList(BendiGoodsListActivity.class, BendiCarListActivity.class)) {
			// setup() runs create, start and resume, so the screen starts locating at once.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			EditText start = c.get().findViewById(R.id.sendstart);
			waitFor(() -> start.getText().length() > 0);
			click(c.get(), R.id.sendstart);
			// The pick arrives while the screen is stopped, as it does behind the picker. After
			// restart and resume the screen locates again, and its result must not overwrite the
			// pick.
			c.pause().stop();
			pick(c.get(), "河北", "唐山", "路北区");
			c.restart().resume();
			Backend.settle(100);
			assertEquals("河北 唐山 路北区", start.getText().toString());
		}
	}

	@Test
	public void guestRowTapMeetsTheGate() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("2");
		post("carSourceAction_addCarSource", "userId", owner.getUserId(), "carSourceType", "3", "carOwner", "孙八", "carNo", "晋A88888", "carType", "2",
				"phone", "13600000000", "loadingProv", "14", "loadingCity", "1402", "loadingTown", "140213");
		// The source was posted as a logged-in user. Clearing the user info then makes the session
		// a guest's.
		Backend.app().setUserInfo(null);
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.ll_home3ld);
		// The home entry opens a dialog whose car choice must start LingDanCarActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.lingdancarlayout).performClick();
		assertEquals("LingDanCarActivity", nextScreen());

		LingDanCarActivity cars = Backend.start(LingDanCarActivity.class);
		MyTopListView list = cars.findViewById(R.id.lv_mtcar);
		waitFor(() -> rows(list) > 0);
		Backend.clickRow(list, 0);
		AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您为游客，请先登录", org.robolectric.Shadows.shadowOf(gate).getMessage().toString());
		// Accepting the gate must start LoginActivity with the list screen's class name in the
		// classname extra, and must finish the list screen.
		gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.settle(50);
		Intent login = shadowOf(Backend.app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LingDanCarActivity.class.getName(), login.getStringExtra("classname"));
		assertTrue(cars.isFinishing());
	}

	@Test
	public void ltlSearchByStartAndEndFindsOnlyTheMatchingCarSource() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("2");
		// Both sources start at 140107 but end at 370202 and 130203. substring(0, 2) gives the
		// province code, so 3702 becomes 37.
		for (String[] c : new String[][] { { "周一", "3702", "370202" }, { "周二", "1302", "130203" } })
			post("carSourceAction_addCarSource", "userId", owner.getUserId(), "carSourceType", "3", "carOwner", c[0], "carNo", "晋A66666", "carType", "3",
					"phone", "13600000000", "loadingProv", "14", "loadingCity", "1401", "loadingTown", "140107",
					"unloadingProv", c[1].substring(0, 2), "unloadingCity", c[1], "unloadingTown", c[2]);
		LingDanCarActivity cars = Backend.start(LingDanCarActivity.class);
		click(cars, R.id.sendstart);
		pick(cars, "山西", "太原", "杏花岭区");
		click(cars, R.id.sendend);
		pick(cars, "山东", "青岛", "市南区");
		click(cars, R.id.btn_search_carlist);
		MyTopListView list = cars.findViewById(R.id.lv_mtcar);
		// Only 周一's source ends in 市南区. getItemAtPosition(1) is the first data row, after the
		// leading row.
		waitFor(() -> rows(list) == 1 && "周一".equals(((LingdancyListInfo) list.getItemAtPosition(1)).getCarOwner()));
		assertTrue("the loading row takes no tap", !list.getAdapter().isEnabled(2));
		// changeimg swaps start and end. The reversed route, from 山东 to 山西, has no car.
		click(cars, R.id.changeimg);
		assertEquals("山东 青岛 市南区", ((EditText) cars.findViewById(R.id.sendstart)).getText().toString());
		click(cars, R.id.btn_search_carlist);
		waitFor(() -> rows(list) == 0);
	}

	@Test
	public void loadMoreStopsAtAShortPage() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("1");
		// Twelve sources on one route give a full first page of 10 and a short second page of 2.
		for (int i = 0; i < 12; i++)
			addGoods(owner, "3", "货物" + i, "37", "3701", "370102", "13", "1301", "130104");
		LingDanGoodsActivity goods = Backend.start(LingDanGoodsActivity.class);
		click(goods, R.id.sendstart);
		pick(goods, "山东", "济南", "历下区");
		click(goods, R.id.sendend);
		pick(goods, "河北", "石家庄", "桥西区");
		click(goods, R.id.btn_search_goodlist);
		MyTopListView list = goods.findViewById(R.id.lv_mtgood);
		waitFor(() -> rows(list) == 10);
		Backend.scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		// Scrolling past the short page must show only 无新数据.
		Backend.scrollToEnd(list);
		assertEquals("无新数据", toast());
		// Row 11, the twelfth, opens 货物0, the first source posted, with the owner 周七 that addGoods
		// sets.
		Backend.clickRow(list, 11);
		Activity page = Backend.next();
		waitFor(() -> ((TextView) page.findViewById(R.id.goodname)).getText().length() > 0);
		assertEquals("货物0", ((TextView) page.findViewById(R.id.goodname)).getText().toString());
		assertEquals("周七", ((TextView) page.findViewById(R.id.huowuname)).getText().toString());
	}
}

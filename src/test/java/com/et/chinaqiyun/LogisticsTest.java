/*
 * Checks that a logistics firm published by a logged-in user can be found by its route and that
 * its page shows its details and sources. The firm is published through WLS_SendActivity, and
 * Backend.post adds car and goods sources for the same user. The list, detail and source screens
 * are then opened from home in order, and each step waits until the data the previous one fetched
 * has loaded.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.pick;
import static com.et.chinaqiyun.Backend.post;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.type;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.WLS_SendActivity;
import com.et.chinaqiyun.activity.WlsListActivity;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.bean.WlsListInfo;
import com.et.chinaqiyun.myviews.MyTopListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void firmShowsForItsRouteAndItsPageListsItsSources() throws Exception {
		UserMsgInfo firm = Backend.loggedIn("3");
		ActivityController<WLS_SendActivity> screen = Robolectric.buildActivity(WLS_SendActivity.class).setup();
		click(screen.get(), R.id.sendstart);
		pick(screen.get(), "山东", "济南", "市中区");
		click(screen.get(), R.id.sendend);
		pick(screen.get(), "山西", "大同", "云冈区");
		// recreate() builds a new instance of the screen, so the picked route must survive it. The
		// fields are typed into the new instance.
		WLS_SendActivity send = screen.recreate().get();
		type(send, R.id.compname, "顺达物流");
		type(send, R.id.compaddress, "济南市中区经十路1号");
		type(send, R.id.personname, "冯二");
		type(send, R.id.phonenum, "16555556666");
		type(send, R.id.startplace, "济南站");
		type(send, R.id.endplace, "大同站");
		type(send, R.id.compbeizhu, "专线直达");
		click(send, R.id.btn_fabu_meitancheyuan);
		// Once publishing succeeds, the posts below add one car source and two goods sources of
		// kinds 2 and 4 for the same user.
		waitFor(() -> "发布成功！".equals(toast()));
		post("carSourceAction_addCarSource", "userId", firm.getUserId(), "carSourceType", "3", "carType", "1", "carNo", "鲁A12345", "phone", "13555556666",
				"loadingProv", "37", "loadingCity", "3701", "loadingTown", "370103", "unloadingProv", "14", "unloadingCity", "1402", "unloadingTown", "140214");
		post("goodsSourceAction_addGoodsSource", "userId", firm.getUserId(), "goodsSourceType", "2", "carType", "2", "goodsName", "家电",
				"loadingProv", "37", "loadingCity", "3701", "loadingTown", "370103");
		post("goodsSourceAction_addGoodsSource", "userId", firm.getUserId(), "goodsSourceType", "4", "goodsName", "其他货");

		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.ll_home4wl);
		assertEquals("WlsListActivity", nextScreen());
		WlsListActivity firms = Backend.start(WlsListActivity.class);
		click(firms, R.id.sendstart);
		pick(firms, "山东", "济南", "市中区");
		click(firms, R.id.sendend);
		pick(firms, "山西", "大同", "云冈区");
		click(firms, R.id.btn_search_goodlist);
		MyTopListView list = firms.findViewById(R.id.lv_mtgood);
		// An adapter count of 3 is the firm plus the leading and trailing rows, and position 1 is
		// the firm.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && "顺达物流".equals(((WlsListInfo) list.getItemAtPosition(1)).getName()));
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		ListView cars = page.findViewById(R.id.wuliushanglistview), goods = page.findViewById(R.id.huoyuanlistviewwls);
		waitFor(() -> text(page, R.id.tv_name_wlsinfo).length() > 0 && cars.getAdapter() != null && goods.getAdapter() != null);
		assertEquals("冯二", text(page, R.id.tv_contacts_wlsinfo));
		assertEquals("专线直达", text(page, R.id.tv_compdesc_wlsinfo));
		assertEquals("济南站", text(page, R.id.tv_startpoint_wlsinfo));
		// The page lists the firm's one car source and both of its goods sources.
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals(2, goods.getAdapter().getCount());
		cars.performItemClick(null, 0, 0);
		assertEquals("LingDancheyuanInfoActivity", nextScreen());
		// From here on, starting an activity that the manifest does not resolve throws, so each
		// tap below must start a real screen.
		shadowOf(Backend.app()).checkActivities(true);
		goods.performItemClick(null, 0, 0);
		// Row 0 holds the goods of the other kind and must start nothing. Row 1, kind 2, opens 家电.
		assertNull("a row of another kind opens nothing", nextScreen());
		goods.performItemClick(null, 1, 0);
		Activity goodsPage = Backend.next();
		waitFor(() -> text(goodsPage, R.id.tv_goodname_bdhy).length() > 0);
		assertEquals("家电", text(goodsPage, R.id.tv_goodname_bdhy));
	}
}

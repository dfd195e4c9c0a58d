/*
 * Checks the coal market list, the coal news list and the freight rate list. The first two are
 * paged: the first scroll to the end fetches more rows and a scroll with nothing left only shows
 * 无新数据. Rates are published on a send screen and then found by route search on the rate list,
 * whose end is optional. rows skips the leading and trailing rows, and the Backend helpers act on
 * and wait for the screens.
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
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.MeitanxinwenActivity;
import com.et.chinaqiyun.activity.MtHangQingActivity;
import com.et.chinaqiyun.activity.YunFeiHangQingActivity;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.bean.YfhqListInfo;
import com.et.chinaqiyun.myviews.MyTopListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarketNewsFeeTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void marketPricesAndAnArticle() throws Exception {
		MtHangQingActivity market = Backend.start(MtHangQingActivity.class);
		MyTopListView list = market.findViewById(R.id.lv_mthq);
		// The market list has only 4 rows. Each of the two scrolls to the end must show a toast,
		// the last being 无新数据.
		waitFor(() -> rows(list) == 4);
		Backend.scrollToEnd(list);
		Backend.scrollToEnd(list);
		assertEquals("无新数据", toast());
		assertEquals(2, ShadowToast.shownToastCount());
		// Row 3, the fourth and last, opens the article.
		Backend.clickRow(list, 3);
		Activity article = Backend.next();
		waitFor(() -> text(article, R.id.tv_title).length() > 0);
		assertEquals("环渤海动力煤价格指数", text(article, R.id.tv_title));
		assertEquals("煤炭网", text(article, R.id.tv_linksource));
	}

	@Test
	public void coalNewsPagesToItsLastPage() throws Exception {
		MeitanxinwenActivity news = Backend.start(MeitanxinwenActivity.class);
		MyTopListView list = news.findViewById(R.id.lv_mtxw);
		waitFor(() -> rows(list) == 10);
		// Selecting row 7 first checks that adding page two, which takes the list from 10 to 12
		// rows, leaves the first visible position at 7.
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Backend.scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("the next page keeps the list where it was", 7, list.getFirstVisiblePosition());
		Backend.scrollToEnd(list);
		assertEquals("无新数据", toast());
		// Position 1 is the first data row. The tap goes to its rl_mtxwitem view, which opens the
		// item.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_mtxwitem).performClick();
		Activity item = Backend.next();
		waitFor(() -> text(item, R.id.tv_title_news).length() > 0);
		assertEquals("运输价格", text(item, R.id.tv_title_news));
		// The detail screen wraps the source in full-width brackets.
		assertEquals("（来源：煤炭网）", text(item, R.id.tv_linksource_news));
	}

	@Test
	public void publishedRateIsFoundByItsRoute() throws Exception {
		Backend.loggedIn("3");
		YunFeiHangQingActivity rates = Backend.start(YunFeiHangQingActivity.class);
		click(rates, R.id.sendbtn);
		// sendbtn starts the publish screen. nextController returns its controller so the screen
		// can be recreated after the route is picked.
		ActivityController<? extends Activity> screen = Backend.nextController();
		click(screen.get(), R.id.sendstart);
		pick(screen.get(), "山西", "大同", "平城区");
		click(screen.get(), R.id.sendend);
		pick(screen.get(), "河北", "唐山", "路南区");
		Activity send = screen.recreate().get();
		type(send, R.id.et_price_hq, "180元/吨");
		type(send, R.id.et_contact_hq, "郑一");
		type(send, R.id.et_phone_hq, "13366667777");
		click(send, R.id.btn_search_yfhq);
		waitFor(() -> "发布成功！".equals(toast()));
		// A successful publish shows 发布成功！ and finishes the publish screen. The search then runs
		// on the rate list, which is still open.
		assertTrue(send.isFinishing());

		click(rates, R.id.sendstart);
		pick(rates, "山西", "大同", "平城区");
		click(rates, R.id.sendend);
		pick(rates, "河北", "唐山", "路南区");
		click(rates, R.id.btn_search_yfhq);
		MyTopListView list = rates.findViewById(R.id.lv_mtxw);
		waitFor(() -> rows(list) == 1 && "180元/吨".equals(((YfhqListInfo) list.getItemAtPosition(1)).getPrice()));
		assertEquals("郑一", ((YfhqListInfo) list.getItemAtPosition(1)).getContact());
	}

	@Test
	public void searchWithOnlyAStartChosen() throws Exception {
		UserMsgInfo user = Backend.loggedIn("3");
		// Both fees start at 130104. The unloading province is the first two digits of the city
		// code and the county is the code plus 02, so 3701 gives 37 and 370102.
		for (String end : new String[] { "3701", "1301" })
			post("transpFeeAction_add", "userId", user.getUserId(), "price", "到" + end, "loadingProv", "13", "loadingCity", "1301", "loadingTown", "130104",
					"unloadingProv", end.substring(0, 2), "unloadingCity", end, "unloadingTown", end + "02");
		YunFeiHangQingActivity rates = Backend.start(YunFeiHangQingActivity.class);
		click(rates, R.id.sendstart);
		pick(rates, "河北", "石家庄", "桥西区");
		click(rates, R.id.btn_search_yfhq);
		MyTopListView list = rates.findViewById(R.id.lv_mtxw);
		// With no end picked, both fees from the chosen start match, whatever their end.
		waitFor(() -> rows(list) == 2);
	}
}

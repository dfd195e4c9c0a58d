/*
 * Robolectric tests of the truck-news list and its item page. The list is measured through rows,
 * which leaves out header and footer views. The tests wait on row counts as pages load, scroll to
 * the end for the next page, pull to reload, and open a row to check the fields of the item page.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.CarsNewsListActivity;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.myviews.MyTopListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TruckNewsTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts 0 rows, so the waits can poll before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listPagesToItsEndAndAPullReloadsPageOne() throws Exception {
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.tv_kachezixun);
		assertEquals("CarsNewsListActivity", nextScreen());
		CarsNewsListActivity news = Backend.start(CarsNewsListActivity.class);
		MyTopListView list = news.findViewById(R.id.lv_carnews);
		// The first page holds 10 rows. Scrolling to the end appends 2 more, and a second scroll
		// finds nothing new and says so in a toast.
		waitFor(() -> rows(list) == 10);
		Backend.scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		Backend.scrollToEnd(list);
		assertEquals("无新数据", toast());
		// A pull reloads page one in place of the loaded rows, giving 10 rather than 22.
		Backend.pull(list);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void anItemPageShowsItsFields() throws Exception {
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		ListView preview = home.findViewById(R.id.lv_homepage);
		waitFor(() -> preview.getAdapter().getCount() == 10);
		// The home preview also opens an item page; position 1 of the preview is used.
		preview.performItemClick(null, 1, 0);
		assertEquals("KachezixunInfoActivity", nextScreen());

		CarsNewsListActivity news = Backend.start(CarsNewsListActivity.class);
		MyTopListView list = news.findViewById(R.id.lv_carnews);
		waitFor(() -> rows(list) == 10);
		Backend.clickRow(list, 0);
		Activity item = Backend.next();
		TextView title = item.findViewById(R.id.tv_zxtitle);
		// The page fills its fields after its own request, so the title is awaited before any
		// field is read.
		waitFor(() -> title.getText().length() > 0);
		assertEquals("年底运力紧张", title.getText().toString());
		assertEquals("2026-11-23", ((TextView) item.findViewById(R.id.tv_zxpubtime)).getText().toString());
		assertEquals("预计运力紧张将持续到春节前。", ((TextView) item.findViewById(R.id.tv_zxcontent)).getText().toString().trim());
		assertEquals("山西太原", ((TextView) item.findViewById(R.id.tv_zxaddress)).getText().toString());
		assertEquals("0351-1234567", ((TextView) item.findViewById(R.id.tv_zxcontact)).getText().toString());
	}
}

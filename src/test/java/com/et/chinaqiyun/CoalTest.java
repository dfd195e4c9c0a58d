package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.pick;
import static com.et.chinaqiyun.Backend.post;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.type;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.MeiTanGXActivity;
import com.et.chinaqiyun.activity.MeitanzxActivity;
import com.et.chinaqiyun.activity.Mt_Search_CarListActivity;
import com.et.chinaqiyun.activity.Mt_Search_GoodsListActivity;
import com.et.chinaqiyun.adapters.MeiTanXuQiuAdapter;
import com.et.chinaqiyun.bean.DemandListInfo;
import com.et.chinaqiyun.bean.MT_CarListInfo;
import com.et.chinaqiyun.bean.SupplyListInfo;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.tools.SdCardTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoalTest {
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

	/** Publishes through the form the list's 发布 opens, with the photo if any, pulls the list, and opens the newest row. */
	static Activity publishAndOpen(MeiTanGXActivity gx, int[] fields, String[] values, File photo, int button, int waitId) throws Exception {
		ShadowToast.reset();
		click(gx, R.id.sendbtn);
		Activity form = Backend.next();
		for (int i = 0; i < fields.length; i++)
			type(form, fields[i], values[i]);
		if (photo != null)
			Backend.pickPhoto(form, R.id.allPic, photo);
		click(form, button);
		waitFor(() -> "发布成功！".equals(toast()));
		MyTopListView list = gx.findViewById(R.id.lv_mtxw);
		Backend.pull(list);
		waitFor(() -> rows(list) > 0 && values[0].equals(text0(list)));
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		waitFor(() -> text(page, waitId).length() > 0);
		return page;
	}

	private static String text0(ListView list) {
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.titlename)).getText().toString();
	}

	/** The view shows a picture of the upload's size rather than the placeholder. */
	static boolean shows(View view, Bitmap upload) {
		Drawable shown = view == null ? null : ((ImageView) view).getDrawable();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == upload.getWidth()
				&& ((BitmapDrawable) shown).getBitmap().getHeight() == upload.getHeight();
	}

	@Test
	public void goodsOwnerPublishesSupplyWithAPhotoAndDemandAndFindsEach() throws Exception {
		Backend.loggedIn("1");
		MeiTanGXActivity gx = Backend.start(MeiTanGXActivity.class);
		MyTopListView list = gx.findViewById(R.id.lv_mtxw);
		waitFor(() -> list.getAdapter() != null);
		int[] supplyFields = { R.id.et_title_supply, R.id.et_bussname_supply, R.id.et_price_supply, R.id.et_area_supply, R.id.et_phone_supply, R.id.et_content_supply };
		publishAndOpen(gx, supplyFields, new String[] { "无图末煤", "", "600元/吨", "山西朔州", "13712345670", "" }, null, R.id.btn_gongyingfabu, R.id.tv_title_supply);
		assertEquals("", ((SupplyListInfo) list.getItemAtPosition(1)).getImage());
		Activity supply = publishAndOpen(gx, supplyFields, new String[] { "优质动力煤", "大同煤业", "720元/吨", "山西大同", "13712345678", "5500大卡，现货" },
				Backend.albumPhoto(), R.id.btn_gongyingfabu, R.id.tv_title_supply);
		assertEquals("优质动力煤", text(supply, R.id.tv_title_supply));
		assertEquals("大同煤业", text(supply, R.id.tv_bussname_supply));
		assertEquals("13712345678", text(supply, R.id.tv_phone_supply));
		String url = ((SupplyListInfo) list.getItemAtPosition(1)).getImage();
		assertTrue(url, url.startsWith("http://203.0.113.10/ttoc/img/upload"));
		assertArrayEquals(Files.readAllBytes(new File(SdCardTool.getSDHomePath(), "demopic.jpg").toPath()), Backend.server().image(url));
		Bitmap upload = BitmapFactory.decodeByteArray(Backend.server().image(url), 0, Backend.server().image(url).length);
		waitFor(() -> shows(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.headimg), upload)
				&& shows(supply.findViewById(R.id.imgv_pic_supply), upload));

		((ViewGroup) gx.findViewById(R.id.login_content)).getChildAt(1).performClick();
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof MeiTanXuQiuAdapter);
		Activity demand = publishAndOpen(gx,
				new int[] { R.id.et_title_demand, R.id.et_purchase_demand, R.id.et_price_demand, R.id.et_area_demand, R.id.et_contact_demand, R.id.et_phone_demand },
				new String[] { "求购焦煤", "500吨", "面议", "河北唐山", "钱九", "13787654321" }, null, R.id.btn_xuqiufabu, R.id.tv_demandinfo_title);
		assertEquals("求购焦煤", text(demand, R.id.tv_demandinfo_title));
		assertEquals("钱九", text(demand, R.id.tv_demandinfo_contact));
		assertEquals("河北唐山", text(demand, R.id.tv_demandinfo_area));
	}

	@Test
	public void supplyAndDemandTabsKeepTheirOwnRowsWhenTabsChangeBeforeTheReplies() throws Exception {
		UserMsgInfo me = Backend.loggedIn("1");
		post("coalAction_addCoal", "userId", me.getUserId(), "type", "demand", "title", "求购块煤");
		for (int i = 0; i < 11; i++)
			post("coalAction_addCoal", "userId", me.getUserId(), "type", "supply", "title", "供应" + i);
		long supplies = Backend.server().coal.stream().filter(c -> "supply".equals(c.optString("type"))).count();
		MeiTanGXActivity gx = Backend.start(MeiTanGXActivity.class);
		MyTopListView list = gx.findViewById(R.id.lv_mtxw);
		ViewGroup tabs = gx.findViewById(R.id.login_content);
		waitFor(() -> rows(list) == 10);
		Backend.scrollToEnd(list);
		Backend.replied();
		tabs.getChildAt(1).performClick();
		assertEquals("no supply rows to tap under the demand tab", 0, rows(list));
		list.onScrollStateChanged(list, 0);
		Backend.quiet();
		assertEquals("求购块煤", ((DemandListInfo) list.getItemAtPosition(1)).getTitle());
		tabs.getChildAt(0).performClick();
		assertEquals("the supply's second page joined the supply tab", Math.min(20, supplies), rows(list));

		Backend.pull(list);
		Backend.replied();
		tabs.getChildAt(1).performClick();
		Backend.quiet();
		assertEquals("求购块煤", ((DemandListInfo) list.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void coalCarListShowsCoalCarsAndNotLocalOnes() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("2");
		for (String[] c : new String[][] { { "1", "6", "冀B11111" }, { "2", "6", "冀B22222" } })
			post("carSourceAction_addCarSource", "userId", owner.getUserId(), "carSourceType", c[0], "carType", c[1], "carNo", c[2], "carOwner", "吴十",
					"phone", "13911110000", "passBy", "天津", "loadingProv", "13", "loadingCity", "1302", "loadingTown", "130202",
					"unloadingProv", "37", "unloadingCity", "3701", "unloadingTown", "370103");
		Mt_Search_CarListActivity cars = Backend.start(Mt_Search_CarListActivity.class);
		click(cars, R.id.sendstart);
		pick(cars, "河北", "唐山", "路南区");
		click(cars, R.id.btn_search_carlist);
		MyTopListView list = cars.findViewById(R.id.lv_mtcar);
		waitFor(() -> rows(list) == 1 && "冀B11111".equals(((MT_CarListInfo) list.getItemAtPosition(1)).getCarNo()));
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		waitFor(() -> text(page, R.id.tv_carno_mtcy).length() > 0);
		assertEquals("半挂车", text(page, R.id.tv_cartype_mtcy));
		assertEquals("天津", text(page, R.id.tv_passby));
		assertEquals("13911110000", text(page, R.id.tv_phone_mtcy));
	}

	@Test
	public void hubHidesEntriesByRole() throws Exception {
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.ll_home1mt);
		assertEquals("MeitanzxActivity", nextScreen());
		String[] roles = { "1", "2", "3" };
		StringBuilder seen = new StringBuilder();
		for (String role : roles) {
			Backend.loggedIn(role);
			MeitanzxActivity hub = Backend.start(MeitanzxActivity.class);
			seen.append(hub.findViewById(R.id.rl_mtzx2).getVisibility() == View.VISIBLE ? "G" : "-");
			seen.append(hub.findViewById(R.id.rl_mtzx3).getVisibility() == View.VISIBLE ? "C" : "-");
		}
		assertEquals("-CG-GC", seen.toString());
		MeitanzxActivity hub = Backend.start(MeitanzxActivity.class);
		click(hub, R.id.rl_mtzx4);
		assertEquals("MeiTanGXActivity", nextScreen());
	}

	@Test
	public void coalGoodsLoadMoreWorksAgainAfterARefresh() throws Exception {
		UserMsgInfo owner = Backend.loggedIn("1");
		addCoalGoods(owner, 12);
		Mt_Search_GoodsListActivity goods = Backend.start(Mt_Search_GoodsListActivity.class);
		click(goods, R.id.sendstart);
		pick(goods, "山东", "青岛", "市北区");
		click(goods, R.id.btn_search_goodlist);
		MyTopListView list = goods.findViewById(R.id.lv_mtgood);
		waitFor(() -> rows(list) == 10);
		assertTrue("the loading row takes no tap", !list.getAdapter().isEnabled(11));
		Backend.scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		Backend.scrollToEnd(list);
		assertEquals("无新数据", toast());
		addCoalGoods(owner, 8);
		Backend.pull(list);
		waitFor(() -> rows(list) == 10);
		Backend.scrollToEnd(list);
		waitFor(() -> rows(list) == 20);
		Backend.clickRow(list, 0);
		Activity page = Backend.next();
		waitFor(() -> text(page, R.id.tv_contact_mthy).length() > 0);
		assertEquals("卫五", text(page, R.id.tv_contact_mthy));
		assertEquals("半挂车", text(page, R.id.tv_cartype_mthy));
	}

	private static void addCoalGoods(UserMsgInfo owner, int count) throws Exception {
		for (int i = 0; i < count; i++)
			post("goodsSourceAction_addGoodsSource", "userId", owner.getUserId(), "goodsSourceType", "1", "carType", "6", "goodsName", "原煤" + i, "goodsOwner", "卫五",
					"loadingProv", "37", "loadingCity", "3702", "loadingTown", "370203", "unloadingProv", "14", "unloadingCity", "1402", "unloadingTown", "140213");
	}
}

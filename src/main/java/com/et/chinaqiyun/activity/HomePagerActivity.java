/*
 * Builds the home screen with a sliding menu behind it, then getDate starts two requests that both
 * report to mHandler. A RESULT_OK message fills the slider and a RESULT_TWO_OK message refills the
 * news list; each message carries the response body under "result". Pull-to-refresh simply calls
 * getDate again. The local and part-load entries open a dialog whose four rows are wired back into
 * this class's onClick, which then opens the matching list page.
 */
package com.et.chinaqiyun.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.LvHomepageAdapter;
import com.et.chinaqiyun.bean.TruckListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.fragments.HomePageFragmentMenu;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDateThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.simple.chinaqiyun.view.CustomSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图、煤炭/本地/零担/物流入口、卡车资讯，左侧菜单为 HomePageFragmentMenu
 */
public class HomePagerActivity extends SlidingFragmentActivity implements View.OnClickListener {
	ChinaAppliction chinaApp;
	CustomSlide slider;
	SwipeRefreshLayout swipe;
	ListView lv_homepage;
	List<TruckListInfo> newsList = new ArrayList<TruckListInfo>();
	LvHomepageAdapter adapter;
	Dialog chooseDialog;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread and may touch views. A response counts as a success only when its Success field
	 * equals the string "true".
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK://轮播图
				try {
					String result = msg.getData().getString("result");
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						setSlider(result);
					} else {
						Toast.makeText(HomePagerActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.RESULT_TWO_OK://卡车资讯
				// The spinner is stopped before parsing, so it stops even when the body is
				// rejected or fails to parse.
				swipe.setRefreshing(false);
				try {
					String result = msg.getData().getString("result");
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						setNews(result);
					} else {
						Toast.makeText(HomePagerActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// A failed news request only stops the spinner; the slider's RESULT_FAIL code falls to
			// default and shows nothing.
			case ResultCode.RESULT_TWO_FAIL:
				swipe.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_pager);
		setBehindContentView(R.layout.homepage_menu);
		// menu_layout lives in the behind layout set just above, so that call has to come first.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_layout, new HomePageFragmentMenu()).commit();
		chinaApp = (ChinaAppliction) getApplication();

		slider = (CustomSlide) findViewById(R.id.slider);
		slider.setSliderOnClickListener(new CustomSlide.SliderOnClickListener() {
			public void onSliderClick(int index) {
			}
		});
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		slider.setSwipeRe(swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// A refresh reloads both the slider and the first page of news.
				getDate();
			}
		});
		lv_homepage = (ListView) findViewById(R.id.lv_homepage);
		adapter = new LvHomepageAdapter(this, newsList);
		lv_homepage.setAdapter(adapter);
		lv_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TruckListInfo info = (TruckListInfo) parent.getItemAtPosition(position);
				Intent i = new Intent(HomePagerActivity.this, KachezixunInfoActivity.class);
				// KachezixunInfoActivity reads this "id" extra and posts it as truckId.
				i.putExtra("id", info.getId());
				startActivity(i);
			}
		});
		findViewById(R.id.ll_home1mt).setOnClickListener(this);
		findViewById(R.id.ll_home2bd).setOnClickListener(this);
		findViewById(R.id.ll_home3ld).setOnClickListener(this);
		findViewById(R.id.ll_home4wl).setOnClickListener(this);
		findViewById(R.id.tv_kachezixun).setOnClickListener(this);
		findViewById(R.id.imgv_usercenter).setOnClickListener(this);
		getDate();
	}

	/**
	 * 轮播图和第一页卡车资讯
	 */
	public void getDate() {
		new BaseDateThread(this, mHandler, null, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL).thread("http://203.0.113.10/ttoc/commonAction_indexTurnsImg.action");
		AjaxParams params = new AjaxParams();
		// Always page 1 with 10 items; setNews replaces the list, so the screen never shows more
		// than the first page.
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		new BaseDateNoDialPostThread(this, mHandler, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL).thread("http://203.0.113.10/ttoc/truckAction_truckInfoList.action");
	}

	public void setSlider(String result) throws JSONException {
		// Expects the body to hold Result, then data, then an array; each element contributes its
		// "img" field.
		String[] array = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(result, "Result"), "data"));
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			urls.add(JsonDealTool.getOnedata(array[i], "img"));
		}
		slider.setListurls(urls);
	}

	public void setNews(String result) throws JSONException {
		String[] array = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(result, "Result"), "data"));
		// Cleared before refilling so a refresh replaces the rows; the adapter holds this same
		// list, so notifying it is enough to redraw.
		newsList.clear();
		for (int i = 0; i < array.length; i++) {
			newsList.add(JsonDealTool.json2Bean(array[i], TruckListInfo.class));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_home1mt:
			startActivity(new Intent(this, MeitanzxActivity.class));
			break;
		case R.id.ll_home2bd:
			showChoose(true);
			break;
		case R.id.ll_home3ld:
			showChoose(false);
			break;
		case R.id.ll_home4wl:
			startActivity(new Intent(this, WlsListActivity.class));
			break;
		case R.id.tv_kachezixun:
			startActivity(new Intent(this, CarsNewsListActivity.class));
			break;
		case R.id.imgv_usercenter:
			// A null user means a guest, who is sent to login instead of opening the menu.
			if (chinaApp.getUserInfo() != null) {
				toggle();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// These four ids exist only in the dialog built by showChoose, so chooseDialog is set
		// whenever they are clicked.
		case R.id.bendigoodlayout:
			chooseDialog.dismiss();
			startActivity(new Intent(this, BendiGoodsListActivity.class));
			break;
		case R.id.bendicarlayout:
			chooseDialog.dismiss();
			startActivity(new Intent(this, BendiCarListActivity.class));
			break;
		case R.id.lingdangoodlayout:
			chooseDialog.dismiss();
			startActivity(new Intent(this, LingDanGoodsActivity.class));
			break;
		case R.id.lingdancarlayout:
			chooseDialog.dismiss();
			startActivity(new Intent(this, LingDanCarActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 本地或零担：选择货源还是车源
	 */
	void showChoose(boolean bendi) {
		View view = View.inflate(this, R.layout.choose_ld, null);
		int[] ids = { R.id.bendigoodlayout, R.id.bendicarlayout, R.id.lingdangoodlayout, R.id.lingdancarlayout };
		for (int i = 0; i < ids.length; i++) {
			View item = view.findViewById(ids[i]);
			// The first two ids belong to the local choice. For example, with bendi false, i = 0
			// gives true == false, so the row is hidden, and i = 2 gives false == false, so it is
			// visible.
			item.setVisibility((i < 2) == bendi ? View.VISIBLE : View.GONE);
			item.setOnClickListener(this);
		}
		// A new dialog is built on every call, and the field always points to the most recent one.
		chooseDialog = new Dialog(this, R.style.Translucent_NoTitle);
		chooseDialog.setContentView(view);
		chooseDialog.setCanceledOnTouchOutside(true);
		chooseDialog.show();
	}
}

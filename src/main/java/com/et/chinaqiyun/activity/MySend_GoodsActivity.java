/*
 * Shows the goods sources the signed-in user has posted, under three tabs (local,
 * less-than-truckload, coal), each with its own cached list and adapter on one shared
 * pull-to-refresh list view. onCreate builds the tab bar and list, then loads the first tab; tab
 * clicks in DhListener either reuse a tab's cached list or fetch page 1 through GetDate. Requests
 * run on BaseDatePostThread and report back to mHandler, whose message code carries both the
 * requesting tab and the outcome. Scrolling to the bottom calls GetMoreDate for the next page, and
 * PointState keeps only one such request in flight.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.BenDiGoodsListAdapter;
import com.et.chinaqiyun.adapters.LingDanGoodListAdapter;
import com.et.chinaqiyun.adapters.MtGoodsListAdapter;
import com.et.chinaqiyun.bean.LingdanhyListInfo;
import com.et.chinaqiyun.bean.LocalGoodsListInfo;
import com.et.chinaqiyun.bean.MT_GoodListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 我发布的货源界面
 */
public class MySend_GoodsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Tab labels by position; clicks map index 0 to typeTag "2", 1 to "3" and 2 to "1", so a tab's
	 * position and its server type differ.
	 */
	private String[] kinds = { "本地", "零担", "煤炭" };
	private HorizontalScrollView mHorizontalScrollView;// 页面上部导航栏的横向滑动控件
	private ImageView mImageView;// 页面上部导航栏的底部滑动标示图片控件
	private LinearLayout mLinearLayout;
	/**
	 * Tab TextViews in position order, passed to TextChangeColor so the selected tab's text can be
	 * recoloured.
	 */
	List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Width of one tab cell and of the sliding indicator, also used as the indicator's step per
	 * tab.
	 */
	private int item_width;
	private int mScreenWidth;
	MyTopListView lv;
	View FootView;

	MtGoodsListAdapter adapter;
	LingDanGoodListAdapter adapter_ld;
	BenDiGoodsListAdapter adapter_bd;
	/**
	 * Server type of the tab on screen; it decides which list, adapter and detail screen are used,
	 * and it starts as "2" to match the first tab.
	 */
	String typeTag = "2";
	ChinaAppliction chinaApp;
	/**
	 * True when no next-page request is pending; set false once one is sent and back to true when
	 * its reply or failure arrives.
	 */
	boolean PointState = true;// 判断是否向服务器请求数据

	/**
	 * Per-tab caches kept across tab switches, so returning to a tab with data shows it without a
	 * new request.
	 */
	List<MT_GoodListInfo> goodList_mt = new ArrayList<MT_GoodListInfo>();
	List<LingdanhyListInfo> goodList_ld = new ArrayList<LingdanhyListInfo>();
	List<LocalGoodsListInfo> bdList = new ArrayList<LocalGoodsListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_send__goods);
		chinaApp = (ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);
		// A third of the screen width, rounded to nearest; a 1080 px screen gives 360.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		// initNav needs mScreenWidth and mLinearLayout set above, and InItObj must set lv before
		// GetDate, because the handler calls lv when the reply arrives.
		initNav();
		InItObj();
		GetDate("2", "1");
	}

	public void InItObj() {
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);

		lv = (MyTopListView) findViewById(R.id.lv_mtxw);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		lv.setOnItemClickListener(this);

		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added as not selectable and stays hidden until a next-page load shows it.
		lv.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
	}

	public void initNav() {
		for (int i = 0; i < kinds.length; i++) {
			RelativeLayout layout = new RelativeLayout(getBaseContext());
			TextView view = new TextView(getBaseContext());
			view.setTextColor(Color.BLACK);
			view.setText(kinds[i]);
			view.setTextSize(18);
			if (i == 0) {
				view.setTextColor(Color.parseColor("#89B508"));
			}
			textList.add(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);

			// Each tab cell is a third of the screen wide (integer division, then truncated) and
			// 80 px high.
			mLinearLayout.addView(layout,
					(int) (mScreenWidth / 3 + 0.5F), 80);
			layout.setOnClickListener(new DhListener());
			// The tab's index, read back by DhListener to choose the tab and the indicator offset.
			layout.setTag(Integer.valueOf(i));
		}

	}

	/**
	 * 获取服务器上面的数据
	 */
	public void GetDate(String type, String pagerNum) {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_myGoodsSource.action";
		AjaxParams params = new AjaxParams();
		params.put("userId", chinaApp.getUserInfo().getUserId());
		params.put("IDCode", chinaApp.getUserInfo().getIDCode());
		// The first-page request always asks for page 1.
		params.put("pageNo", "1");
		params.put("type", type);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		int tab = Integer.parseInt(type) * 1000;// what的千位是发起请求的栏目
		// With type "3" the codes become 3000 + RESULT_OK and 3000 + RESULT_FAIL, so the handler
		// can tell which tab asked.
		BaseDatePostThread dateThread = new BaseDatePostThread(this, mHandler,
				dial, params, tab + ResultCode.RESULT_OK, tab + ResultCode.RESULT_FAIL);
		dateThread.thread(url);
	}

	public void setMtDate(String str) throws JSONException {
		// A first-page reply replaces the cached list rather than appending to it.
		goodList_mt.clear();
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			MT_GoodListInfo info = JsonDealTool.json2Bean(s,
					MT_GoodListInfo.class);
			goodList_mt.add(info);
		}
		// A new adapter is attached over the refilled list, which also brings the list back to its
		// top.
		adapter = new MtGoodsListAdapter(this, goodList_mt);
		lv.setAdapter(adapter);
	}

	public void setLdDate(String str) throws JSONException {
		goodList_ld.clear();
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			LingdanhyListInfo info = JsonDealTool.json2Bean(s,
					LingdanhyListInfo.class);
			goodList_ld.add(info);
		}
		adapter_ld = new LingDanGoodListAdapter(this, goodList_ld);
		lv.setAdapter(adapter_ld);
	}

	public void setBdDate(String str) throws JSONException {
		bdList.clear();
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			LocalGoodsListInfo info = JsonDealTool.json2Bean(s,
					LocalGoodsListInfo.class);
			bdList.add(info);
		}
		adapter_bd = new BenDiGoodsListAdapter(this, bdList);
		lv.setAdapter(adapter_bd);
	}

	/**
	 * Like GetDate but with the given page number and the RESULT_TWO codes, so the handler appends
	 * the reply instead of replacing the list.
	 */
	public void GetMoreDate(String type, String pagerNum) {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_myGoodsSource.action";
		AjaxParams params = new AjaxParams();
		params.put("userId", chinaApp.getUserInfo().getUserId());
		params.put("IDCode", chinaApp.getUserInfo().getIDCode());
		params.put("pageNo", pagerNum);
		params.put("type", type);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		int tab = Integer.parseInt(type) * 1000;
		BaseDatePostThread dateThread = new BaseDatePostThread(this, mHandler,
				dial, params, tab + ResultCode.RESULT_TWO_OK, tab + ResultCode.RESULT_TWO_FAIL);
		dateThread.thread(url);
	}

	/**
	 * Appends to the coal list and refreshes the current adapter; the bottom listener only asks
	 * for more when that adapter exists, so adapter is set here.
	 */
	public void setMoreMtDate(String str) throws JSONException {
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			MT_GoodListInfo info = JsonDealTool.json2Bean(s,
					MT_GoodListInfo.class);
			goodList_mt.add(info);
		}
		adapter.notifyDataSetChanged();

	}

	public void setMoreLdDate(String str) throws JSONException {
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			LingdanhyListInfo info = JsonDealTool.json2Bean(s,
					LingdanhyListInfo.class);
			goodList_ld.add(info);
		}
		adapter_ld.notifyDataSetChanged();
	}

	public void setBdMoreDate(String str) throws JSONException {
		String str1 = JsonDealTool.getOnedata(str, "Result");
		String str2 = JsonDealTool.getOnedata(str1, "data");
		String[] arrayStr = JsonDealTool.getArray(str2);
		for (int i = 0; i < arrayStr.length; i++) {
			String s = arrayStr[i];
			LocalGoodsListInfo info = JsonDealTool.json2Bean(s,
					LocalGoodsListInfo.class);
			bdList.add(info);
		}
		adapter_bd.notifyDataSetChanged();
	}

	/**
	 * 下拉刷新监听
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			GetDate(typeTag, "1");
		}
	}

	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			// Position compared with the adapter's row count below; with firstVisibleItem 12 and
			// 10 visible rows this gives 20, which matches a 20-row adapter.
			lastVisibleIndex = firstVisibleItem + visibleItemCount- 2;
			if (typeTag.equals("2")) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && adapter_bd != null
						&& lastVisibleIndex == adapter_bd.getCount()) {
					if (PointState) {
						Log.d("aaa", "count==" + adapter_bd.getCount());
						Log.d("aaa", "lastVisibleIndex==" + lastVisibleIndex);
						// Pages are taken to hold 10 rows, so a count that is not a multiple of 10
						// means the last page came back short and there is nothing more to fetch.
						if ((lastVisibleIndex % 10) != 0) {
							Toast.makeText(MySend_GoodsActivity.this, "无新数据",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							FootView.setVisibility(View.VISIBLE);
							GetMoreDate(
									typeTag,
									((adapter_bd.getCount()) / 10 + 1 )+ "");
						}
					}
					// Blocks further next-page requests while this one is pending; the handler
					// sets PointState back to true.
					PointState = false;
				}

			} else if (typeTag.equals("3")) {

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && adapter_ld != null
						&& lastVisibleIndex == adapter_ld.getCount()) {
					if (PointState) {
						Log.d("aaa", "count==" + adapter_ld.getCount());
						Log.d("aaa", "lastVisibleIndex==" + lastVisibleIndex);
						if ((lastVisibleIndex % 10) != 0) {
							Toast.makeText(MySend_GoodsActivity.this, "无新数据",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							FootView.setVisibility(View.VISIBLE);
							GetMoreDate(
									typeTag,
									((adapter_ld.getCount()) / 10 + 1 )+ "");
						}
					}
					PointState = false;
				}
			} else if (typeTag.equals("1")) {

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && adapter != null
						&& lastVisibleIndex == adapter.getCount()) {
					if (PointState) {
						Log.d("aaa", "count==" + adapter.getCount());
						Log.d("aaa", "lastVisibleIndex==" + lastVisibleIndex);
						if ((lastVisibleIndex % 10) != 0) {
							Toast.makeText(MySend_GoodsActivity.this, "无新数据",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							FootView.setVisibility(View.VISIBLE);
							GetMoreDate(
									typeTag,
									((adapter.getCount()) / 10 + 1) + "");
						}
					}
					PointState = false;
				}
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String tag = String.valueOf(msg.what / 1000);// 发起请求的栏目
			// This decoding assumes every ResultCode value lies between 0 and 999, so it fits
			// below the thousands digit that GetDate adds.
			switch (msg.what % 1000) {
			case ResultCode.RESULT_OK:
				// The refresh indicator is stopped even when the reply is then discarded.
				lv.onRefreshComplete();
				if (!tag.equals(typeTag)) {// 已切走的栏目的第一页不用，回到该栏目时重新获取
					break;
				}
				String result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						// tag equals typeTag at this point, so the reply fills the list of the tab
						// on screen.
						if (typeTag.equals("1")) {
							setMtDate(result);
						} else if (typeTag.equals("3")) {
							setLdDate(result);
						} else if (typeTag.equals("2")) {
							setBdDate(result);
						}
					} else {
						Toast.makeText(MySend_GoodsActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case ResultCode.RESULT_FAIL:
				lv.onRefreshComplete();
				break;
			case ResultCode.RESULT_TWO_OK:
				String resultStr = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(resultStr, "Success").equals(
							"true")) {
						// Uses the requesting tab rather than typeTag, so a page that arrives
						// after a tab switch is still appended to its own list.
						if (tag.equals("1")) {
							setMoreMtDate(resultStr);
						} else if (tag.equals("3")) {
							setMoreLdDate(resultStr);
						} else if (tag.equals("2")) {
							setBdMoreDate(resultStr);
						}
					} else {
						Toast.makeText(MySend_GoodsActivity.this,
								JsonDealTool.getOnedata(resultStr, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Hides the footer and re-enables paging whether the reply was accepted, rejected
				// or failed to parse, so a bad reply does not block paging.
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			case ResultCode.RESULT_TWO_FAIL:
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				// A failed next-page request leaves the list as it was, so the same page can be
				// asked for again.
				PointState = true;
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}

	}

	public class DhListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Index set as the tag in initNav: 0, 1 or 2.
			int local = (Integer) v.getTag();
			// 使移动条动起来的动画
			Animation mAnimation = new TranslateAnimation(start, item_width
					* local, 0, 0);
			// Keeps the indicator at its end position, because the view itself is never moved.
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			// Saved so the next animation starts where this one ended.
			start = item_width * local;
			TextChangeColor.changeTextColor(textList, local);

			if (local == 0) {
				typeTag = "2";
				// An empty cache means nothing has been loaded for this tab yet, or its first-page
				// reply was dropped because the user had already switched away.
				if (bdList.size() == 0) {
					lv.setAdapter(null);// 不再显示上一栏目的数据
					GetDate(typeTag, "1");
				} else {
					// A fresh adapter over the cached list, so the paging checks and appends use
					// this tab's adapter.
					adapter_bd = new BenDiGoodsListAdapter(MySend_GoodsActivity.this, bdList);
					lv.setAdapter(adapter_bd);
				}
			} else if (local == 1) {
				typeTag = "3";
				if (goodList_ld.size() == 0) {
					lv.setAdapter(null);// 不再显示上一栏目的数据
					GetDate(typeTag, "1");
				} else {
					adapter_ld = new LingDanGoodListAdapter(
							MySend_GoodsActivity.this, goodList_ld);
					lv.setAdapter(adapter_ld);
				}
			} else if (local == 2) {
				typeTag = "1";
				if (goodList_mt.size() == 0) {
					lv.setAdapter(null);// 不再显示上一栏目的数据
					GetDate(typeTag, "1");
				} else {
					adapter = new MtGoodsListAdapter(MySend_GoodsActivity.this,
							goodList_mt);
					lv.setAdapter(adapter);
				}
			}

		}
	}

	/**
	 * Indicator offset in pixels after the last tab animation; it starts at 0 for the first tab.
	 */
	int start = 0;
	/**
	 * Last position reckoned by the bottom listener, kept between scroll events.
	 */
	int lastVisibleIndex;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The cast and target screen follow typeTag, so the rows shown must belong to that tab.
		String kindId = "";
		String sendDate = "";
		Intent i = new Intent();
		if (typeTag.equals("1")) {
			MT_GoodListInfo info = (MT_GoodListInfo) arg0
					.getItemAtPosition((arg2));
			kindId = info.getId();
			i.setClass(this, MeitanhuoyuanInfoActivity.class);
			sendDate = info.getGoodsSendDate();
		} else if (typeTag.equals("3")) {
			LingdanhyListInfo info = (LingdanhyListInfo) arg0
					.getItemAtPosition((arg2));
			kindId = info.getId();
			sendDate = info.getGoodsSendDate();
			i.setClass(this, LingDanhuoyuanInfoActivity.class);
		} else if (typeTag.equals("2")) {
			LocalGoodsListInfo info = (LocalGoodsListInfo) arg0
					.getItemAtPosition((arg2));
			i.setClass(this, BendiGoodsInfoActivity.class);
			kindId = info.getId();
			sendDate = info.getGoodsSendDate();
		}
		// The detail screen gets the item's id and send date under the keys "id" and "senddate".
		i.putExtra("id", kindId);
		i.putExtra("senddate", sendDate);
		startActivity(i);
	}

}

/*
 * Searches coal freight listings by loading and unloading region and shows them in a list that
 * reloads on pull-down and pages on scroll-up. Region codes come back from ChooseCityActivity in
 * onActivityResult and are kept in six string fields. getDate and getMoreDate send those codes
 * with a page number to request objects that report back through mHandler. RESULT_OK replaces the
 * list, and RESULT_TWO_OK appends a page to it. PointState allows only one scroll-triggered page
 * request at a time until mHandler receives a RESULT_TWO code.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.MtGoodsListAdapter;
import com.et.chinaqiyun.bean.MT_GoodListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Mt_Search_GoodsListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	EditText sendStart, sendend;
	/**
	 * True while a bottom-of-list load may start. OnBottomDateListener sets it false after issuing
	 * a request, and mHandler sets it back to true on RESULT_TWO_OK or RESULT_TWO_FAIL.
	 */
	boolean PointState = true;
	/**
	 * Codes ending in s are the loading region and codes ending in z are the unloading region,
	 * sent as loading* and unloading* params. Each stays an empty string until a region is chosen.
	 */
	String provCodes = "", provCodez = "", cityCodes = "", cityCodez = "",
			townCodes = "", townCodez = "";
	ArrayList<String> startList = null;
	ArrayList<String> endList = null;
	/**
	 * One list shared by setData, setMoreData and the adapter built over it. setData clears it in
	 * place so the adapter keeps working on the same object.
	 */
	List<MT_GoodListInfo> carList = new ArrayList<MT_GoodListInfo>();
	MyTopListView lView;
	View FootView;// 一行进度条
	int lastVisibleIndex;// 最后可见的一行
	MtGoodsListAdapter adapter;
	ChinaAppliction chinaApp;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// First-page result. The refresh header is closed before parsing, so it also closes
			// when the JSON is bad.
			case ResultCode.RESULT_OK:
				lView.onRefreshComplete();
				String result = msg.getData().getString("result");
				try {
					// Success is compared as text to "true". Otherwise the server's Error text is
					// toasted, and a JSONException is only logged, leaving the old list on screen.
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						setData(result);
					} else {
						Toast.makeText(Mt_Search_GoodsListActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.RESULT_FAIL:
				lView.onRefreshComplete();
				break;

			// Appended-page result. The footer is hidden and PointState is reset after the
			// try/catch, so this also happens when parsing throws.
			case ResultCode.RESULT_TWO_OK:
				String result1 = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result1, "Success").equals(
							"true")) {
						setMoreData(result1);
					} else {
						Toast.makeText(Mt_Search_GoodsListActivity.this,
								JsonDealTool.getOnedata(result1, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			case ResultCode.RESULT_TWO_FAIL:
				if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt__search__goods_list);
		chinaApp = (ChinaAppliction) getApplication();
		chinaApp.addActivity(this);
		InItObj();
		// The first load runs with every region code empty.
		getDate("1");// 获取大列表数据

	}

	// 初始化组件
	public void InItObj() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);// 返回按钮
		back.setOnClickListener(this);
		ImageView changBtn = (ImageView) findViewById(R.id.changeimg);
		changBtn.setOnClickListener(this);
		lView = (MyTopListView) findViewById(R.id.lv_mtgood);
		lView.setOnItemClickListener(this);
		lView.setonRefreshListener(new ReFishTop());// 下拉刷新内容
		lView.setonaBottomListener(new OnBottomDateListener());// 拉倒底部增加新内容
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added as non-selectable and stays hidden until OnBottomDateListener
		// requests another page.
		lView.addFooterView(FootView, null, false);// 加入底部的进度条
		FootView.setVisibility(View.GONE);

		Button entreBtn = (Button) findViewById(R.id.btn_search_goodlist);
		entreBtn.setOnClickListener(this);
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		Button btnsendcy = (Button) findViewById(R.id.btnsendcy);
		btnsendcy.setOnClickListener(this);

	}

	// 获取煤炭货源列表信息
	public void getDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_queryCoalSource.action";
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		// pageSize 10 must match the divisor used in OnBottomDateListener, which treats a count
		// that is not a multiple of 10 as the last page.
		params.put("carType", "6");
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		// Only first-page loads show a dialog. getMoreDate shows the list footer instead.
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * Parses Result.data into beans, replaces carList and builds a new adapter. The adapter
	 * therefore stays null until the first successful load, and OnBottomDateListener checks for
	 * that before paging.
	 */
	public void setData(String result) throws JSONException {
		// 清空carList 数据
		carList.clear();
		// 获取数据
		String resultData = JsonDealTool.getOnedata(result, "Result");
		String datalist = JsonDealTool.getOnedata(resultData, "data");
		String[] infoList = JsonDealTool.getArray(datalist);
		for (String infoString : infoList) {
			MT_GoodListInfo item = JsonDealTool.json2Bean(infoString,
					MT_GoodListInfo.class);
			carList.add(item);
		}
		adapter = new MtGoodsListAdapter(this, carList);
		lView.setAdapter(adapter);
	}

	// 获取更多数据
	// 获取煤炭货源列表信息
	public void getMoreDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_queryCoalSource.action";
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		params.put("carType", "6");
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(
				this, mHandler, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}

	/**
	 * Appends the parsed page to carList and notifies the adapter setData created. The bottom
	 * listener calls getMoreDate only when the adapter is non-null, so setData has already run.
	 */
	public void setMoreData(String result) throws JSONException {
		String resultData = JsonDealTool.getOnedata(result, "Result");
		String datalist = JsonDealTool.getOnedata(resultData, "data");
		String[] infoList = JsonDealTool.getArray(datalist);
		for (String infoString : infoList) {
			MT_GoodListInfo item = JsonDealTool.json2Bean(infoString,
					MT_GoodListInfo.class);
			carList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode 1 is the start field and 2 is the end field. The returned list holds the
		// display name at index 0 and the province, city and town codes at 1 to 3. Choosing a
		// region does not rerun the search; btn_search_goodlist does that.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));
				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				Toast.makeText(Mt_Search_GoodsListActivity.this,
						startList.get(0), Toast.LENGTH_LONG).show();
			} else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));
				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				Toast.makeText(Mt_Search_GoodsListActivity.this,
						endList.get(0), Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.sendstart:
			Intent i1 = new Intent(Mt_Search_GoodsListActivity.this,
					ChooseCityActivity.class);
			i1.putExtra("tag",
					"com.et.chinaqiyun.activity.Mt_Search_GoodsListActivity");
			startActivityForResult(i1, 1);
			break;
		case R.id.btn_search_goodlist:
			getDate("1");
			break;
		case R.id.btnsendcy:
			// Sending a vehicle listing needs a logged-in user. Without one, DialogTool.dialog is
			// shown instead.
			if (chinaApp.getUserInfo() == null) {
				DialogTool.dialog(this,
						"com.et.chinaqiyun.activity.Mt_Search_GoodsListActivity",
						(ChinaAppliction) getApplication());
			} else {
				Intent iSend = new Intent(this, SendCheYuanActivity.class);
				startActivity(iSend);
			}
			break;
		case R.id.sendend:
			Intent i2 = new Intent(Mt_Search_GoodsListActivity.this,
					ChooseCityActivity.class);
			i2.putExtra("tag",
					"com.et.chinaqiyun.activity.Mt_Search_GoodsListActivity");
			startActivityForResult(i2, 2);
			break;
		case R.id.changeimg:
			String startText = sendStart.getText().toString();
			String endText = sendend.getText().toString();
			// The swap is refused only when both fields are empty. Text and all three codes are
			// swapped together so each field stays paired with its codes. No new query is sent.
			if (startText.equals("") && endText.equals("")) {
				Toast.makeText(Mt_Search_GoodsListActivity.this, "请选择起始位置",
						Toast.LENGTH_LONG).show();
			} else {
				String sdDemo = startText;
				sendStart.setText(endText);
				sendend.setText(sdDemo);
				// 省份变换
				String provDemo = provCodes;
				provCodes = provCodez;
				provCodez = provDemo;
				// 城市变换
				String cityDemo = cityCodes;
				cityCodes = cityCodez;
				cityCodez = cityDemo;
				// 县市变换
				String townDemo = townCodes;
				townCodes = townCodez;
				townCodez = townDemo;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening details also needs a logged-in user. The item's id is the only data passed on.
		if(chinaApp.getUserInfo()==null){
			DialogTool.dialog(this,
					"com.et.chinaqiyun.activity.Mt_Search_GoodsListActivity",
					(ChinaAppliction) getApplication());
		}else{
			MT_GoodListInfo info = (MT_GoodListInfo) parent
					.getItemAtPosition(position);
	
			Intent i = new Intent(this, MeitanhuoyuanInfoActivity.class);
			i.putExtra("id", info.getId());
			startActivity(i);
	
		}

	}

	// 下拉刷新
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Pull-down reloads page 1 with the loading dialog and replaces the whole list.
			getDate("1");

		}

	}

	// 上拉加载
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstItemIndex, int scrollState,
				int visibleItemCount) {
			// One is subtracted from first plus visible to get the last visible position, and one
			// more, so the value can equal the adapter count at the bottom. For example,
			// firstItemIndex 3 and visibleItemCount 9 give 10, which matches a 10-item adapter.
			lastVisibleIndex = firstItemIndex + visibleItemCount - 2;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& adapter != null
					&& lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A count that is not a multiple of 10 means the last page came back short.
					// For example, 23 items gives a "no new data" toast and returns while
					// PointState is still true. With 20 items, page 20 / 10 + 1 = 3 is requested.
					if (lastVisibleIndex % 10 != 0) {
						Toast.makeText(Mt_Search_GoodsListActivity.this, "无新数据",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						FootView.setVisibility(View.VISIBLE);
						getMoreDate((adapter.getCount() / 10 + 1) + "");
					}
				}
				// Reached only after a request was sent or while one is pending, so further bottom
				// scrolls do nothing until mHandler resets the flag.
				PointState = false;
			}

		}

	}

}

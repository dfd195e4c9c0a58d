/*
 * Lists logistics providers in a pull-to-refresh list, filtered by an origin and a destination
 * picked in ChooseCityActivity. getDate asks for page 1 and setData replaces the rows with a fresh
 * adapter. When the list is scrolled to the bottom, getMoreDate asks for the next page and
 * setMoreData appends it. Both requests post the same parameters through BaseDatePostThread to
 * mHandler but with different result codes, and that code decides whether the reply replaces or
 * extends the list. PointState blocks further page requests until a page reply or failure arrives.
 * Tapping a row opens that provider's detail screen.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.WlsListAdapter;
import com.et.chinaqiyun.bean.WlsListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 物流商列表
 */
public class WlsListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Null until the first page is parsed; setMoreData and the bottom listener both read it.
	 */
	WlsListAdapter adapter;
	MyTopListView lView;
	EditText sendStart, sendend;
	View FootView;
	/**
	 * Index compared with adapter.getCount() to detect that the last row is showing.
	 */
	int lastVisibleIndex;

	/**
	 * True while another page may be requested. The bottom listener sets it false, and either
	 * page-reply code sets it back to true.
	 */
	boolean PointState = true;

	/**
	 * The "s" codes go out as loading* parameters and the "z" codes as unloading* parameters. They
	 * start empty and are filled from ChooseCityActivity results or swapped by the change button.
	 */
	String provCodes = "";
	String provCodez = "";
	String cityCodes = "";
	String cityCodez = "";
	String townCodes = "";
	String townCodez = "";

	/**
	 * Picker result lists: index 0 is the display text, and indexes 1 to 3 hold the province, city
	 * and town codes.
	 */
	ArrayList<String> startList = null;
	ArrayList<String> endList = null;

	/**
	 * The same list object backs every adapter made in setData, which is why appending to it plus
	 * notifyDataSetChanged shows new rows.
	 */
	List<WlsListInfo> list_wls = new ArrayList<WlsListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wls_list);

		InItObj();
	}

	public void InItObj() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);

		ImageView changBtn = (ImageView) findViewById(R.id.changeimg);
		changBtn.setOnClickListener(this);

		lView = (MyTopListView) findViewById(R.id.lv_mtgood);
		lView.setOnItemClickListener(this);
		lView.setonRefreshListener(new ReFishTop());
		lView.setonaBottomListener(new OnBottomDateListener());
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is not selectable and starts hidden; it is shown only while a next page is
		// loading.
		lView.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);

		Button entreBtn = (Button) findViewById(R.id.btn_search_goodlist);
		entreBtn.setOnClickListener(this);

		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);

		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);

		// The first page is requested at once, with all six codes still empty.
		getDate("1");
	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// Called on both success and failure of a page-1 request so the pull-to-refresh
				// indicator always stops.
				lView.onRefreshComplete();
				String result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						Log.i("物流商信息", result);
						setData(result);
					} else {
						Toast.makeText(WlsListActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case ResultCode.RESULT_FAIL:
				lView.onRefreshComplete();
				break;
			// Next-page reply. The footer is hidden and PointState reset after the try/catch, so
			// they run even when Success is false or the JSON fails to parse.
			case ResultCode.RESULT_TWO_OK:
				String result2 = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result2, "Success").equals("true")) {
						setMoreData(result2);
					} else {
						Toast.makeText(WlsListActivity.this, JsonDealTool.getOnedata(result2, "Error"), Toast.LENGTH_SHORT)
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

			default:
				break;
			}
		}
	};

	/**
	 * Used for the first load, a search and a pull-to-refresh. pageSize is fixed at 10, which the
	 * bottom listener's "% 10" check relies on.
	 */
	public void getDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/logisticsAction_getLogisticsList.action";
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	public void setData(String result) throws JSONException {
		// Clearing before refilling makes a refresh or new search replace the rows rather than add
		// to them.
		list_wls.clear();
		String[] data = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(result, "Result"), "data"));
		WlsListInfo info = new WlsListInfo();
		for (int i = 0; i < data.length; i++) {
			String item = data[i];
			info = JsonDealTool.json2Bean(item, WlsListInfo.class);
			list_wls.add(info);
		}
		adapter = new WlsListAdapter(this, list_wls);
		lView.setAdapter(adapter);

	}

	/**
	 * Same request as getDate; only the result codes differ, which routes the reply to
	 * setMoreData.
	 */
	public void getMoreDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/logisticsAction_getLogisticsList.action";
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}

	public void setMoreData(String result2) throws JSONException {
		String[] data = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(result2, "Result"), "data"));
		WlsListInfo info = new WlsListInfo();
		for (int i = 0; i < data.length; i++) {
			String item = data[i];
			info = JsonDealTool.json2Bean(item, WlsListInfo.class);
			list_wls.add(info);
		}
		// The adapter created in setData holds list_wls itself, so this redraw picks up the
		// appended rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read through the AdapterView rather than list_wls, since the ListView wraps the adapter
		// once a footer is added and positions follow that wrapper.
		WlsListInfo info = (WlsListInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(this, WuliushangInfoActivity.class);
		intent.putExtra("userId", info.getWuliusid());
		intent.putExtra("id", info.getId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 fills the origin and 2 the destination. A cancelled pick falls to default
		// and leaves the fields unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));

				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				Toast.makeText(WlsListActivity.this, startList.get(0), Toast.LENGTH_LONG).show();
			} else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));

				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				Toast.makeText(WlsListActivity.this, endList.get(0), Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// 改为始发地
		case R.id.sendstart:
			intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("tag", "com.et.chinaqiyun.activity.WlsListActivity");
			startActivityForResult(intent, 1);
			break;

		// 确定查询
		case R.id.btn_search_goodlist:
			// A search always restarts from page 1 with the codes chosen so far.
			getDate("1");
			break;
		// 改为目的地
		case R.id.sendend:
			intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("tag", "com.et.chinaqiyun.activity.WlsListActivity");
			startActivityForResult(intent, 2);
			break;
		// 交换城市
		case R.id.changeimg:
			String startText = sendStart.getText().toString();
			String endText = sendend.getText().toString();
			// Swaps when at least one side has text. Texts and all three code pairs swap together,
			// so the next query exchanges loading and unloading.
			if (!startText.equals("") || !endText.equals("")) {
				String sdDemo = startText;
				sendStart.setText(endText);
				sendend.setText(sdDemo);

				String provDemo = provCodes;
				provCodes = provCodez;
				provCodez = provDemo;
				String cityDemo = cityCodes;
				cityCodes = cityCodez;
				cityCodez = cityDemo;
				String townDemo = townCodes;
				townCodes = townCodez;
				townCodez = townDemo;
			} else {
				Toast.makeText(this, "请选择起始位置", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			getDate("1");
		}
	}

	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstItemIndex, int scrollState, int visibleItemCount) {
			// Example: firstItemIndex 1 and visibleItemCount 11 give 10. That matches an adapter
			// count of 10, so a request is allowed once scrolling is idle.
			lastVisibleIndex = firstItemIndex + visibleItemCount - 2;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// With 10 rows, 10 % 10 is 0, so page 10 / 10 + 1 = 2 is requested. With 15
					// rows, 15 % 10 is 5, so a "no new data" toast shows and the early return
					// leaves PointState true.
					if (lastVisibleIndex % 10 == 0) {
						FootView.setVisibility(View.VISIBLE);
						getMoreDate((adapter.getCount() / 10 + 1) + "");
					} else {
						Toast.makeText(WlsListActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				PointState = false;

			}
		}
	}

}

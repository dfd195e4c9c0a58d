/*
 * Shows a paged, filterable list of LingdancyListInfo entries fetched from a server, with
 * pull-to-refresh and load-more on scroll. getDate asks for page 1, and its reply reaches mHandler
 * as RESULT_OK or RESULT_FAIL, where setData replaces carList and builds a new adapter.
 * getMoreDate asks for a later page, and its reply arrives as RESULT_TWO_OK or RESULT_TWO_FAIL,
 * where setMoreData appends to the same list. Both requests read the six province, city and town
 * code fields, which onActivityResult fills from ChooseCityActivity and the swap button exchanges.
 * PointState stops a second load-more from starting until the handler has seen the reply to the
 * first.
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
import com.et.chinaqiyun.adapters.LingDanCarListAdapter;
import com.et.chinaqiyun.bean.LingdancyListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 零担车源
 */
public class LingDanCarActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	MyTopListView lView;
	EditText sendStart, sendend; // 起始地
	View FootView;
	LingDanCarListAdapter adapter;
	/**
	 * Recomputed on each bottom-listener callback and compared with the adapter's row count to
	 * tell whether the end of the list is on screen.
	 */
	int lastVisibleIndex;
	/**
	 * True while no load-more request is pending; the bottom listener clears it, and only the
	 * RESULT_TWO_OK and RESULT_TWO_FAIL branches of mHandler set it back.
	 */
	boolean PointState = true;// 控制是否加载的
	/**
	 * The three s-suffixed codes filter the loading place and the three z-suffixed codes filter
	 * the unloading place; while nothing has been chosen they are sent as empty strings.
	 */
	String provCodes = "";// 省代码
	String cityCodes = "";// 城市代码
	String townCodes = "";// 地区代码
	String cityCodez = "";// 城市代码
	String provCodez = "";// 省代码
	String townCodez = "";// 地区代码
	/**
	 * Holds the last list returned by ChooseCityActivity: index 0 is the place name shown in the
	 * field, and indexes 1 to 3 are the province, city and town codes.
	 */
	ArrayList<String> startList = null; // 起始地信息
	ArrayList<String> endList = null; // 目的地信息
	ChinaAppliction chinaApp;
	// 零担车源集合
	List<LingdancyListInfo> carList = new ArrayList<LingdancyListInfo>();

	/**
	 * Handles the replies posted by BaseDatePostThread; msg.what is whichever success or failure
	 * code the request was built with, and the response body is read from the "result" key.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// The refresh header is closed on both first-page outcomes, and before any
				// parsing, so a JSON exception cannot skip this step.
				lView.onRefreshComplete();
				result = msg.getData().getString("result");
				try {
					// A Success value other than "true" means the server refused the request, and
					// its Error text is shown unchanged as a toast.
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						// 添加数据
						setData(result);
					} else {
						Toast.makeText(LingDanCarActivity.this,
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
			case ResultCode.RESULT_TWO_OK:
				result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						setMoreData(result);
					} else {
						Toast.makeText(LingDanCarActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The footer and PointState are reset after both load-more outcomes, even when
				// parsing threw, so that the next scroll to the bottom can request again.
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ling_dan_car);
		// Registers this activity with the application object, which also supplies the user that
		// onItemClick and onClick check.
		chinaApp = (ChinaAppliction) getApplication();
		chinaApp.addActivity(this);
		InItObj();
		// Loads page 1 with every filter code still empty; this must come after InItObj because
		// the reply handler uses lView.
		getDate("1");
	}

	public void InItObj() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);

		back.setOnClickListener(this);

		ImageView changBtn = (ImageView) findViewById(R.id.changeimg);
		changBtn.setOnClickListener(this);

		lView = (MyTopListView) findViewById(R.id.lv_mtcar);

		lView.setOnItemClickListener(this);

		// 设置listview的下拉刷新的监听
		lView.setonRefreshListener(new ReFishTop());
		// 设置监听，滑动到最底部，加在更多数据的listview
		lView.setonaBottomListener(new OnBottomDateListener());

		// 设置刷新更多数据的footview视图
		FootView = View.inflate(this, R.layout.newlist_footview, null);

		// The footer is added here, before setData first calls setAdapter. Passing isSelectable
		// false keeps it from triggering onItemClick, and it stays hidden except while a load-more
		// request runs.
		lView.addFooterView(FootView, null, false);

		FootView.setVisibility(View.GONE);

		// 搜索车源
        Button entreBtn = (Button) findViewById(R.id.btn_search_carlist);
		entreBtn.setOnClickListener(this);
		// 起始地
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		// 目的地
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		//免费发货源
        Button btnsendhy=(Button)findViewById(R.id.btnsendhy);
        btnsendhy.setOnClickListener(this);

	}

	/**
	 * 首次获取网络数据
	 * 
	 * @param str
	 */
	public void getDate(String str) {

		String url = "http://203.0.113.10/ttoc/carSourceAction_ltlCarSource.action";

		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		// str is the page number as text; every caller in this class passes "1".
		params.put("pageNo", str);
		// The page size of 10 must match the divisor 10 in OnBottomDateListener, which uses it to
		// decide whether another page may exist.
		params.put("pageSize", "10");

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// The RESULT_OK and RESULT_FAIL codes given here route the reply to setData rather than to
		// setMoreData.
		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * 加载更多网络数据
	 * 
	 * @param pag
	 */
	public void getMoreDate(String pag) {

		String url = "http://203.0.113.10/ttoc/carSourceAction_ltlCarSource.action";

		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		// pag is computed by the bottom listener, for example "2" when 10 rows are loaded.
		params.put("pageNo", pag);
		params.put("pageSize", "10");

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// The RESULT_TWO codes send the reply to setMoreData and make mHandler hide the footer and
		// reset PointState.
		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}

	/**
	 * 设置数据
	 * 
	 * @param result
	 */
	public void setData(String result) throws JSONException {

		// Clearing first means each first-page load, whether from a refresh or a new search,
		// replaces the earlier rows instead of adding to them.
		carList.clear();

		// The rows sit in the data array inside the reply's Result object, and json2Bean maps each
		// array element string to one LingdancyListInfo.
		String reData = JsonDealTool.getOnedata(JsonDealTool.getOnedata(result,
				"Result"), "data");
		String[] res = JsonDealTool.getArray(reData);

		LingdancyListInfo info = new LingdancyListInfo();
		for (int i = 0; i < res.length; i++) {
			String mes = res[i];
			info = JsonDealTool.json2Bean(mes, LingdancyListInfo.class);
			carList.add(info);
		}

		// 设置adapter
		adapter = new LingDanCarListAdapter(LingDanCarActivity.this, carList);

		// A new adapter is made on each call. setMoreData needs this field to be set, so a
		// load-more reply must follow a first-page reply.
		lView.setAdapter(adapter);

	}

	public void setMoreData(String result) throws JSONException {
		String reData = JsonDealTool.getOnedata(JsonDealTool.getOnedata(result,
				"Result"), "data");
		String[] res = JsonDealTool.getArray(reData);
		LingdancyListInfo info = new LingdancyListInfo();
		for (int i = 0; i < res.length; i++) {
			String mes = res[i];
			info = JsonDealTool.json2Bean(mes, LingdancyListInfo.class);
			carList.add(info);
		}
		// The rows were appended to the same carList the adapter was built on, so notifying it is
		// enough to show them.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a logged-in user, DialogTool.dialog is shown with this class name instead of
		// opening the detail screen.
		if (chinaApp.getUserInfo() == null) {// 没有登陆
			DialogTool.dialog(LingDanCarActivity.this,
					"com.et.chinaqiyun.activity.LingDanCarActivity",
					(ChinaAppliction) getApplication());
		} else {
			LingdancyListInfo info = (LingdancyListInfo) parent
					.getItemAtPosition(position);
			Intent i = new Intent(this, LingDancheyuanInfoActivity.class);
			i.putExtra("id", info.getId());
			startActivity(i);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled choice leaves the filters as they were.
		// requestCode 1 fills the start fields and 2 fills the destination fields, matching
		// onClick. No request is sent here, so the new codes are used only by the next search,
		// refresh or load-more.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				// The returned list must hold at least four entries: the name, then the province,
				// city and town codes.
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));
				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				Toast.makeText(LingDanCarActivity.this, startList.get(0),
						Toast.LENGTH_LONG).show();
			} else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));
				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				Toast.makeText(LingDanCarActivity.this, endList.get(0),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		String sdDemo, provDemo, cityDemo, townDemo;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.sendstart:// 起始地
			i = new Intent(this, ChooseCityActivity.class);
			i.putExtra("tag", "com.et.chinaqiyun.activity.LingDanCarActivity");
			startActivityForResult(i, 1);
			break;
		case R.id.btn_search_carlist:// 搜索
			// Search restarts at page 1 with the current codes, and setData then replaces the
			// list.
			getDate("1");
			break;
		case R.id.sendend:// 目的地
			i = new Intent(this, ChooseCityActivity.class);
			i.putExtra("tag", "com.et.chinaqiyun.activity.LingDanCarActivity");
			startActivityForResult(i, 2);
			break;
		// Swapping exchanges both shown names and all three code pairs, so the next request
		// searches the reverse route. It is refused only when both fields are empty, so a single
		// filled field moves to the other side.
		case R.id.changeimg:// 交换
			String sd = sendStart.getText().toString();
			String ed = sendend.getText().toString();
			if (sd.equals("") && ed.equals("")) {
				Toast.makeText(LingDanCarActivity.this, "请选择起始位置", Toast.LENGTH_LONG).show();
				return;
			}
			sdDemo = sd;
			sendStart.setText(ed);
			sendend.setText(sdDemo);
			provDemo = provCodes;
			provCodes = provCodez;
			provCodez = provDemo;
			cityDemo = cityCodes;
			cityCodes = cityCodez;
			cityCodez = cityDemo;
			townDemo = townCodes;
			townCodes = townCodez;
			townCodez = townDemo;
			break;
		case R.id.btnsendhy:// 我要找车
			if (chinaApp.getUserInfo() == null) {
				DialogTool.dialog(LingDanCarActivity.this,
						"com.et.chinaqiyun.activity.LingDanCarActivity",
						(ChinaAppliction) getApplication());
			} else {
				Intent iSend = new Intent(LingDanCarActivity.this,
						SendHuoYuanActivity.class);
				startActivity(iSend);
			}
			break;
		}
	}

	/**
	 * listview下拉刷新
	 * 
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			getDate("1");
		}
	}

	/**
	 * 监听到最底部刷新更多数据
	 * 
	 * 
	 */
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {

			// Subtracting 2 from the count of rows up to the last visible one makes this equal the
			// number of data rows when the list end is shown; for example, with 10 rows loaded,
			// firstVisibleItem 5 and visibleItemCount 7 give 10.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			// 当滚到最底部且不再滚动的时候
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A full page is 10 rows, so a count not divisible by 10, such as 15, means
					// the last page came back short. A toast is shown instead of a request, and
					// the return leaves PointState true.
					if (lastVisibleIndex % 10 != 0) {
						Toast.makeText(LingDanCarActivity.this, "无新数据", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					FootView.setVisibility(View.VISIBLE);
					// The next page number follows from the rows already held: 10 rows give page
					// 2, and 20 give page 3.
					getMoreDate((adapter.getCount() / 10 + 1) + "");
				}
				// This is cleared even when a request was already pending, so repeated idle
				// callbacks at the bottom start nothing until mHandler gets the reply.
				PointState = false;
			}
		}

	}

}

/*
 * Lists LingdanhyListInfo entries from the server page by page, filtered by loading and unloading
 * place, with pull-to-refresh and load-more when the list end is reached. First-page requests from
 * getDate come back to mHandler under RESULT_OK or RESULT_FAIL and go to setData, which rebuilds
 * goodList and the adapter. Later pages from getMoreDate come back under the RESULT_TWO codes and
 * go to setMoreData, which appends rows. The place codes set by onActivityResult or the swap
 * button are read fresh by every request. Opening a row's details or SendCheYuanActivity requires
 * a logged-in user from the application object.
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
import com.et.chinaqiyun.adapters.LingDanGoodListAdapter;
import com.et.chinaqiyun.bean.LingdanhyListInfo;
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
 * 零担货源
 *
 */
public class LingDanGoodsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	MyTopListView lView;
	EditText sendStart, sendend; // 起始地
	View FootView;
	LingDanGoodListAdapter adapter;
	/**
	 * Set by the bottom listener to the data row count it believes is on screen, then matched
	 * against adapter.getCount().
	 */
	int lastVisibleIndex;
	/**
	 * Guards load-more: false from the moment the bottom listener fires until mHandler handles the
	 * RESULT_TWO reply.
	 */
	boolean PointState = true;// 控制是否加载的
	/**
	 * Codes ending in s describe the loading place and codes ending in z describe the unloading
	 * place. They start empty and are sent as they are.
	 */
	String provCodes = "";// 省代码
	String cityCodes = "";// 城市代码
	String townCodes = "";// 地区代码
	String cityCodez = "";// 城市代码
	String provCodez = "";// 省代码
	String townCodez = "";// 地区代码
	/**
	 * After a choice, index 0 holds the shown name and indexes 1 to 3 hold the province, city and
	 * town codes copied into the fields above.
	 */
	ArrayList<String> startList = null; // 起始地信息
	ArrayList<String> endList = null; // 目的地信息
    ChinaAppliction chinaApp;
	// 零担货源集合
	List<LingdanhyListInfo> goodList = new ArrayList<LingdanhyListInfo>();

	/**
	 * Receives what BaseDatePostThread posts: the first-page codes or the RESULT_TWO codes, with
	 * the body under the "result" key.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// Closing the refresh header before parsing guarantees it ends on both first-page
				// outcomes, even if the JSON is malformed.
				lView.onRefreshComplete();
				result = msg.getData().getString("result");
				try {
					// When Success is not "true", the server's Error text becomes the toast and
					// the list is left untouched.
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						// 添加数据
						setData(result);
					} else {
						Toast.makeText(LingDanGoodsActivity.this,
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
						Toast.makeText(LingDanGoodsActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Whatever the parse result, the footer is hidden and PointState is restored, so a
				// failed page can be requested again by scrolling.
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
		setContentView(R.layout.activity_ling_dan_good);
		chinaApp = (ChinaAppliction) getApplication();
		chinaApp.addActivity(this);
		InItObj();
		// Fetches page 1 at once with no place filter; InItObj must run first, since the handler
		// calls lView.
		getDate("1");
	}

	public void InItObj() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);

		back.setOnClickListener(this);

		ImageView changBtn = (ImageView) findViewById(R.id.changeimg);
		changBtn.setOnClickListener(this);

		lView = (MyTopListView) findViewById(R.id.lv_mtgood);

		lView.setOnItemClickListener(this);

		// 设置listview的下拉刷新的监听
		lView.setonRefreshListener(new ReFishTop());
		// 设置监听，滑动到最底部，加在更多数据的listview
		lView.setonaBottomListener(new OnBottomDateListener());

		// 设置刷新更多数据的footview视图
		FootView = View.inflate(this, R.layout.newlist_footview, null);

		// Added before setData first calls setAdapter. Its false isSelectable flag keeps taps on
		// it away from onItemClick, and it is shown only while more rows load.
		lView.addFooterView(FootView, null, false);

		FootView.setVisibility(View.GONE);

		// 搜索货源
        Button entreBtn = (Button) findViewById(R.id.btn_search_goodlist);
		entreBtn.setOnClickListener(this);
		// 起始地
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		// 目的地
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
        //免费发车源
        Button btnsendcy=(Button)findViewById(R.id.btnsendcy);
        btnsendcy.setOnClickListener(this);

	}

	/**
	 * 首次获取网络数据
	 * 
	 * @param str
	 */
	public void getDate(String str) {

		String url = "http://203.0.113.10/ttoc/goodsSourceAction_ltlGoodsSource.action";

		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		// Callers here always pass "1", so this path always starts from the first page.
		params.put("pageNo", str);
		// The 10 here is the page size that the bottom listener's modulo test assumes.
		params.put("pageSize", "10");

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// Creating the thread with RESULT_OK and RESULT_FAIL is what makes mHandler treat the
		// reply as a fresh first page.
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

		String url = "http://203.0.113.10/ttoc/goodsSourceAction_ltlGoodsSource.action";

		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		// The bottom listener supplies the page number as text, for example "3" when 20 rows are
		// loaded.
		params.put("pageNo", pag);
		params.put("pageSize", "10");

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// The RESULT_TWO codes route the reply to setMoreData and to the footer and PointState
		// reset.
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
		// Emptying goodList first lets a refresh or a new search replace the old rows rather than
		// stack onto them.
		goodList.clear();
		// Unwraps Result, then data, and splits that array into element strings; json2Bean turns
		// each one into a LingdanhyListInfo.
		String reData = JsonDealTool.getOnedata(JsonDealTool.getOnedata(result,
				"Result"), "data");
		String[] res = JsonDealTool.getArray(reData);

		LingdanhyListInfo info;
		for (int i = 0; i < res.length; i++) {
			String mes = res[i];
			info = JsonDealTool.json2Bean(mes, LingdanhyListInfo.class);
			goodList.add(info);
		}

		// 设置adapter
		adapter = new LingDanGoodListAdapter(LingDanGoodsActivity.this,
				goodList);

		// Each call builds a new adapter over goodList. setMoreData calls notifyDataSetChanged on
		// this field, so it assumes a first page has already arrived.
		lView.setAdapter(adapter);

	}

	public void setMoreData(String result) throws JSONException {
		String reData = JsonDealTool.getOnedata(JsonDealTool.getOnedata(result,
				"Result"), "data");
		String[] res = JsonDealTool.getArray(reData);
		LingdanhyListInfo info;
		for (int i = 0; i < res.length; i++) {
			String mes = res[i];
			info = JsonDealTool.json2Bean(mes, LingdanhyListInfo.class);
			goodList.add(info);
		}
		// The new rows went into the list the adapter already wraps, so a change notification is
		// all that is needed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no logged-in user, the login prompt from DialogTool gets this class name and the
		// detail screen is not opened.
		if (chinaApp.getUserInfo() == null) {//没有登陆
			DialogTool.dialog(LingDanGoodsActivity.this,
					"com.et.chinaqiyun.activity.LingDanGoodsActivity", (ChinaAppliction) getApplication());
		} else {
			// The row comes from the parent's own adapter at the clicked position, and its id is
			// the only extra passed to LingDanhuoyuanInfoActivity.
			LingdanhyListInfo info = (LingdanhyListInfo) parent
					.getItemAtPosition(position);
			Intent i = new Intent(this, LingDanhuoyuanInfoActivity.class);
			i.putExtra("id", info.getId());
			startActivity(i);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful picks change anything. Code 1 updates the start field and codes, code 2
		// updates the destination, and the list is not reloaded until the next search, refresh or
		// load-more.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				// The picker's list must have at least four entries: the name, then province, city
				// and town codes.
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));
				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				Toast.makeText(LingDanGoodsActivity.this, startList.get(0),
						Toast.LENGTH_LONG).show();
			} else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));
				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				Toast.makeText(LingDanGoodsActivity.this, endList.get(0),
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
			i.putExtra("tag", "com.et.chinaqiyun.activity.LingDanGoodsActivity");
			startActivityForResult(i, 1);
			break;
		case R.id.btn_search_goodlist:// 搜索
			// Searching reloads page 1 with the current codes through setData, which replaces the
			// list.
			getDate("1");
			break;
		case R.id.sendend:// 目的地
			i = new Intent(this, ChooseCityActivity.class);
			i.putExtra("tag", "com.et.chinaqiyun.activity.LingDanGoodsActivity");
			startActivityForResult(i, 2);
			break;
		// Swap trades the two shown names and each province, city and town pair. It stops only
		// when both fields are blank, so one filled field simply moves across.
		case R.id.changeimg:// 交换
			String sd = sendStart.getText().toString();
			String ed = sendend.getText().toString();
			if (sd.equals("") && ed.equals("")) {
				Toast.makeText(LingDanGoodsActivity.this, "请选择起始位置", Toast.LENGTH_LONG).show();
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
        case R.id.btnsendcy:// 发车源
            // The same login test as onItemClick guards opening SendCheYuanActivity.
            if (chinaApp.getUserInfo() == null) {
                DialogTool.dialog(LingDanGoodsActivity.this,
                        "com.et.chinaqiyun.activity.LingDanGoodsActivity",
                        (ChinaAppliction) getApplication());
            } else {
                Intent iSend = new Intent(LingDanGoodsActivity.this,
                        SendCheYuanActivity.class);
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
			// Pull-to-refresh repeats the page 1 request with whatever codes are set now.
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

			// Taking 2 off firstVisibleItem plus visibleItemCount turns it into a data row count;
			// 20 rows shown with first 14 and count 8 gives 20.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			// 当滚到最底部且不再滚动的时候
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A row count not divisible by 10, such as 23, means the last page was short;
					// a toast is shown and the early return keeps PointState true.
					if (lastVisibleIndex % 10 != 0) {
						Toast.makeText(LingDanGoodsActivity.this, "无新数据", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					FootView.setVisibility(View.VISIBLE);
					// The page to fetch is the number of full pages held plus 1, for example 10
					// rows give "2".
					getMoreDate((adapter.getCount() / 10 + 1) + "");
				}
				// Set false even if a load was already pending, so idle callbacks at the bottom
				// send nothing more until the reply comes back.
				PointState = false;
			}
		}

	}
}

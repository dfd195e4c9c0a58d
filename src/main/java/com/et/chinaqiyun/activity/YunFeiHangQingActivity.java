/*
 * Shows a paged list of freight-rate entries that can be filtered by start and end place, with
 * pull-to-refresh and load-more at the bottom. getDate asks for page 1 when the screen is created,
 * on search and on top refresh; it uses a loading dialog, and the reply, RESULT_OK or RESULT_FAIL,
 * replaces the list. getMoreDate asks for later pages without a dialog, and its reply,
 * RESULT_TWO_OK or RESULT_TWO_FAIL, is appended. The two places come from ChooseCityActivity with
 * request codes 1 and 2: element 0 of the returned list is shown, and elements 1 to 3 are sent as
 * province, city and town codes. PointState keeps a new page load from starting while one is
 * already running.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.LvSousuojieguoAdapter;
import com.et.chinaqiyun.bean.YfhqListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 运费行情列表
 *
 */
public class YunFeiHangQingActivity extends Activity implements View.OnClickListener {
	/**
	 * Used as buttons: clicking either one opens the city picker instead of taking typed text.
	 */
	EditText sendStart, sendend;
	LvSousuojieguoAdapter adapter;
	MyTopListView lView;
	
	/**
	 * Null until the matching place is picked; index 0 holds the display name and indices 1 to 3
	 * hold the province, city and town codes.
	 */
	ArrayList<String> startList = null;
	ArrayList<String> endList = null;
	ChinaAppliction chinaApp;
	// 小滚筒
	View FootView;
	/**
	 * Computed on each bottom scroll callback and compared with the adapter count.
	 */
	int lastVisibleIndex;
	// 判断是否要加载数据
	boolean PointState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yun_fei_hang_qing);
		chinaApp=(ChinaAppliction) getApplication();
		InItObj();
		getDate("1");
	}

	/**
	 * The footer is added here, before setData ever sets an adapter, and stays hidden until a
	 * next-page load starts.
	 */
	public void InItObj() {
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		lView = (MyTopListView) findViewById(R.id.lv_mtxw);
		// 添加顶部刷新
		lView.setonRefreshListener(new ReFishTop());
		// 添加底部滚动改造
		lView.setonaBottomListener(new OnBottomDateListener());
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		lView.addFooterView(FootView);
		FootView.setVisibility(View.GONE);
		ImageView sendBtn = (ImageView) findViewById(R.id.sendbtn);
		sendBtn.setOnClickListener(this);

		Button entreBtn = (Button) findViewById(R.id.btn_search_yfhq);
		entreBtn.setOnClickListener(this);
		// 始发地点，目的地点、点击进入选择城市的界面（设置出发地）
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		// 目的地点
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);

	}

	// 到达页面加载数据
	public void getDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/transpFeeAction_queryList.action";
		AjaxParams params = new AjaxParams();
		// Used while either side has not been picked: the fields then hold "" for the unpicked
		// side and the picked codes for the other. With only a start chosen, loadingProv is
		// provCodes and unloadingProv is "".
		if (startList==null || endList==null) {
			params.put("loadingProv", provCodes);
			params.put("loadingCity", cityCodes);
			params.put("loadingTown", townCodes);
			params.put("unloadingProv", provCodez);
			params.put("unloadingCity", cityCodez);
			params.put("unloadingTown", townCodez);
		params.put("pageNo", pagerNum);
		Log.d("tag", "loadingProv=nulll");
		}else{
		// Both places have been picked, so the codes come straight from the two lists; they match
		// what onActivityResult copied into the fields.
		params.put("loadingProv", startList.get(1));
		params.put("loadingCity", startList.get(2));
		params.put("loadingTown", startList.get(3));
		params.put("unloadingProv", endList.get(1));
		params.put("unloadingCity", endList.get(2));
		params.put("unloadingTown", endList.get(3));
		params.put("pageNo", pagerNum);
		Log.d("tag", "loadingProv="+startList.get(1));
		Log.d("tag", "unloadingProv="+endList.get(1));
		Log.d("tag", "unloadingTown="+endList.get(3));
		}
		int loadFlag = ResultCode.RESULT_OK;
		int erroFlag = ResultCode.RESULT_FAIL;
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, loadFlag, erroFlag);
		basethread.thread(url);
	}

	/**
	 * Serves both page-1 and next-page replies; both page-1 outcomes end the top-refresh
	 * animation.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				lView.onRefreshComplete();
				String result = msg.getData().getString("result");
				try {
					String ok = JsonDealTool.getOnedata(result, "Success");
					if (ok.equals("true")) {
						setData(result);
					} else {
						// 返回失败信息
						Toast.makeText(YunFeiHangQingActivity.this,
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
				// 更多数据加载
				String resultString = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(resultString, "Success").equals(
							"true")) {
						setMoreData(resultString);
						// 添加一个判断，当点击底部加载时 小滚筒隐藏
					} else {
						Toast.makeText(
								YunFeiHangQingActivity.this,
								JsonDealTool.getOnedata(resultString, "Error"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The footer is hidden and PointState reset whatever the outcome, so the next
				// bottom scroll can start a new load.
				if (FootView != null
						&& FootView.getVisibility() == View.VISIBLE) {

					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			case ResultCode.RESULT_TWO_FAIL:
				// 加载错误时小滚筒不加载
				if (FootView != null
						&& FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			}

		};
	};

	// 数据的解析
	List<YfhqListInfo> list_yf = new ArrayList<YfhqListInfo>();

	/**
	 * Replaces the whole list with page 1 and sets a new adapter, which also makes the list scroll
	 * back to the top.
	 */
	public void setData(String result) throws JSONException {
		String resultString = JsonDealTool.getOnedata(result, "Result");
		String arrayStr = JsonDealTool.getOnedata(resultString, "data");
		String strArray[] = JsonDealTool.getArray(arrayStr);
		list_yf.clear();
		// This first instance is always overwritten inside the loop.
		YfhqListInfo item = new YfhqListInfo();
		for (int i = 0; i < strArray.length; i++) {
			String str = strArray[i];
			item = JsonDealTool.json2Bean(str, YfhqListInfo.class);
			list_yf.add(item);
		}
		// 数据适配
		adapter = new LvSousuojieguoAdapter(list_yf, getApplicationContext());
		lView.setAdapter(adapter);
	}

	// 假如多一页数据
	public void setMoreData(String result) throws JSONException {
		String resultString = JsonDealTool.getOnedata(result, "Result");
		String arrayStr = JsonDealTool.getOnedata(resultString, "data");
		String strArray[] = JsonDealTool.getArray(arrayStr);
		YfhqListInfo item = new YfhqListInfo();
		for (int i = 0; i < strArray.length; i++) {
			String str = strArray[i];
			item = JsonDealTool.json2Bean(str, YfhqListInfo.class);
			list_yf.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	// 更多数据的加载
	public void getMoreDate(String pagerNum) {
		String url = "http://203.0.113.10/ttoc/transpFeeAction_queryList.action";
		AjaxParams params = new AjaxParams();
		if (startList==null || endList==null) {
			params.put("loadingProv", provCodes);
			params.put("loadingCity", cityCodes);
			params.put("loadingTown", townCodes);
			params.put("unloadingProv", provCodez);
			params.put("unloadingCity", cityCodez);
			params.put("unloadingTown", townCodez);
		params.put("pageNo", pagerNum);
		}else{
		params.put("loadingProv", startList.get(1));
		params.put("loadingCity", startList.get(2));
		params.put("loadingTown", startList.get(3));
		params.put("unloadingProv", endList.get(1));
		params.put("unloadingCity", endList.get(2));
		params.put("unloadingTown", endList.get(3));
		params.put("pageNo", pagerNum);
		}
		// The TWO codes send this reply to the append branch of mHandler rather than the replace
		// branch.
		int loadFlag = ResultCode.RESULT_TWO_OK;
		int erroFlag = ResultCode.RESULT_TWO_FAIL;
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(
				this, mHandler, params, loadFlag, erroFlag);
		basethread.thread(url);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				// Request code 1 is the start place and 2 is the end place; the returned list must
				// have at least four entries.
				startList = data.getExtras().getStringArrayList("result");
				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				sendStart.setText(startList.get(0));
				Toast.makeText(this, startList.get(0), Toast.LENGTH_LONG)
						.show();
			} else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				sendend.setText(endList.get(0));
				Toast.makeText(this, endList.get(0), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Picking a place only fills the filter; a new query runs on search or refresh.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.sendstart:
			Intent i1 = new Intent(this, ChooseCityActivity.class);
			i1.putExtra("tag", "com.et.chinaqiyun.activity.YunFeiHangQingActivity");
			startActivityForResult(i1, 1);
			break;

		case R.id.sendend:
			Intent i2 = new Intent(this, ChooseCityActivity.class);
			i2.putExtra("tag", "com.et.chinaqiyun.activity.YunFeiHangQingActivity");
			startActivityForResult(i2, 2);
			break;
		case R.id.sendbtn:
			// Posting a new rate requires a logged-in user; without one the user only gets a
			// toast.
			if (chinaApp.getUserInfo() == null) {
			Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
			} else{
			Intent i = new Intent(this, SendYFHQActivity.class);
			startActivity(i);
			}
			break;
		case R.id.btn_search_yfhq:
			getDate("1");
			break;
		}
	}

	/**
	 * Fallback codes for getDate and getMoreDate; "s" fields hold the start place and "z" fields
	 * the end place, and each stays "" until that place is picked.
	 */
	String provCodes = "";
	String provCodez = "";
	String cityCodes = "";
	String cityCodez = "";
	String townCodes = "";
	String townCodez = "";

	/**
	 * 顶部刷新
	 * 
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		/**
		 * A pull from the top always reloads page 1 with the current filter.
		 */
		public void onRefresh() {
			// 数据的加载
			getDate("1");
		}
	}

	/**
	 * 底部刷新
	 * 
	 */
	public class OnBottomDateListener implements
			MyTopListView.OnAddBottomListener {
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			// lastVisibleItemPosition
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A count that is a multiple of 10 means the last page came back full, so the
					// next page is requested: count 20 asks for page 3. Any other count shows
					// "无新数据" and leaves PointState unchanged.
					if (lastVisibleIndex % 10 == 0) {
						FootView.setVisibility(View.VISIBLE);
						getMoreDate(String.valueOf(adapter.getCount() / 10 + 1));
					} else {
						Toast.makeText(YunFeiHangQingActivity.this, "无新数据",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Blocks further loads until mHandler gets the next-page reply and sets PointState
				// back to true.
				PointState = false;
			}
		}
	}

}

/*
 * Shows a paged list of car sources that can be searched by loading and unloading region, and
 * opens a detail screen when the user taps an entry. Page one is fetched through getDate, whose
 * reply comes back to mHandler as RESULT_OK and replaces the list in setData. Later pages are
 * fetched through getMoreDate when the list is scrolled to its bottom; their replies come back as
 * RESULT_TWO_OK and are appended by setMoreData. The six region code fields are filled by the city
 * picker in onActivityResult and sent with every request. The PointState flag and the footer view
 * together mark whether a next-page request is in progress.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.MtCarListAdapter;
import com.et.chinaqiyun.bean.MT_CarListInfo;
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

public class Mt_Search_CarListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	View FootView;
	MyTopListView lView;
	MtCarListAdapter adapter;
	ChinaAppliction chinaApp;
	/**
	 * True while no next-page request is pending. The bottom listener sets it to false, and
	 * mHandler sets it back to true on either RESULT_TWO_OK or RESULT_TWO_FAIL.
	 */
	boolean PointState = true;
	int lastVisibleIndex;
	/**
	 * Fields ending in "s" hold the loading region and fields ending in "z" hold the unloading
	 * region. They stay empty strings until a region is picked, and are sent to the server as they
	 * are.
	 */
	String provCodes = "";
	String cityCodes = "";
	String townCodes = "";
	String cityCodez = "";
	String provCodez = "";
	String townCodez = "";
	EditText sendStart;
	EditText sendend;
	ArrayList<String> startList = null;
	ArrayList<String> endList = null;
	/**
	 * The single list the adapter shows. setData clears and refills it, while setMoreData appends
	 * to it.
	 */
	List<MT_CarListInfo> carList= new ArrayList<MT_CarListInfo>();
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// The refresh indicator is stopped before the reply is parsed, so it ends even
				// when parsing throws.
				lView.onRefreshComplete(); 
				String result;
				result=msg.getData().getString("result");
				try {								
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						setData(result);
					} else {
						Toast.makeText(Mt_Search_CarListActivity.this,
								(JsonDealTool.getOnedata(result, "Error")), Toast.LENGTH_SHORT).show();	
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.RESULT_TWO_OK:
				String resultMore = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(resultMore, "Success").equals(
							"true")) {
						setMoreData(resultMore);
					}else {
						Toast.makeText(Mt_Search_CarListActivity.this, JsonDealTool.getOnedata(resultMore, "Error"), Toast.LENGTH_SHORT).show();
					}				
				} catch (JSONException e) {			
					e.printStackTrace();
				}
				// The footer is hidden and the flag is reset whether or not the reply succeeded,
				// so the next bottom scroll can request a page again.
				if (FootView != null &&FootView.getVisibility() == View.VISIBLE) {
					FootView.setVisibility(View.GONE);
					}	
					PointState = true;
				break;
			case ResultCode.RESULT_FAIL:
				lView.onRefreshComplete(); 
				break;
				
			case ResultCode.RESULT_TWO_FAIL:
				if(FootView != null && FootView.getVisibility() == View.VISIBLE){
					FootView.setVisibility(View.GONE);
				}
				
				PointState = true;
				break;
			default:
				break;
			}		
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt__search__car_list);
		chinaApp = (ChinaAppliction)getApplication();
		chinaApp.addActivity(this);
		InItObj();
		
		// The first page is loaded as soon as the screen opens, with every region code still
		// empty.
		getDate("1");
	}
	public void InItObj(){
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		ImageView changBtn = (ImageView)findViewById(R.id.changeimg);
		changBtn.setOnClickListener(this);
		lView = (MyTopListView) findViewById(R.id.lv_mtcar);
		lView.setOnItemClickListener(this);
		lView.setonRefreshListener(new ReFishTop());
		lView.setonaBottomListener(new OnBottomDateListener());

		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added as a non-selectable row and stays hidden until a next-page request
		// starts.
		lView.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
		Button entreBtn = (Button)findViewById(R.id.btn_search_carlist);
		entreBtn.setOnClickListener(this);
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		Button btnsendhy=(Button) findViewById(R.id.btnsendhy);
		btnsendhy.setOnClickListener(this);

	}
	/**
	 * Sends the six region codes with a fixed page size of 10 and shows a loading dialog. The
	 * outcome is delivered to mHandler as RESULT_OK or RESULT_FAIL.
	 */
	public void getDate(String PagerNum) {
		String url = "http://203.0.113.10/ttoc/carSourceAction_queryCoalCarSource.action";	
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		params.put("pageNo", PagerNum);
		params.put("pageSize", "10");
		params.put("carType", "6");
		
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	public void setData(String idata) throws JSONException {
		// The list is cleared first so that a new search or refresh replaces the rows instead of
		// adding to them. A new adapter is then set on every call.
		carList.clear();
		String dsData = JsonDealTool.getOnedata(idata, "Result");
		dsData = JsonDealTool.getOnedata(dsData, "data");
		String[] kmList = JsonDealTool.getArray(dsData);
		for (int i = 0; i < kmList.length; i++) {
			String kme = kmList[i];
			MT_CarListInfo info = JsonDealTool.json2Bean(kme, MT_CarListInfo.class);
			carList.add(info);
		}
		adapter= new MtCarListAdapter(this, carList);
		lView.setAdapter(adapter);
		
	}


	/**
	 * 获取更多数据
	 * @param PagerNum
	 */
	public void getMoreDate(String PagerNum) {
		String url = "http://203.0.113.10/ttoc/carSourceAction_queryCoalCarSource.action";
		AjaxParams params = new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("unloadingProv", provCodez);
		params.put("unloadingCity", cityCodez);
		params.put("unloadingTown", townCodez);
		params.put("pageNo", PagerNum);
		params.put("pageSize", "10");
		params.put("carType", "6");
		
		// Uses no dialog. The RESULT_TWO codes send the reply down the append path in mHandler
		// instead of the replace path.
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(this, mHandler, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}

	/**
	 * 设置更多数据
	 * @param idata
	 * @throws JSONException
	 */
	public void setMoreData(String idata) throws JSONException {
		String dsData = JsonDealTool.getOnedata(idata, "Result");
		dsData = JsonDealTool.getOnedata(dsData, "data");
		String[] kmList = JsonDealTool.getArray(dsData);
		for (int i = 0; i < kmList.length; i++) {
			String kme = kmList[i];
			MT_CarListInfo info = JsonDealTool.json2Bean(kme, MT_CarListInfo.class);
			carList.add(info);	

		}
		// Relies on the adapter that setData created, because the appended items go into the same
		// carList that adapter holds.
		adapter.notifyDataSetChanged();
		
	
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick leaves the previous region text and codes
		// as they were.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				// The picker's list holds the display name at index 0 and the province, city and
				// town codes at indexes 1 to 3.
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));
				provCodes = startList.get(1);
				cityCodes = startList.get(2);
				townCodes = startList.get(3);
				Toast.makeText(this, startList.get(0), Toast.LENGTH_LONG).show();
			}else if (requestCode == 2) {
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));
				provCodez = endList.get(1);
				cityCodez = endList.get(2);
				townCodez = endList.get(3);
				Toast.makeText(this, endList.get(0), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.sendstart:
			Intent startIntent = new Intent(this, ChooseCityActivity.class);
			startIntent.putExtra("tag", "com.et.chinaqiyun.activity.Mt_Search_CarListActivity");
			// Request code 1 marks the start field and 2 marks the end field; onActivityResult
			// matches on these codes.
			startActivityForResult(startIntent, 1);
			break;
		case R.id.btn_search_carlist:
			// A search always starts again from page 1 with the codes currently chosen.
			getDate("1");
			break;
		case R.id.sendend:
			Intent endIntent = new Intent(this, ChooseCityActivity.class);
			endIntent.putExtra("tag", "com.et.chinaqiyun.activity.Mt_Search_CarListActivity");
			startActivityForResult(endIntent, 2);
			break;
		case R.id.changeimg:
			String st = sendStart.getText().toString();
			String ed = sendend.getText().toString();
			// The swap is refused only when both fields are empty. If just one is filled, the text
			// and codes are still exchanged with the empty side.
			if (st.equals("") &&ed.equals("") ) {
				Toast.makeText(this, "请选择起始位置", Toast.LENGTH_LONG).show();
			}else {
				String sd = st;
				sendStart.setText(ed);
				sendend.setText(sd);
				
				String pc = provCodes;
				provCodes = provCodez;
				provCodez = pc;
				
				String cc = cityCodes;
				cityCodes = cityCodez;
				cityCodez = cc;
				
				String tc = townCodes;
				townCodes = townCodez;
				townCodez = tc;
			}
			break;
		case R.id.btnsendhy:
			// Users who are not logged in get the dialog from DialogTool instead of the publishing
			// screen.
			if(chinaApp.getUserInfo()==null){
				DialogTool.dialog(Mt_Search_CarListActivity.this, "com.et.chinaqiyun.activity.Mt_Search_CarListActivity", (ChinaAppliction)getApplication());
			}else{
				Intent iSend= new Intent(Mt_Search_CarListActivity.this, SendHuoYuanActivity.class);
				startActivity(iSend);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1,
			int position, long arg3) {
		// Opening a detail entry also requires a logged-in user. Otherwise, only the item's id is
		// passed to the detail screen.
		if(chinaApp.getUserInfo()==null){
			DialogTool.dialog(this, "com.et.chinaqiyun.activity.Mt_Search_CarListActivity", (ChinaAppliction)getApplication());
		}else{
			MT_CarListInfo info = (MT_CarListInfo) adapterView.getItemAtPosition(position);
			Intent intent = new Intent(this, MeitancheyuanInfoActivity.class);
			intent.putExtra("id", info.getId());
			startActivity(intent);
		}
	}
	
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			getDate("1");
			// 刷新数据(请求服务器，搜索数据);
		}
	}

	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			// Worked example: with firstVisibleItem 3 and visibleItemCount 9 the result is 10,
			// which matches an adapter holding 10 items, so a next page is due.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			// 判断滚动到底部
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {	
				if(PointState ){
					// Pages hold 10 items, so a count that is not a multiple of 10 means the last
					// page came back short. For example, 17 items gives 17 % 10 = 7, which shows
					// "no new data" and returns without changing the flag.
					if(lastVisibleIndex % 10 != 0 ){
						Toast.makeText(Mt_Search_CarListActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
						return;
					}
					FootView.setVisibility(View.VISIBLE);
					// Worked example: 20 loaded items gives 20 / 10 + 1 = 3, the next page to ask
					// for.
					int pageNo = (adapter.getCount() / 10 + 1 ); 
					getMoreDate(pageNo+"");
				}	
	
				// The flag is set to false at the bottom even when no request was started here.
				// Only mHandler turns it back to true.
				PointState = false;
			}
		}
	}
}

/*
 * Lists local goods sources for a loading area identified by province, city and town codes. The
 * codes come either from Baidu location updates, converted by CommonTools.getCode, or from
 * ChooseCityActivity; once a city has been chosen, location updates no longer overwrite it. The
 * search button and pull-to-refresh both load page 1 with a loading dialog, which replaces the
 * list. Scrolling to the bottom and stopping there requests the next 10-entry page without a
 * dialog, and that page is appended to the list. Both kinds of request report to mHandler, using
 * the what codes RESULT_OK/RESULT_FAIL and RESULT_TWO_OK/RESULT_TWO_FAIL respectively. Tapping an
 * item or the send button first requires a logged-in user.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.BenDiGoodsListAdapter;
import com.et.chinaqiyun.bean.LocalGoodsListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.CommonTools;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class BendiGoodsListActivity extends Activity implements View.OnClickListener,android.widget.AdapterView.OnItemClickListener{
	private MyLocationListener mMyLocationListener;
	/**
	 * The three codes are sent with every page request and stay empty strings until a location fix
	 * or a city choice sets them.
	 */
	String provCodes="";
	String cityCodes="";
	String townCodes="";
	/**
	 * Stays null until ChooseCityActivity returns. From then on, onReceiveLocation skips every
	 * fix.
	 */
	ArrayList<String> startList=null;
	/**
	 * This list is shared with the adapter. setData clears and refills it, while setMoreData
	 * appends to it.
	 */
	List<LocalGoodsListInfo> bdList=new ArrayList<LocalGoodsListInfo>();
	BenDiGoodsListAdapter adapter;
	private LocationClient mLocationClient;
	EditText sendStart;
	EditText sendend;
	ChinaAppliction chinaApp;
	MyTopListView lView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bendi_goods_list);
		chinaApp = (ChinaAppliction) getApplication();
		mMyLocationListener = new MyLocationListener();
		chinaApp.addActivity(this);
		// The location client belongs to the application object. This activity registers its own
		// listener here and unregisters it in onDestroy.
		mLocationClient = chinaApp.mLocationClient;
		InItObj();
		// 定位设置
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的时间间隔为5000ms
		option.setOpenGps(true);
		// Requests a fix every 5000 ms until the client is stopped, either in onStop or after the
		// first usable address.
		option.setScanSpan(5000);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 返回的定位结果包含手机机头的方向
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(mMyLocationListener);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		mLocationClient.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
	}
	public void InItObj() {
		LinearLayout back=(LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		lView=(MyTopListView) findViewById(R.id.lv_bdgoods);
		lView.setOnItemClickListener(this);
		// 下拉刷新和添加底部数据加载更多
		lView.setonRefreshListener(new ReFishTop());
		lView.setonaBottomListener(new OnBottomDateListener());
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added as a non-selectable row and then hidden. It is shown only while a
		// bottom page is loading.
		lView.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
		
		Button entreBtn=(Button) findViewById(R.id.btn_search_goodlist);
		entreBtn.setOnClickListener(this);
		sendStart=(EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		Button btnsendcy=(Button) findViewById(R.id.btnsendcy);
		btnsendcy.setOnClickListener(this);
	}
	public void getDate(String pagerNum){
		String url="http://203.0.113.10/ttoc/goodsSourceAction_localGoodsSource.action";
		AjaxParams params=new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
		// Page replies arrive as RESULT_OK or RESULT_FAIL, which keeps them separate from the
		// bottom-page replies.
		BaseDatePostThread basethread=new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.i("java", "");
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// onRefreshComplete is called on both success and failure, so the pull-to-refresh
				// header is always reset.
				lView.onRefreshComplete();
				String result=msg.getData().getString("result");
				try {
					String success=JsonDealTool.getOnedata(result, "Success");
					if(success.equals("true")){
						setData(result);
					}else{
						Toast.makeText(BendiGoodsListActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.RESULT_FAIL:
				lView.onRefreshComplete();
				break;
			//以下是添加底部数据
			case ResultCode.RESULT_TWO_OK:
				String result2=msg.getData().getString("result");
				try {
					String success2=JsonDealTool.getOnedata(result2, "Success");
					if(success2.equals("true")){
						setMoreData(result2);
					}else{
						Toast.makeText(BendiGoodsListActivity.this, JsonDealTool.getOnedata(result2, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// After either bottom-page outcome, the footer is hidden and PointState is set
				// back to true, which re-enables the bottom trigger.
				if(FootView!=null&&FootView.getVisibility()==View.VISIBLE){
					FootView.setVisibility(View.GONE);
				}
				PointState=true;
				break;
			case ResultCode.RESULT_TWO_FAIL:
				if(FootView!=null&&FootView.getVisibility()==View.VISIBLE){
					FootView.setVisibility(View.GONE);
				}
				PointState=true;
				break;
			}
		};
	};
	
	public void setData(String result) throws JSONException{
		// Every page-1 reply discards the current entries and installs a new adapter over the
		// refilled list.
		bdList.clear();
		String Result=JsonDealTool.getOnedata(result, "Result");
		String data=JsonDealTool.getOnedata(Result, "data");
		String[] array=JsonDealTool.getArray(data);
		for (int i = 0; i < array.length; i++) {
			String s=array[i];
			LocalGoodsListInfo info=JsonDealTool.json2Bean(s, LocalGoodsListInfo.class);
			bdList.add(info);
		}
		adapter=new BenDiGoodsListAdapter(this, bdList);
		lView.setAdapter(adapter);
	}
	/**--------------------------底部数据点击加载--------------------------**/
	/**--------------------------底部数据点击加载--------------------------**/
	/**--------------------------底部数据点击加载--------------------------**/
	boolean PointState = true;
	View FootView;
	// 是滑动到最后一行的
	int lastVisibleIndex = 0;

	/**
	 * 下拉刷新
	 * 
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
				getDate("1");
		}
	}
	/**
	 * 滑动到底部刷新
	 * 
	 */
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			// For example, with firstVisibleItem 3 and visibleItemCount 9, the index is 10; if the
			// adapter also holds 10 entries, the bottom has been reached.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A count that is not a multiple of 10 means the last page came back short.
					// For example, with 23 entries the user is told there is no new data and
					// nothing is requested.
					if (lastVisibleIndex % 10 != 0) {
						Toast.makeText(BendiGoodsListActivity.this, "无新数据", Toast.LENGTH_SHORT)
								.show();
							return;
					} else {
						FootView.setVisibility(View.VISIBLE);
						// The next page number is count / 10 + 1. For example, 20 entries request
						// page "3".
						getMoreDate(adapter.getCount() / 10 + 1 + "");
					}

				}
	     		// Blocks further bottom requests until the reply handler sets the flag back to
	     		// true. The no-new-data branch returns before this line, so it leaves the flag set
	     		// to true.
	     		PointState = false;
			}
		}
	}
	/**
	 * 获取底部数据
	 * 
	 * @param pagerNum
	 */
	public void getMoreDate(String pagerNum) {
		String url="http://203.0.113.10/ttoc/goodsSourceAction_localGoodsSource.action";
		AjaxParams params=new AjaxParams();
		params.put("loadingProv", provCodes);
		params.put("loadingCity", cityCodes);
		params.put("loadingTown", townCodes);
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		BaseDateNoDialPostThread basethread=new BaseDateNoDialPostThread(this, mHandler, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}
	/**
	 * 将数据添加在底部
	 * 
	 * @param result
	 * @throws JSONException 
	 */
	public void setMoreData(String result) throws JSONException {
		String Result=JsonDealTool.getOnedata(result, "Result");
		String data=JsonDealTool.getOnedata(Result, "data");
		String[] array=JsonDealTool.getArray(data);
		for (int i = 0; i < array.length; i++) {
			String s=array[i];
			LocalGoodsListInfo info=JsonDealTool.json2Bean(s, LocalGoodsListInfo.class);
			bdList.add(info);
		}
		adapter.notifyDataSetChanged();
	}
	/*-----------------------------给出发地赋值-------------------------------*/
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each lookup depends on the one before it: the province code is needed to look up the
			// city, and the city code is needed to look up the town.
			if (location != null && startList == null) {// 用户选过起运地后，定位不再覆盖它
				String province = location.getProvince();// 获取省
				String city = location.getCity();// 获取市
				String disTrict = location.getDistrict();// 获取区
				provCodes=CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getProvList.action", province);
				cityCodes=CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getCityList.action?provCode="+provCodes, city);
				townCodes=CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getTownList.action?cityCode="+cityCodes, disTrict);
				
				boolean a = (province==null);
				boolean b = (city==null);
				boolean c = (disTrict==null);
				// Uses non-short-circuit & to combine the checks. The text is set and updates stop
				// unless all three parts are null, and any single null part appears as "null" in
				// the text.
				if(!(a&b&c)){
					sendStart.setText(province+" "+city+" "+disTrict);
					mLocationClient.stop();
				}
				
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(chinaApp.getUserInfo()==null){
			// A user who is not logged in gets the DialogTool dialog, tagged with this class name,
			// instead of the detail screen.
			DialogTool.dialog(BendiGoodsListActivity.this, "com.et.chinaqiyun.activity.BendiGoodsListActivity", (ChinaAppliction) getApplication());
		}else{
			// The item is read through the parent view rather than by indexing bdList, so the
			// list's own row positions are used.
			LocalGoodsListInfo info=(LocalGoodsListInfo) parent.getItemAtPosition(position);
			Intent i=new Intent(this,BendiGoodsInfoActivity.class);
			i.putExtra("id", info.getId());
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.sendstart:
			Intent i1=new Intent(this,ChooseCityActivity.class);
			i1.putExtra("tag","com.et.chinaqiyun.activity.BendiGoodsListActivity");
			// The request code 1 is never checked; onActivityResult switches only on the result
			// code.
			startActivityForResult(i1, 1);
			break;
		case R.id.btn_search_goodlist:
			String sd=sendStart.getText().toString().trim();
			// Only the displayed text is checked here. The three codes may still be empty when
			// page 1 is requested.
			if(sd.equals("")){
				Toast.makeText(BendiGoodsListActivity.this, "请选择地市", Toast.LENGTH_LONG).show();
			}else{
				getDate("1");
			}
			break;
		case R.id.btnsendcy:
			if(chinaApp.getUserInfo()==null){
				DialogTool.dialog(BendiGoodsListActivity.this, "com.et.chinaqiyun.activity.BendiGoodsListActivity", (ChinaAppliction) getApplication());
			}else{
				Intent iSend = new Intent(this,SendCheYuanActivity.class);
				startActivity(iSend);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned "result" list is read by position: index 0 is the display
		// text, and indexes 1 to 3 are the province, city and town codes. Setting startList here
		// also stops later location fixes from replacing the chosen city.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b=data.getExtras();
			startList=b.getStringArrayList("result");
			sendStart.setText(startList.get(0));
			provCodes=startList.get(1);
			cityCodes=startList.get(2);
			townCodes=startList.get(3);
			Toast.makeText(BendiGoodsListActivity.this, startList.get(0), Toast.LENGTH_LONG).show();
			break;
		}
	}
}

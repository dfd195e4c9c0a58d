/*
 * Shows a two-tab list of coal supply and coal demand entries, each tab paged ten rows at a time
 * from one list action that takes a type parameter. Tapping a tab slides the indicator image,
 * switches typeTag, and either shows that tab's cached rows again or fetches page 1.
 * Pull-to-refresh also fetches page 1, and scrolling to the end fetches the next page. Replies
 * reach mHandler, which tells the tabs apart by an added 1000 and sends first pages to setDate and
 * later pages to setMoreDate. typeTag, the two lists, the two adapters and PointState are shared
 * by all these paths.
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
import com.et.chinaqiyun.adapters.MeiTanGongYingAdapter;
import com.et.chinaqiyun.adapters.MeiTanXuQiuAdapter;
import com.et.chinaqiyun.bean.DemandListInfo;
import com.et.chinaqiyun.bean.SupplyListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 煤碳供需
 */
public class MeiTanGXActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout mLinearLayout;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private int mScreenWidth;
	private int item_width;
	/**
	 * Tab order matters: index 0 is the supply tab and index 1 the demand tab, and DhListener maps
	 * the tapped index to typeTag by that order.
	 */
	private String[] kinds = { "煤炭供应", "煤炭需求" };
	/**
	 * Holds the tab TextViews in the same order as kinds, so TextChangeColor can recolor them by
	 * the tapped index.
	 */
	List<TextView> textList = new ArrayList<TextView>();
	//上拉加载
	MyTopListView lv;
	MeiTanGongYingAdapter gyAdapter;
	MeiTanXuQiuAdapter xqAdapter;
	View FootView;
	int lastVisibleIndex;
	/**
	 * Guards next-page loading. It is cleared when the list end is reached and set again only when
	 * mHandler gets a next-page success or failure code. Because there is one flag for both tabs,
	 * a pending next-page request on either tab blocks another until it answers.
	 */
	boolean PointState = true;	
	//app
	ChinaAppliction chinaApp;
	//typetag
	String typeTag = "supply";
	/**
	 * Per-tab row caches that outlive tab switches; setDate replaces a list's contents and
	 * setMoreDate appends to it.
	 */
	List<SupplyListInfo> list_supply = new ArrayList<SupplyListInfo>();
	List<DemandListInfo> list_demand = new ArrayList<DemandListInfo>();
	/**
	 * Codes 100/101 answer the first-page load from getDate and 200/201 answer the next-page load
	 * from getMoreDate; 1000 is added to them for the demand tab.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes below 1000 came from a supply request. The % 1000 below strips the demand
			// offset, so both tabs share the same case labels.
			String tag = msg.what < 1000 ? "supply" : "demand";//发起请求的栏目
			switch (msg.what % 1000) {
			case ResultCode.RESULT_OK:
				//加载数据
				lv.onRefreshComplete();
				if (!tag.equals(typeTag)) {//已切走的栏目的第一页不用，回到该栏目时重新获取
					break;
				}
				String result = msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result, "Success").equals("true")){
						// setDate reads typeTag itself; the check above guarantees it equals tag
						// here.
						setDate(result);
					}else{
						Toast.makeText(MeiTanGXActivity.this, JsonDealTool.getOnedata(result,"Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.RESULT_FAIL:
				//加载失败
				lv.onRefreshComplete();
				break;

			case ResultCode.RESULT_TWO_OK:
				//加载更多数据
				String resultStr = msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(resultStr, "Success").equals("true")){					
						// tag, not typeTag, is passed, so a page that arrives after a tab switch
						// still lands in the list that requested it.
						setMoreDate(resultStr, tag);
					}else{
						Toast.makeText(MeiTanGXActivity.this, JsonDealTool.getOnedata(resultStr, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This sits after the try, so it also runs when the reply reports failure or fails
				// to parse, letting the next scroll to the end request again.
				if(FootView!=null){
					if(FootView.getVisibility()==View.VISIBLE){
						FootView.setVisibility(View.GONE);
					}
				}
				PointState=true;
				break;
			case ResultCode.RESULT_TWO_FAIL:
				//加载失败
				if(FootView!=null){
					if(FootView.getVisibility()==View.VISIBLE){
						FootView.setVisibility(View.GONE);
					}
				}
				PointState=true;
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mei_tan_gx);
		chinaApp = (ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);
		// Half the screen width rounded to the nearest pixel, with the indicator image sized to
		// one tab: 1081 px gives 540.5 + 0.5 = 541.
		item_width = (int) (mScreenWidth / 2.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		// initNav needs mScreenWidth from above, and lv and FootView must exist before any reply
		// reaches mHandler.
		initNav();
		InItObj();
		getDate(typeTag,"1");
	}
	public void InItObj(){
		ImageView sendBtn = (ImageView) findViewById(R.id.sendbtn);
		sendBtn.setOnClickListener(this);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);
		lv = (MyTopListView) findViewById(R.id.lv_mtxw);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		lv.setOnItemClickListener(this);
		// The footer is added hidden and not selectable. The bottom listener shows it while a next
		// page loads, and mHandler hides it again.
		FootView = View.inflate(this, R.layout.newlist_footview, null);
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
			// The first tab starts highlighted because typeTag starts as supply.
			if (i == 0) {
				view.setTextColor(Color.parseColor("#89B508"));
			}
			textList.add(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Each tab cell gets the screen width divided by the tab count and a fixed height of
			// 80 px. Integer division happens before the 0.5 is added, so 1081 px gives 540.
			mLinearLayout.addView(layout,
					(int) (mScreenWidth / kinds.length + 0.5), 80);
			layout.setOnClickListener(new DhListener());
			// The tab index stored here is what DhListener reads back.
			layout.setTag(i);
		}

	}
	/**
	 * The indicator's current x offset, kept so each slide starts where the last one ended.
	 */
	int start = 0;

	public class DhListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int local = (Integer) v.getTag();
			// Slides from the last offset to this tab's slot: with item_width 541, tapping tab 1
			// from tab 0 animates 0 → 541 and then stores 541 in start. setFillAfter keeps the
			// image at the end position, since a view animation does not move the view itself.
			TranslateAnimation mAnimation = new TranslateAnimation(start,
					item_width * local, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			start = item_width * local;
			TextChangeColor.changeTextColor(textList, local);
			// A tab switch never discards cached rows: a non-empty list is shown again through a
			// new adapter without a request, and only an empty list triggers a page-1 fetch.
			if(local==0){
				typeTag="supply";
				if (list_supply.size()==0) {
					lv.setAdapter(null);//不再显示上一栏目的数据
					getDate(typeTag, "1");
				}else {
					gyAdapter = new MeiTanGongYingAdapter(list_supply, MeiTanGXActivity.this);
					lv.setAdapter(gyAdapter);
				}
			}else{
				typeTag="demand";
				if (list_demand.size()==0) {
					lv.setAdapter(null);//不再显示上一栏目的数据
					getDate(typeTag, "1");
				}else {
					xqAdapter = new MeiTanXuQiuAdapter(list_demand, MeiTanGXActivity.this);
					lv.setAdapter(xqAdapter);
				}
			}
		}

	}
	/**
	 * 加载数据		
	 * @param typeTag 类型：供应supply，需求demand
	 * @param numPager 页数
	 */
	public void getDate(String typeTag,String numPager){
		String url = "http://203.0.113.10/ttoc/coalAction_coalList.action";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		params.put("type", typeTag);
		params.put("pageNo", numPager);
		// The bottom listener's % 10 and / 10 arithmetic relies on this page size of 10.
		params.put("pageSize", "10");
		//线程
		int tab = typeTag.equals("supply") ? 0 : 1000;
		BaseDatePostThread dateThread = new BaseDatePostThread(this, mHandler, dial, params, tab + ResultCode.RESULT_OK, tab + ResultCode.RESULT_FAIL);
		dateThread.thread(url);
	}
	public void setDate(String result) throws JSONException{
		// Expects the reply's Result object to hold a data array. Each element becomes a bean of
		// the current tab's type.
		String dr = JsonDealTool.getOnedata(result, "Result");
		String datas = JsonDealTool.getOnedata(dr, "data");
		String[] darrays = JsonDealTool.getArray(datas);
		if(typeTag.equals("supply")){
			// Clearing drops the first page and any pages appended after it, so a refresh starts
			// the tab over from page 1.
			list_supply.clear();
			for (int i = 0; i < darrays.length; i++) {
				String s = darrays[i];
				SupplyListInfo info = JsonDealTool.json2Bean(s, SupplyListInfo.class);
				list_supply.add(info);
			}
			// A new adapter is set rather than notified, so the list shows these rows even after a
			// tab switch set no adapter.
			gyAdapter=new MeiTanGongYingAdapter(list_supply, this);
			lv.setAdapter(gyAdapter);
		}else{
			list_demand.clear();
			for (int i = 0; i < darrays.length; i++) {
				String s = darrays[i];
				DemandListInfo info = JsonDealTool.json2Bean(s, DemandListInfo.class);
				list_demand.add(info);
			}
			xqAdapter=new MeiTanXuQiuAdapter(list_demand, this);
			lv.setAdapter(xqAdapter);
		}
	}
	/**
	 * 加载更多数据		
	 * @param typeTag 类型：供应supply，需求demand
	 * @param numPager 页数
	 */
	public void getMoreDate(String typeTag,String numPager){
		String url = "http://203.0.113.10/ttoc/coalAction_coalList.action";
		AjaxParams params = new AjaxParams();
		params.put("type", typeTag);
		params.put("pageNo", numPager);
		params.put("pageSize", "10");
		//线程
		int tab = typeTag.equals("supply") ? 0 : 1000;
		// Unlike getDate, no LoadDialogDao is built, and the next-page codes make mHandler append
		// instead of replace.
		BaseDateNoDialPostThread dateThread = new BaseDateNoDialPostThread(this, mHandler, params, tab + ResultCode.RESULT_TWO_OK, tab + ResultCode.RESULT_TWO_FAIL);
		dateThread.thread(url);
	}
	public void setMoreDate(String result, String typeTag) throws JSONException{
		String dr = JsonDealTool.getOnedata(result, "Result");
		String datas = JsonDealTool.getOnedata(dr, "data");
		String[] darrays = JsonDealTool.getArray(datas);
		// Appends to the list of the tab that asked and refreshes its adapter instead of replacing it.
		if(typeTag.equals("supply")){
			for (int i = 0; i < darrays.length; i++) {
				String s = darrays[i];
				SupplyListInfo info = JsonDealTool.json2Bean(s, SupplyListInfo.class);
				list_supply.add(info);
			}
			// Relies on gyAdapter already existing; next-page requests are only sent while the
			// matching adapter is non-null.
			gyAdapter.notifyDataSetChanged();
		}else{
			for (int i = 0; i < darrays.length; i++) {
				String s = darrays[i];
				DemandListInfo info = JsonDealTool.json2Bean(s, DemandListInfo.class);
				list_demand.add(info);
			}
			xqAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.sendbtn:
			// Publishing requires a logged-in user, and the publish screen that opens matches the
			// current tab.
			if(chinaApp.getUserInfo()==null){
				Toast.makeText(MeiTanGXActivity.this, "请先登录...", Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent();
				if(typeTag.equals("supply")){
					i.setClass(MeiTanGXActivity.this, MT_GY_SendActivity.class);
				}else{
					i.setClass(MeiTanGXActivity.this, MT_XQ_SendActivity.class);
				}
				this.startActivity(i);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(typeTag.equals("supply")){
			// The cast relies on typeTag matching the adapter currently set on the list; a tab
			// switch takes the other tab's rows off the list before they can be tapped.
			SupplyListInfo infos = (SupplyListInfo) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent();
			intent.setClass(MeiTanGXActivity.this, MeitangongyingInfoActivity.class);
			intent.putExtra("id", infos.getId());
			this.startActivity(intent);
		}else{
			DemandListInfo infod = (DemandListInfo) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent();
			intent.setClass(MeiTanGXActivity.this, MeitanxuqiuInfoActivity.class);
			intent.putExtra("id", infod.getId());
			this.startActivity(intent);
		}
		
	}
	/**
	 * 刷新数据
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			getDate(typeTag,"1");
		}		
	}
	/**
	 * 上拉加载更多
	 */
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener{

		@Override
		public void onaBottomRefresh(int firstItemIndex, int scrollState, int visibleItemCount) {
			// Example: firstItemIndex 3 and visibleItemCount 9 give 10. With 10 supply rows loaded
			// that equals getCount, 10 % 10 is 0, and page 10 / 10 + 1 = 2 is requested. With 15
			// rows the end is at 15 and 15 % 10 is 5, so a short last page is taken to mean there
			// is no more data.
			lastVisibleIndex = firstItemIndex + visibleItemCount - 2;
			if(typeTag.equals("supply")){
				if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && gyAdapter != null && (lastVisibleIndex == gyAdapter.getCount())) {
					if(PointState){
						Log.d("aaa", "count=="+gyAdapter.getCount());
						Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
						// A count that is not a multiple of 10 means the last page came back
						// short. Returning here skips clearing PointState, so scrolling back to
						// the end shows the toast again.
						if(lastVisibleIndex%10!=0){
							Toast.makeText(MeiTanGXActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
							return;
						}
						FootView.setVisibility(View.VISIBLE);
						int count = (gyAdapter.getCount()/10)+1;
						getMoreDate(typeTag, count+"");
					}
					// Cleared even when PointState was already false, so repeated idle events at
					// the end send nothing until mHandler sets it again.
					PointState = false;
				}
			}else{
				// Same steps as the supply branch, using the demand adapter and list.
				if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && xqAdapter != null && (lastVisibleIndex == xqAdapter.getCount())) {
					if(PointState){
						Log.d("aaa", "count=="+xqAdapter.getCount());
						Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
						if(lastVisibleIndex%10!=0){
							Toast.makeText(MeiTanGXActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
							return;
						}
						FootView.setVisibility(View.VISIBLE);
						int count = (xqAdapter.getCount()/10)+1;
						getMoreDate(typeTag, count+"");
					}
					PointState = false;
				}
			}
		}
		
	}

}

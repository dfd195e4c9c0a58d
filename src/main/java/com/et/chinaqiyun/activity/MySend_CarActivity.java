/*
 * Shows the signed-in user's own vehicle-source posts in one list, switched between three tabs
 * (本地, 零担, 煤炭) that each keep their own cached list and adapter. Tab taps, pull-down refresh and
 * scroll-to-bottom all call GetDate or GetMoreDate, which post to the server on a
 * BaseDatePostThread with mHandler as the reply target. The handler splits each reply's what code
 * back into the requesting tab and the outcome, then fills or extends that tab's list. typeTag
 * names the tab on screen and PointState blocks overlapping page loads, so both must stay in step
 * with every request.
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
import com.et.chinaqiyun.adapters.BenDiCarListAdapter;
import com.et.chinaqiyun.adapters.LingDanCarListAdapter;
import com.et.chinaqiyun.adapters.MtCarListAdapter;
import com.et.chinaqiyun.bean.LingdancyListInfo;
import com.et.chinaqiyun.bean.LocalCarListInfo;
import com.et.chinaqiyun.bean.MT_CarListInfo;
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

public class MySend_CarActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout mLinearLayout;//所能滚动的控件NavigationBar(你想要滑动外面加个ScorllView，然后使用它就可以)
	private HorizontalScrollView mHorizontalScrollView;//显示部分控件的HorizontalScrollView
	private int mScreenWidth; //屏幕宽度
	/**
	 * Pixel width of one tab, a third of the screen rounded to nearest; it sets the indicator's
	 * width and the distance each tab switch slides it.
	 */
	private int item_width;//每个栏目的宽度
	private ImageView mImageView;//指示标志
	private String[] kinds= {"本地","零担","煤炭"};//内容
	List<TextView> textList=new ArrayList<TextView>();//顶部显示的几个滑动栏目的list
	ChinaAppliction chinaApp;
	/**
	 * Server type code of the visible tab: tab 0 is "2", tab 1 is "3", tab 2 is "1", so tab index
	 * and type code are not the same number.
	 */
	String typeTag="2";//默认是本地
	
	
	MyTopListView lv;
	MtCarListAdapter adapter;
	LingDanCarListAdapter adapter_ld;
	BenDiCarListAdapter adapter_bd;
	
	/**
	 * Cleared when a next-page request starts and set again only when its success or failure
	 * message arrives.
	 */
	boolean PointState=true;//是否响应上拉刷新
	View FootView;
	/**
	 * Each tab's list outlives adapter swaps, so switching back to a tab reuses what it already
	 * loaded instead of asking again.
	 */
	List<MT_CarListInfo> carList_mt=new ArrayList<MT_CarListInfo>();
	List<LingdancyListInfo> carList_ld=new ArrayList<LingdancyListInfo>();
	List<LocalCarListInfo> bdList=new ArrayList<LocalCarListInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_send__car);
		chinaApp=(ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; //获得我们需要使用到的屏幕宽度
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);//指示标志
		// For a 1080-pixel screen this is 1080/3.0+0.5 = 360.5, truncated to 360.
		item_width=(int) (mScreenWidth/3.0+0.5);//顶部每个按钮的宽度
		mImageView.getLayoutParams().width=item_width;
		initNav();
		InItObj();
		
		// Only the default tab is loaded at start; the other tabs load on their first tap.
		GetDate(typeTag,"1");
	}
	public void InItObj(){
		LinearLayout backBtn=(LinearLayout)findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);

		lv=(MyTopListView) findViewById(R.id.lv_mtxw);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());//上啦刷新监听
		lv.setOnItemClickListener(this);
		
		FootView=View.inflate(this, R.layout.newlist_footview, null);//上啦刷新显示的底部
		// Added before any adapter is set and marked not selectable; it stays hidden until a
		// bottom load starts.
		lv.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
	}
	public void initNav() { //向NavigationBar添加kinds
		for (int i = 0; i < kinds.length; i++){
			RelativeLayout layout=new RelativeLayout(getBaseContext());
			TextView view = new TextView(getBaseContext());
			view.setTextColor(Color.BLACK);
			view.setText(kinds[i]);
			view.setTextSize(18);
			// Only the first tab starts highlighted, which matches typeTag's default of "2".
			if (i==0) {
				view.setTextColor(Color.parseColor("#89B508"));
			}
			textList.add(view);
			android.widget.RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view,param);
			// Each cell is a third of the screen wide and 80 pixels high; the tag set just below
			// is the tab index that DhListener reads.
			mLinearLayout.addView(layout,(int)((mScreenWidth / 3)+0.5f),80);//添加layout到导航栏里面
			layout.setOnClickListener(new DhListener());
			layout.setTag(i);
			
		}
	}
	/**
	 * 获取第一页车源信息
	 */
	public void GetDate(String type,String pagerNum){
		String url="http://203.0.113.10/ttoc/carSourceAction_myCarSource.action";
		AjaxParams params=new AjaxParams();
		params.put("userId", chinaApp.getUserInfo().getUserId());
		params.put("IDCode", chinaApp.getUserInfo().getIDCode());
		params.put("pageNo", "1");
		params.put("type", type);
		LoadDialogDao dial=new LoadDialogDao(MySend_CarActivity.this, "加载中...");
		// The type code sits in the thousands place of the message code: type "3" with a given
		// result code sends 3000 plus that code. The handler's /1000 and %1000 only decode it
		// while the ResultCode values stay below 1000.
		int tab=Integer.parseInt(type)*1000;//what的千位是发起请求的栏目
		BaseDatePostThread dateThread=new BaseDatePostThread(MySend_CarActivity.this, mHandler, dial, params, tab+ResultCode.RESULT_OK, tab+ResultCode.RESULT_FAIL);
		dateThread.thread(url);
	}
	/**
	 * 加载第一页车源信息
	 * @param str
	 * @throws JSONException 
	 */
	public void  setMtDate(String str) throws JSONException{
		// Clearing first makes a refresh replace the tab's rows instead of adding to them.
		carList_mt.clear();//先清空
		// Expects the reply's Result object to hold a data array, each element being one item's
		// JSON; a parse error leaves the list cleared and is passed up to the handler.
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			MT_CarListInfo info=JsonDealTool.json2Bean(s, MT_CarListInfo.class);
			carList_mt.add(info);
		}
		// A new adapter is built and attached here; the load-more methods rely on this adapter
		// field being the one on screen.
		adapter=new MtCarListAdapter(MySend_CarActivity.this, carList_mt);
		lv.setAdapter(adapter);
	}
	/**
	 * 加载第一页车源信息
	 * @param str
	 * @throws JSONException 
	 */
	public void setLdDate(String str) throws JSONException{
		carList_ld.clear();
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			LingdancyListInfo info=JsonDealTool.json2Bean(s, LingdancyListInfo.class);
			carList_ld.add(info);
		}
		adapter_ld=new LingDanCarListAdapter(MySend_CarActivity.this, carList_ld);
		lv.setAdapter(adapter_ld);
	}
	/**
	 * 加载第一页车源信息
	 * @param str
	 * @throws JSONException 
	 */
	public void setBdDate(String str) throws JSONException{
		bdList.clear();
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			LocalCarListInfo info=JsonDealTool.json2Bean(s, LocalCarListInfo.class);
			bdList.add(info);
		}
		adapter_bd=new BenDiCarListAdapter(MySend_CarActivity.this, bdList);
		lv.setAdapter(adapter_bd);
	}
	/**
	 * 上啦刷新过程中使用此方法获取新的车源信息
	 */
	public void GetMoreDate(String type,String pagerNum){
		// Same request as GetDate except the page number is sent and the reply uses the RESULT_TWO
		// codes, so the handler appends instead of replacing.
		String url="http://203.0.113.10/ttoc/carSourceAction_myCarSource.action";
		AjaxParams params=new AjaxParams();
		params.put("userId", chinaApp.getUserInfo().getUserId());
		params.put("IDCode", chinaApp.getUserInfo().getIDCode());
		params.put("pageNo", pagerNum);
		params.put("type", type);
		LoadDialogDao dial=new LoadDialogDao(MySend_CarActivity.this, "加载中...");
		int tab=Integer.parseInt(type)*1000;
		BaseDatePostThread dateThread=new BaseDatePostThread(MySend_CarActivity.this, mHandler, dial, params, tab+ResultCode.RESULT_TWO_OK, tab+ResultCode.RESULT_TWO_FAIL);
		dateThread.thread(url);
	}
	/**
	 * Appends a further page to the 煤炭 list and refreshes the current adapter without resetting
	 * the scroll position.
	 */
	public void setMoreMtDate(String str) throws JSONException{
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			MT_CarListInfo info=JsonDealTool.json2Bean(s, MT_CarListInfo.class);
			carList_mt.add(info);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * 上啦加载更多车源信息
	 * @param str
	 * @throws JSONException 
	 */
	public void setMoreLdDate(String str) throws JSONException{
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			LingdancyListInfo info=JsonDealTool.json2Bean(s, LingdancyListInfo.class);
			carList_ld.add(info);
		}
		adapter_ld.notifyDataSetChanged();
	}
	/**
	 * 上啦加载更多车源信息
	 * @param str
	 * @throws JSONException 
	 */
	public void setBdMoreDate(String str) throws JSONException{
		String[] data=JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
		for (int i = 0; i < data.length; i++) {
			String s=data[i];
			LocalCarListInfo info=JsonDealTool.json2Bean(s, LocalCarListInfo.class);
			bdList.add(info);
		}
		adapter_bd.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String kindId="";
		Intent i=new Intent();
		if (typeTag.equals("1")) {//煤炭
			MT_CarListInfo info=(MT_CarListInfo) arg0.getItemAtPosition(arg2);
			kindId=info.getId();
			i.setClass(MySend_CarActivity.this, MeitancheyuanInfoActivity.class);
		}else if(typeTag.equals("3")){//零单
			LingdancyListInfo info=(LingdancyListInfo) arg0.getItemAtPosition(arg2);
			kindId=info.getId();
			i.setClass(MySend_CarActivity.this, LingDancheyuanInfoActivity.class);
		}else if (typeTag.equals("2")) {//本地
			LocalCarListInfo info=(LocalCarListInfo) arg0.getItemAtPosition(arg2);
			i.setClass(MySend_CarActivity.this, BendiCarInfoActivity.class);
			kindId=info.getId();
			
		}
		// The chosen detail screen gets only the item id; if typeTag were none of the three codes,
		// no class would be set.
		i.putExtra("id", kindId);
		startActivity(i);
	
	}
	/**
	 * 处理handler消息
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Recovers the type code of the tab that sent the request, for example 3000 plus a
			// result code gives "3".
			String tag=String.valueOf(msg.what/1000);//发起请求的栏目
			switch (msg.what%1000) {
			case ResultCode.RESULT_OK:
				// The refresh header is closed even when the reply is about to be dropped, so a
				// pull-down never stays stuck.
				lv.onRefreshComplete();
				// A first-page reply for a tab the user has left is dropped; the empty cache makes
				// the tab fetch again when it is reopened.
				if (!tag.equals(typeTag)) {//已切走的栏目的第一页不用，回到该栏目时重新获取
					break;
				}
				String result=msg.getData().getString("result");
				try {
					String code=JsonDealTool.getOnedata(result, "Success");
					// The server signals success with the string "true" under Success; otherwise
					// its Error text is shown as a toast.
					if (code.equals("true")) {
						if (typeTag.equals("1")) {
							setMtDate(result);
						}else if (typeTag.equals("3")) {
							setLdDate(result);
						}else if (typeTag.equals("2")) {
							setBdDate(result);
						}
					}else {
						Toast.makeText(MySend_CarActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				break;
			case ResultCode.RESULT_FAIL://失败回调 
				// A failed first load only closes the refresh header; the tab's list stays as it
				// was, empty or not.
				lv.onRefreshComplete();
				
				break;
			case ResultCode.RESULT_TWO_OK://上啦加载数据成功回调
				String resultStr=msg.getData().getString("result");
				try {
					String tags=JsonDealTool.getOnedata(resultStr, "Success");
					if (tags.equals("true")) {
						
						// Uses the tag of the tab that asked rather than typeTag, so a page that
						// arrives after a tab switch still lands in its own list.
						if(tag.equals("1")){
							setMoreMtDate(resultStr);
						}else if (tag.equals("3")) {
							setMoreLdDate(resultStr);
						}else if (tag.equals("2")) {
							setBdMoreDate(resultStr);
						}
					}else{
						Toast.makeText(MySend_CarActivity.this, JsonDealTool.getOnedata(resultStr, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On both the success and failure of a bottom load the footer is hidden and
				// PointState is set again, so another page can be asked for.
				if (FootView!=null) {
					if (FootView.getVisibility()==View.VISIBLE) {
							FootView.setVisibility(View.GONE);
					}
				}
				PointState=true;
				
				break;
			case ResultCode.RESULT_TWO_FAIL://失败回调 
				if (FootView!=null) {
					if (FootView.getVisibility()==View.VISIBLE) {
							FootView.setVisibility(View.GONE);
					}
				}
				PointState=true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * X offset in pixels where the indicator rests after the last tab switch; it becomes the
	 * starting point of the next slide.
	 */
	int start=0;
	/*** 顶部滑动点击事件** */
	public class DhListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int local=(Integer) v.getTag();//获得当前点击的栏目代号，0、1、2
			// Slides the indicator from its old spot to the tapped cell, for example from 0 to
			// 2*360 = 720 when tab 2 is tapped on a 1080-pixel screen.
			TranslateAnimation mAnimation=new TranslateAnimation(start, item_width*local,0,0);//平移动画
			mAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
			mAnimation.setDuration(100);//动画持续时间0.1秒
			mImageView.startAnimation(mAnimation);//是用ImageView来显示动画的
			mHorizontalScrollView.invalidate();
			
			start=item_width*local;
				TextChangeColor.changeTextColor(textList, local);
				if (local==0) {
					typeTag="2";
					// An empty cache means the tab was never loaded, or its first reply was
					// dropped or failed, so page 1 is requested; a tab whose server list is empty
					// asks again on each visit.
					if (bdList.size()==0) {
						lv.setAdapter(null);//不再显示上一栏目的数据
						GetDate(typeTag,"1");
					}else {
						// A fresh adapter over the cached list keeps the adapter field in step
						// with the list view for the later load-more calls.
						adapter_bd=new BenDiCarListAdapter(MySend_CarActivity.this, bdList);
						lv.setAdapter(adapter_bd);
						
					}
				}else if (local==1) {
					typeTag="3";
					if (carList_ld.size()==0) {
						lv.setAdapter(null);//不再显示上一栏目的数据
						GetDate(typeTag,"1");
					}else {
						adapter_ld=new LingDanCarListAdapter(MySend_CarActivity.this, carList_ld);
						lv.setAdapter(adapter_ld);
					}
				}else if (local==2) {
					typeTag="1";
					if (carList_mt.size()==0) {
						lv.setAdapter(null);//不再显示上一栏目的数据
						GetDate(typeTag,"1");
					}else {
						adapter=new MtCarListAdapter(MySend_CarActivity.this, carList_mt);
						lv.setAdapter(adapter);
					}
				}
		}
	}
	/**
	 * 刷新事件
	 * 
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			GetDate(typeTag,"1");
		}
		
	}
	int lastVisibleIndex;
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener{

		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState, int visibleItemCount) {
			
			// Subtracting 2 makes this equal the adapter's item count when the footer row is in
			// view. Example: 10 rows, first visible 0 and 12 visible gives 10, which matches
			// getCount.
			lastVisibleIndex=firstVisibleItem+visibleItemCount-2;
			if (typeTag.equals("2")) {
				if (scrollState==OnScrollListener.SCROLL_STATE_IDLE&&adapter_bd!=null&&lastVisibleIndex==adapter_bd.getCount()) {//上啦到底部刷新
					if (PointState) {//防止数据加载重复
						Log.d("aaa", "count=="+adapter_bd.getCount());
						Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
						// Pages hold 10 rows, so a count that is not a multiple of 10 means the
						// last page was short and there is nothing more; with 15 rows the toast
						// shows and no request is made.
						if (lastVisibleIndex%10!=0) {
							Toast.makeText(MySend_CarActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
							return;
						}
						FootView.setVisibility(View.VISIBLE);
						// The next page number is count/10+1, so 10 loaded rows ask for page 2 and
						// 20 rows ask for page 3.
						GetMoreDate(typeTag,(adapter_bd.getCount()/10)+1+"");
					}
					// Cleared even when a load was already running, so scrolling at the bottom
					// again cannot start a second request before the handler replies.
					PointState=false;
				}
			}else if (typeTag.equals("3")) {
				if (scrollState==OnScrollListener.SCROLL_STATE_IDLE&&adapter_ld!=null&&lastVisibleIndex==adapter_ld.getCount()) {//上啦到底部刷新
					if (PointState) {//防止数据加载重复
						Log.d("aaa", "count=="+adapter_ld.getCount());
						Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
						if (lastVisibleIndex%10!=0) {
							Toast.makeText(MySend_CarActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
							return;
						}
						FootView.setVisibility(View.VISIBLE);
						GetMoreDate(typeTag,(adapter_ld.getCount()/10)+1+"");
					}
					PointState=false;
				}
			
			}else if (typeTag.equals("1")) {
				// Same test as the other two tabs, but on the 煤炭 adapter held in the field named
				// adapter.
				if (scrollState==OnScrollListener.SCROLL_STATE_IDLE&&adapter!=null&&lastVisibleIndex==adapter.getCount()) {//上啦到底部刷新
					if (PointState) {//防止数据加载重复
						Log.d("aaa", "count=="+adapter.getCount());
						Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
						if (lastVisibleIndex%10!=0) {
							Toast.makeText(MySend_CarActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
							return;
						}
						FootView.setVisibility(View.VISIBLE);
						GetMoreDate(typeTag,(adapter.getCount()/10)+1+"");
					}
					PointState=false;
				}
				
			}
		}
	}
}

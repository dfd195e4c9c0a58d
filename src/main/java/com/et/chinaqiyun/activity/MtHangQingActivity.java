/*
 * Lists market entries ten per page, with pull-to-refresh and load-more at the bottom. getData
 * requests page 1 with a loading dialog, and the reply reaches mHandler as RESULT_OK or
 * RESULT_FAIL. Scrolling to the end calls getMoreData without a dialog, and that reply comes back
 * as RESULT_TWO_OK or RESULT_TWO_FAIL. setData replaces listmarket and creates a new adapter,
 * while setMoreData appends and only notifies, so it relies on an adapter from an earlier setData.
 * PointState and FootView keep another page from being requested while one is pending.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.LvMeitanhqAdapter;
import com.et.chinaqiyun.bean.MarketListInfo;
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

public class MtHangQingActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	LinearLayout ll_back;
	MyTopListView lv;
	/**
	 * Shared by both loaders: setData clears it and refills it, and setMoreData appends to it.
	 */
	List<MarketListInfo> listmarket = new ArrayList<MarketListInfo>();
	LvMeitanhqAdapter adapter;
	View FootView;
	int lastVisibleIndex;
	/**
	 * True while a load-more may start. It is set false when a page request fires and back to true
	 * by either RESULT_TWO outcome.
	 */
	boolean PointState=true;
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				// Called for both outcomes of the page-1 request, before any parsing.
				lv.onRefreshComplete();
				Bundle bd=msg.getData();
				String result=bd.getString("result");
				try {
				boolean CodeFlag=JsonDealTool.getOnedata(result,"Success").equals("true")?true:false;
				if(CodeFlag){
				setData(result);
				}else{
                    Toast.makeText(MtHangQingActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			case ResultCode.RESULT_FAIL:				
				lv.onRefreshComplete();
			break;
			case ResultCode.RESULT_TWO_OK:
				Bundle b =msg.getData();
				String resultMore=b.getString("result");
				try {
					boolean CodeFlag=JsonDealTool.getOnedata(resultMore,"Success").equals("true")?true:false;				
					if(CodeFlag){
						setMoreData(resultMore);
					}else{
						Toast.makeText(MtHangQingActivity.this, JsonDealTool.getOnedata(resultMore, "Error"), Toast.LENGTH_SHORT).show();
					}

                } catch (JSONException e) {
                    e.printStackTrace();
                }
				// The footer is hidden and PointState reset whatever Success says, so a failed
				// page still allows a retry on the next idle scroll.
				if(FootView!=null){
					if(FootView.getVisibility()==View.VISIBLE){
						FootView.setVisibility(View.GONE);
					}
					PointState=true;
				}

				break;

			case ResultCode.RESULT_TWO_FAIL:				

				if(FootView!=null){
					if(FootView.getVisibility()==View.VISIBLE){
						FootView.setVisibility(View.GONE);
					}
					PointState=true;
				}
			break;
			default:

				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt_hang_qing);
		initObj();
		getData();
	}
	public void initObj(){
		
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		lv=(MyTopListView)findViewById(R.id.lv_mthq);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		FootView=View.inflate(this, R.layout.newlist_footview, null);
		// Added as a non-selectable footer and kept hidden until a page is being fetched.
		lv.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
	}
	
	public void getData(){
		String url= "http://203.0.113.10/ttoc/coalAction_marketList.action";
		AjaxParams params = new AjaxParams();
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");


		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	/**
	 * strpagerNo is the 1-based page number as text, computed by OnBottomDateListener from the
	 * current row count.
	 */
	public void getMoreData(String strpagerNo){
		String url= "http://203.0.113.10/ttoc/coalAction_marketList.action";
		AjaxParams params = new AjaxParams();
		params.put("pageNo",strpagerNo);

		params.put("pageSize", "10");

		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(this, mHandler,
				params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}
	public void setData(String str) throws JSONException{
		// Clearing first makes a pull refresh replace the rows rather than adding page 1 again.
		listmarket.clear();
		
			String data=JsonDealTool.getOnedata(str,"Result");
			String dataJson=JsonDealTool.getOnedata(data,"data");
			String[] array=JsonDealTool.getArray(dataJson);
			MarketListInfo mkb=new MarketListInfo();
			for (int i = 0; i < array.length; i++) {
				String json=array[i];
				mkb=JsonDealTool.json2Bean(json,MarketListInfo.class);
				listmarket.add(mkb);
			}
		// A new adapter is made on every full load, so setMoreData always notifies the adapter
		// from the latest setData.
		adapter=new LvMeitanhqAdapter(listmarket,this);
		lv.setAdapter(adapter);	
	}
	
	public void setMoreData(String str) throws JSONException{
		String data=JsonDealTool.getOnedata(str,"Result");
		String dataJson=JsonDealTool.getOnedata(data,"data");
		String[] array=JsonDealTool.getArray(dataJson);
		MarketListInfo mkb=new MarketListInfo();
		for (int i = 0; i < array.length; i++) {
			String json=array[i];
			mkb=JsonDealTool.json2Bean(json,MarketListInfo.class);
			listmarket.add(mkb);
		}
		// The rows were appended to listmarket, so notifying the adapter is enough; no new adapter
		// is made.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * A pull refresh reloads page 1 through getData, including the loading dialog, and so resets
	 * the list.
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener{
		@Override
		public void onRefresh() {
			getData();


		}

	}
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener{

		@Override
		public void onaBottomRefresh(int firstVisibleItem,
				int onScrollState, int visibleItemCount) {
			// Offset by 2 from the last visible cell. For example, first 2 and visible 10 give 10,
			// which matches an adapter holding 10 rows.
			lastVisibleIndex=firstVisibleItem+visibleItemCount-2;

			if(onScrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&lastVisibleIndex==adapter.getCount())
			{
				if(PointState){
					Log.d("aaa", "count=="+adapter.getCount());
					Log.d("aaa", "lastVisibleIndex=="+lastVisibleIndex);
				// Since lastVisibleIndex equals the count here, this tests whether the count is a
				// multiple of 10. With 20 rows it requests page 20/10+1 = 3. With 15 rows the last
				// page was short, so only the toast shows.
				if(lastVisibleIndex%10==0){

					FootView.setVisibility(View.VISIBLE);

					getMoreData((adapter.getCount()/10+1)+"");


				}else{
					Toast.makeText(MtHangQingActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
					// Returns before PointState is cleared, so the toast can appear again on later
					// idle scrolls at the bottom.
					return;

				}
				}
				// Reached after a request fires or when PointState is already false. It stays
				// false until mHandler gets a RESULT_TWO message.
				PointState=false;
			}


		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Goes through the parent's adapter, so the ListView maps the position instead of this
		// code indexing listmarket directly. The item's id is passed on as the "id" extra.
		MarketListInfo info=(MarketListInfo) parent.getItemAtPosition(position);
		String infoId=info.getId();
		Intent intent=new Intent();
		intent.setClass(MtHangQingActivity.this, MeitanhangqingInfoActivity.class);
		intent.putExtra("id", infoId);
		startActivity(intent);
	}


}

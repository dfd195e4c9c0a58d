/*
 * Shows a list of truck entries fetched from a server ten at a time. Pulling down reloads page
 * one, and reaching the bottom loads the next page. Both requests report back through mHandler
 * under different result codes: the first page goes to setData, which replaces the list and
 * adapter, and later pages go to setMoreData, which appends to the same list. The bottom listener
 * and the handler share PointState and the footer view so that only one more-request runs at a
 * time.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.LvHomepageAdapter;
import com.et.chinaqiyun.bean.TruckListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.threads.ThreadInterfaceObj;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class CarsNewsListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	LinearLayout ll_back;
	MyTopListView lv;
	View FootView;
	int lastVisibleIndex;
	/**
	 * True while a further page may be requested; cleared once a request is sent and set back when
	 * mHandler gets RESULT_TWO_OK or RESULT_TWO_FAIL.
	 */
	boolean PointState = true;
	LvHomepageAdapter lvAdapter;
	/**
	 * Backing list for the adapter; setData clears and refills it, and setMoreData appends to it.
	 */
	List<TruckListInfo> listtruck = new ArrayList<TruckListInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cars_news_list);
		InItObj();
		getDate("1");
	}

	public void InItObj()
	{
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		lv = (MyTopListView) findViewById(R.id.lv_carnews);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		
		FootView = View.inflate(this, R.layout.newlist_footview, null);
		// The footer is added before any adapter is set, and false keeps it from being selectable.
		lv.addFooterView(FootView, null, false);
		FootView.setVisibility(View.GONE);
	}

	public void getDate(String pagerNum)
	{
		String url = "http://203.0.113.10/ttoc/truckAction_truckInfoList.action";
		LoadDialogDao dial = new LoadDialogDao(CarsNewsListActivity.this, "加载中...");
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		// This thread shows the loading dialog and answers with RESULT_OK or RESULT_FAIL, which
		// mHandler routes to setData.
		ThreadInterfaceObj basethread = new BaseDatePostThread(CarsNewsListActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	
	public void setData(String str)throws JSONException
	{
		// Clearing first makes a refresh replace the rows shown rather than add to them.
		listtruck.clear();
		TruckListInfo trucklistinfo;
		String s2 = JsonDealTool.getOnedata(str,"Result");
		String s3 = JsonDealTool.getOnedata(s2,"data");
		String[] array = JsonDealTool.getArray(s3);
		trucklistinfo =new TruckListInfo();
		for(int i=0;i<array.length;i++)
		{
			String data = array[i];
			trucklistinfo = JsonDealTool.json2Bean(data, TruckListInfo.class);
			listtruck.add(trucklistinfo);
		}
		// setMoreData only notifies this adapter, so a page-one load must succeed before more
		// pages can be shown.
		lvAdapter = new LvHomepageAdapter(CarsNewsListActivity.this,listtruck);
		lv.setAdapter(lvAdapter);
	}
	
	public void getMoreData(String pagerNum)
	{
		String url = "http://203.0.113.10/ttoc/truckAction_truckInfoList.action";
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pagerNum);
		params.put("pageSize", "10");
		// Runs without a dialog, and its distinct codes make the handler append instead of
		// replace.
		BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(CarsNewsListActivity.this,mHandler,params,ResultCode.RESULT_TWO_OK,ResultCode.RESULT_TWO_FAIL);
		basethread.thread(url);
	}

	public void setMoreData(String str)throws JSONException
	{
		String s2 = JsonDealTool.getOnedata(str,"Result");
		String s3 = JsonDealTool.getOnedata(s2,"data");
		String[] array = JsonDealTool.getArray(s3);
		TruckListInfo trucklistinfo =new TruckListInfo();
		for(int i=0;i<array.length;i++)
		{
			String data = array[i];
			trucklistinfo = JsonDealTool.json2Bean(data, TruckListInfo.class);
			listtruck.add(trucklistinfo);
		}
		lvAdapter.notifyDataSetChanged();
	}
	
	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			getDate("1");
	}

	}

	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener{

		// loads the next page of 10 once the list has stopped at its last item
		@Override
		public void onaBottomRefresh(int firstVisibleIndex, int scrollState,
                   int visibleItemCount) {
		// Two is taken off the index past the last visible row: with 20 items, first visible 13
		// and 9 visible, this gives 20, equal to the adapter count, so the list is at its end.
		lastVisibleIndex = (firstVisibleIndex + visibleItemCount) - 2;
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == lvAdapter.getCount())
		{
			if(PointState == true)
			{
				Log.d("aaa", "count==" + lvAdapter.getCount());
                Log.d("aaa", "lastVisibleIndex==" + lastVisibleIndex);
				// A count that is not a multiple of the page size means the last page came back
				// short, so there is nothing more to load: 25 items leaves 5 and shows a toast, 20
				// leaves 0 and goes on.
				if(lastVisibleIndex % 10 != 0)
				{
					Toast.makeText(CarsNewsListActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
					return;
				}
				FootView.setVisibility(View.VISIBLE);
				// The next page number comes from the count: 20 items gives 20 / 10 + 1 = 3.
				getMoreData(lvAdapter.getCount() / 10 + 1 + "");
			}
			// Blocks repeat requests from further scroll events until the handler sets the flag
			// back.
			PointState = false;
		}
	}}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ll_back:finish();
			break;
		}
	}
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case ResultCode.RESULT_OK:
				// Stops the pull-down header whether or not the response parses.
				lv.onRefreshComplete();
			{
				Bundle bundle = msg.getData();
				String str = bundle.getString("result");
				try 
				{
					if(JsonDealTool.getOnedata(str, "Success").equals("true"))
					{
						setData(str);
					}
					else
					{
						String str1 = JsonDealTool.getOnedata(str,"Error");
						Toast.makeText(CarsNewsListActivity.this, str1, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			break;
			case ResultCode.RESULT_FAIL:
				lv.onRefreshComplete();
			break;
			case ResultCode.RESULT_TWO_OK:
			{
				Bundle bundle = msg.getData();
				String str = bundle.getString("result");
				try 
				{
					if(JsonDealTool.getOnedata(str, "Success").equals("true"))
					{
						setMoreData(str);
					}
					else
					{
						String str1 = JsonDealTool.getOnedata(str,"Error");
						Toast.makeText(CarsNewsListActivity.this, str1, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				if(FootView != null)
					{
					if(FootView.getVisibility() == View.VISIBLE)
					{
					FootView.setVisibility(View.GONE);
					}
					// Reset after either outcome so the next bottom scroll can request again.
					PointState = true;
					}
			}
			break;
			case ResultCode.RESULT_TWO_FAIL:
				if(FootView != null)
				{
				if(FootView.getVisibility() == View.VISIBLE)
				{
				FootView.setVisibility(View.GONE);
				}
				PointState = true;
				}
			break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TruckListInfo info = (TruckListInfo) parent.getItemAtPosition(position);		
		Intent i = new Intent(this, KachezixunInfoActivity.class);
		// The detail screen gets only the id of the tapped entry.
		i.putExtra("id", info.getId());
		startActivity(i);

	}

}

/*
 * Lets the user pick a vehicle kind from a grid filled by a server request, then hands the pick
 * back to the calling activity as a result. onCreate starts the request, and mHandler passes a
 * successful response to setDate, which parses it into CarKindsInfo items and sets the grid
 * adapter. The caller names the activity to return to in the "tag" extra, which onItemClick uses
 * as the class of the result intent.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.ChooseCarKindAdapter;
import com.et.chinaqiyun.bean.CarKindsInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDateThread;
import com.et.chinaqiyun.tools.JsonDealTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChooseCarKindsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	GridView lView;
	List<CarKindsInfo> list = new ArrayList<CarKindsInfo>();
	String activityTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car_kinds);
		InItObj();
		getCardKind();
		// The tag is read after the request starts, but mHandler handles the response on the main
		// thread only after onCreate returns, so the tag is set before any item can be tapped.
		activityTag = getIntent().getStringExtra("tag");
	}

	public void InItObj()
	{
		
		lView = (GridView) findViewById(R.id.grideview);
		lView.setOnItemClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	public void getCardKind()
	{
		String url = "http://203.0.113.10/ttoc/commonAction_getCarTypeList.action";
		// Sends no parameters; the reply comes back to mHandler as RESULT_OK or RESULT_FAIL.
		BaseDateThread basethread = new BaseDateThread(ChooseCarKindsActivity.this,mHandler, null, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);		
	}
	
	public void setDate(String result)throws JSONException
	{
		String s1 = JsonDealTool.getOnedata(result,"Result");
		String s2 = JsonDealTool.getOnedata(s1,"data");
		String[] array = JsonDealTool.getArray(s2);
		// Items are appended without clearing the list first, so each successful response adds to
		// what is already there.
		for(int i=0;i<array.length;i++)
		{
			String json = array[i];
			CarKindsInfo info = JsonDealTool.json2Bean(json, CarKindsInfo.class);
			list.add(info);
		}
		ChooseCarKindAdapter carAdapter = new ChooseCarKindAdapter(this, list);
		lView.setAdapter(carAdapter);
	}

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
			{
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				try 
				{
					// Only a "Success" value of exactly "true" fills the grid; any other value
					// shows the server's Error text as a toast.
					if(JsonDealTool.getOnedata(result, "Success").equals("true"))
					{
						setDate(result);
					}
					else
					{
						String str1 = JsonDealTool.getOnedata(result,"Error");
						Toast.makeText(ChooseCarKindsActivity.this, str1, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CarKindsInfo info = (CarKindsInfo) parent.getItemAtPosition(position);
		Intent i = new Intent(this, SendCheYuanActivity.class);
		// Replaces the component set by the constructor with the class named in the "tag" extra.
		i.setClassName(this, activityTag);
		i.putExtra("name", info.getName());
		i.putExtra("code", info.getCode());
		// The caller reads "name" and "code" from the intent.
		this.setResult(RESULT_OK, i);
		finish();
	}

}

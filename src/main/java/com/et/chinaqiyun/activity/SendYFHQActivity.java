/*
 * Lets a signed-in user publish a freight price listing. The start and end fields open
 * ChooseCityActivity for a result, and the publish button posts the route, price and contact to
 * the server. Picked places come back as string lists kept in startList and endList, and the post
 * reads them by index, so both places must be picked through the chooser first. The post runs in
 * BaseDatePostThread, which is given mHandler; the handler parses the JSON reply and closes the
 * screen on success.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 发布运费行情模块
 * */
public class SendYFHQActivity extends Activity implements View.OnClickListener{
	/**
	 * Only start, end and price are required before posting; contact and phone may go out empty.
	 */
	EditText sendStart,sendend,et_price,et_phone,et_contact;
	LinearLayout ll_back;
	Button btn_fabu;
	/**
	 * Each list is the chooser's result: index 0 is the text put in the field, and indexes 1 to 3
	 * are sent as province, city and town, so a list needs at least four entries.
	 */
	ArrayList<String> startList,endList;
	ChinaAppliction chinaApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a first start the lists stay null until a place is picked.
		if (savedInstanceState != null) {
			startList = savedInstanceState.getStringArrayList("startList");
			endList = savedInstanceState.getStringArrayList("endList");
		}
		setContentView(R.layout.activity_send_yfhq);
		chinaApp=(ChinaAppliction)getApplication();
		InItObj();
	}
	public void InItObj(){
		sendStart=(EditText)findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		sendend=(EditText)findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		btn_fabu=(Button)findViewById(R.id.btn_search_yfhq);
		btn_fabu.setOnClickListener(this);
		et_price=(EditText)findViewById(R.id.et_price_hq);
		et_contact=(EditText)findViewById(R.id.et_contact_hq);
		et_phone=(EditText)findViewById(R.id.et_phone_hq);
		
	}

	/** The places shown are restored with the screen, so their codes are kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("startList", startList);
		outState.putStringArrayList("endList", endList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回成功的情况
		switch (resultCode) {
			case RESULT_OK:
				// Request code 1 is the start place and 2 the end place, matching onClick. A
				// cancelled pick leaves the earlier list and text as they were.
				if(requestCode==1){
					startList=data.getExtras().getStringArrayList("result");
					sendStart.setText(startList.get(0));
					Toast.makeText(this, startList.get(0), Toast.LENGTH_LONG).show();
				}else if(requestCode==2){
					endList=data.getExtras().getStringArrayList("result");
					sendend.setText(endList.get(0));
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
		case R.id.ll_back://返回
			finish();
			break;
		case R.id.sendstart://点击选择起始地点
			Intent i1=new Intent(SendYFHQActivity.this,ChooseCityActivity.class);
			// Both requests send the same tag and are told apart only by the request code.
			i1.putExtra("tag", "com.et.chinaqiyun.activity.SendYFHQActivity");
			startActivityForResult(i1, 1);//跳转，并且返回处理数据
			break;
		case R.id.sendend://点击选择结束地点
			Intent i2=new Intent(SendYFHQActivity.this,ChooseCityActivity.class);
			i2.putExtra("tag", "com.et.chinaqiyun.activity.SendYFHQActivity");
			startActivityForResult(i2, 2);
			break;
		case R.id.btn_search_yfhq://发布
			String startText=sendStart.getText().toString(),
				   endText=sendend.getText().toString(),
				   priceText=et_price.getText().toString();
			if(startText.equals("")||endText.equals("")||priceText.equals("")){
				Toast.makeText(SendYFHQActivity.this, "部分信息部允许为空！", Toast.LENGTH_SHORT).show();
			}else {
				String url="http://203.0.113.10/ttoc/transpFeeAction_add.action";
				AjaxParams params=new AjaxParams();
				params.put("userId", chinaApp.getUserInfo().getUserId());
				params.put("IDCode", chinaApp.getUserInfo().getIDCode());
				// The place parts come from the stored lists, not from the field text.
				params.put("loadingProv", startList.get(1));
				params.put("loadingCity", startList.get(2));
				params.put("loadingTown", startList.get(3));
				params.put("unloadingProv", endList.get(1));
				params.put("unloadingCity", endList.get(2));
				params.put("unloadingTown", endList.get(3));
				params.put("price", et_price.getText().toString());
				params.put("contact", et_contact.getText().toString());
				params.put("phone", et_phone.getText().toString());
				LoadDialogDao dial=new LoadDialogDao(SendYFHQActivity.this, "发布中...");
				// The reply comes back to mHandler under ResultCode.RESULT_OK. The handler has no
				// case for RESULT_FAIL.
				BaseDatePostThread basethread=new BaseDatePostThread(SendYFHQActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
				basethread.thread(url);
				

			}
			break;

		default:
			break;
		}
	}
	
	//处理ui消息机制
	Handler mHandler=new Handler(){
		// Made as a field, the handler is bound to the main thread, so toasts and finish run
		// there. Success must be the string true; otherwise the reply's Error text is shown and
		// the form stays open.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK://发布运费行情
				String result_fabu=msg.getData().getString("result");
				try {
					//判断是否发布成功，然后在做处理
					if(JsonDealTool.getOnedata(result_fabu, "Success").equals("true")){
						//发布成功
						Toast.makeText(SendYFHQActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						//发布失败
						Toast.makeText(SendYFHQActivity.this, JsonDealTool.getOnedata(result_fabu, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is only logged, and the screen stays open.
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};


}

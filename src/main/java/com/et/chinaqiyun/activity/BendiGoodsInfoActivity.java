/*
 * Shows the details of one goods-source entry whose id arrives in the launching Intent under "id".
 * onCreate posts that id through BaseDatePostThread, and the reply comes back as a message to
 * mHandler. When the JSON reply has Success "true", the handler hides hideLayout and setData fills
 * the text views from the nested Result.data object. Tapping the phone number asks for
 * confirmation and then places a call to the number shown, while the back area finishes the
 * activity.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class BendiGoodsInfoActivity extends Activity implements View.OnClickListener{
	String id;
	TextView startLocal;
	TextView personName;
	TextView goodName;
	TextView yunfei;
	TextView carType;
	TextView phoneNum;
	TextView shuoming;
	TextView time;
	LinearLayout hideLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bendi_goods_info);
		// The id must be read before getData, which sends it as goodsSourceId; if the extra is
		// missing it stays null.
		id=getIntent().getStringExtra("id");
		// getData starts the request before InItObj looks up the views, and the handler only
		// writes to those view fields when a reply message arrives.
		getData();
		InItObj();
	}
	public void InItObj() {
		LinearLayout ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		startLocal=(TextView) findViewById(R.id.tv_loadingarea_bdhy);
		personName=(TextView) findViewById(R.id.tv_contact_bdhy);
		goodName=(TextView) findViewById(R.id.tv_goodname_bdhy);
		yunfei=(TextView) findViewById(R.id.tv_yunfei_bdhy);
		carType=(TextView) findViewById(R.id.tv_cartype_bdhy);
		phoneNum=(TextView) findViewById(R.id.tv_phone_bdhy);
		phoneNum.setOnClickListener(this);
		shuoming=(TextView) findViewById(R.id.tv_detail_bdhy);
		time=(TextView) findViewById(R.id.tv_time_bdhy);
		hideLayout=(LinearLayout) findViewById(R.id.hidelayout);
	}
	
	public void getData(){
		String url="http://203.0.113.10/ttoc/goodsSourceAction_goodsSourceInfo.action";
		AjaxParams params=new AjaxParams();
		params.put("goodsSourceId", id);
		LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread=new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	/**
	 * Only RESULT_OK is handled. A RESULT_FAIL message, or any other what code, is ignored, so the
	 * screen keeps its layout defaults and hideLayout stays visible.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result=msg.getData().getString("result");
				try {
					String success=JsonDealTool.getOnedata(result, "Success");
					// A reply whose Success is anything other than the exact string "true" shows
					// its "Error" field as a toast instead, and a JSON parse error is only
					// printed.
					if(success.equals("true")){
						hideLayout.setVisibility(View.GONE);
						setData(result);
					}else{
						Toast.makeText(BendiGoodsInfoActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		};
	};
	
	/**
	 * Unwraps the reply in two steps, first the top-level "Result" value and then its "data"
	 * object, and reads each field by key. A JSONException on any key propagates to the handler's
	 * catch, so views filled before the failing key keep their new text.
	 */
	public void setData(String result) throws JSONException{
		String Result=JsonDealTool.getOnedata(result, "Result");
		String data=JsonDealTool.getOnedata(Result, "data");
		startLocal.setText(JsonDealTool.getOnedata(data, "loadingAddr"));
		personName.setText(JsonDealTool.getOnedata(data, "goodsOwner"));
		goodName.setText(JsonDealTool.getOnedata(data, "goodsName"));
		yunfei.setText(JsonDealTool.getOnedata(data, "transFee"));
		carType.setText(JsonDealTool.getOnedata(data, "carType"));
		phoneNum.setText(JsonDealTool.getOnedata(data, "phone"));
		// These three values are only written to the log under the tag "url"; they do not affect
		// the display.
		Log.d("url", "phone="+JsonDealTool.getOnedata(data, "phone"));
		Log.d("url", "pubTime="+JsonDealTool.getOnedata(data, "pubTime"));
		Log.d("url", "detail="+JsonDealTool.getOnedata(data, "detail"));
		shuoming.setText(JsonDealTool.getOnedata(data, "detail"));
		time.setText(JsonDealTool.getOnedata(data, "pubTime"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_phone_bdhy:
			Dialog alertDialog = new AlertDialog.Builder(
					BendiGoodsInfoActivity.this)
					.setMessage(
							"将要拨打:" + phoneNum.getText().toString().trim())
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The number is read from phoneNum when the button is pressed,
									// so it is whatever setData last displayed, trimmed.
									// ACTION_CALL dials at once, without first opening the dialer.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ phoneNum
															.getText()
															.toString()
															.trim()));
									startActivity(intent);
								}
							}).create();// 创建对话框
			alertDialog.show();// 显示对话框
			break;
		default:
			break;
		}
		
	}

}

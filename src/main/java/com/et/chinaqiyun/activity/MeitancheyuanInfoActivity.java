/*
 * Shows the details of one car source entry, whose id comes from the launching intent's id extra.
 * onCreate binds the views, then getData posts that id. The reply comes back to handler, which on
 * a success flag hides hideLayout and fills the text views through setData; otherwise it toasts
 * the server's Error text. Tapping the phone number asks for confirmation and then starts a call
 * to the number that setData stored.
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

/**
 * 车源详情
 */
public class MeitancheyuanInfoActivity extends Activity implements View.OnClickListener{
	LinearLayout ll_back,hideLayout;
	TextView tv_zhongzhi,tv_lunaddr,tv_pubtime,tv_cartype,tv_carno,tv_transfee,tv_phone,tv_detail,passBy;
	String id;
	String phoneNo;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the success code is handled. RESULT_FAIL falls to default and leaves the screen
			// as it was, with hideLayout still showing.
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result, "Success").equals("true")){
						hideLayout.setVisibility(View.GONE);
						setData(result);
					}else{
						//请求失败
						String resultStr = JsonDealTool.getOnedata(result, "Error");
						Toast.makeText(MeitancheyuanInfoActivity.this, resultStr, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitancheyuan_info);
		Intent intent = getIntent();
		// getData sends this value as carSourceId, so it has to be read before getData runs below.
		id = intent.getStringExtra("id");
		initObj();
		getData();
	}
	
	public void initObj(){
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_lunaddr=(TextView) findViewById(R.id.tv_lunaddr_mtcy);
		tv_pubtime=(TextView) findViewById(R.id.tv_pubtime_mtcy);
		tv_cartype=(TextView) findViewById(R.id.tv_cartype_mtcy);
		tv_carno=(TextView) findViewById(R.id.tv_carno_mtcy);
		tv_transfee=(TextView) findViewById(R.id.tv_transfee_mtcy);
		tv_phone=(TextView) findViewById(R.id.tv_phone_mtcy);
		tv_phone.setOnClickListener(this);
		tv_detail=(TextView) findViewById(R.id.tv_detail_mtcy);
		passBy=(TextView) findViewById(R.id.tv_passby);
		hideLayout=(LinearLayout) findViewById(R.id.hidelayout);
		tv_zhongzhi=(TextView) findViewById(R.id.tv_zhongzhi);
		
	}
	/**
	 * 获取数据
	 */
	public void getData(){
		String url = "http://203.0.113.10/ttoc/carSourceAction_carSourceInfo.action";
		AjaxParams params = new AjaxParams();
		params.put("carSourceId", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		// The request carries only carSourceId. The plain RESULT_OK and RESULT_FAIL codes suffice
		// because this screen sends a single request.
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	
	public void setData(String str)throws JSONException{
		// Every field is read from the data object nested in Result before any view is touched, so
		// a JSONException from any read leaves all views unchanged. phoneNo is kept in a field
		// because the call dialog reads it later.
		String result = JsonDealTool.getOnedata(str, "Result");
		String data = JsonDealTool.getOnedata(result, "data");
		String pubTime = JsonDealTool.getOnedata(data, "pubTime");
		phoneNo = JsonDealTool.getOnedata(data, "phoneNo");
		String carType = JsonDealTool.getOnedata(data, "carType");
		String detail = JsonDealTool.getOnedata(data, "detail");
		String carNo = JsonDealTool.getOnedata(data, "carNo");
		
		String loadingAddr = JsonDealTool.getOnedata(data, "loadingAddr");
		String unloadingAddr = JsonDealTool.getOnedata(data, "unloadingAddr");
		String transFee = JsonDealTool.getOnedata(data, "transFee");
		String pbText = JsonDealTool.getOnedata(data, "passBy");
		tv_lunaddr.setText(loadingAddr);
		tv_zhongzhi.setText(unloadingAddr);
		tv_pubtime.setText(pubTime);
		tv_cartype.setText(carType);
		tv_carno.setText(carNo);
		tv_transfee.setText(transFee);
		tv_phone.setText(phoneNo);
		tv_detail.setText(detail);
		passBy.setText(pbText);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.tv_phone_mtcy:
			// ACTION_CALL dials without going through the dialer screen, so this dialog is the
			// only confirmation step. The number is whatever setData last stored in phoneNo.
			Dialog alertDialog = new AlertDialog.Builder(
			this).setMessage("将要拨打:"+phoneNo).setNegativeButton("取消", null).setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent phoneIntent = new  Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNo)); 
				//启动
				startActivity(phoneIntent);
				}
				}).create();
				alertDialog.show();
			break;

		default:
			break;
		}
	}
	
	
}

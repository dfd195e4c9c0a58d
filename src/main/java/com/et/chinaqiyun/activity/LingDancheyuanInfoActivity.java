/*
 * Loads one vehicle-source record from the server and shows it, and lets the user call the listed
 * phone number after confirming. The id comes from the launching Intent. initObj binds the views,
 * then getCarInfo posts the id on a BaseDatePostThread that reports back through handler. When the
 * response has a "true" Success flag, setCarInfo digs the record out of the nested JSON, fills the
 * views and keeps phoneNo. onClick then uses phoneNo for the dial dialog.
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

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class LingDancheyuanInfoActivity extends Activity implements View.OnClickListener {

	LinearLayout ll_back,hideLayout;
	TextView time, tvLaddr, tvUnladdr, tvCartype, tvCarno, tvTransfee,
			tvPhoneno, tvDetail,passBy;
	/**
	 * id is sent as carSourceId. phoneNo is set only in setCarInfo and is read by the dial dialog
	 * in onClick.
	 */
	String id,phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycheyuan_info);
		id = getIntent().getStringExtra("id");
		// initObj must run before getCarInfo, because the response callback writes into the views
		// that initObj looks up.
		initObj();
		getCarInfo();
	}

	public void initObj() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		tvLaddr = (TextView) findViewById(R.id.tv_loadingaddr);
		tvUnladdr = (TextView) findViewById(R.id.tv_unloadingaddr);
		tvCartype = (TextView) findViewById(R.id.huowuname);
		tvCarno = (TextView) findViewById(R.id.tv_carno);
		tvTransfee = (TextView) findViewById(R.id.tv_transfee);
		// The phone number is shown in the view with id hy_time, and onClick matches that same id
		// to open the dial dialog.
		tvPhoneno = (TextView) findViewById(R.id.hy_time);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		passBy = (TextView) findViewById(R.id.tv_passby);
		tvPhoneno.setOnClickListener(this);
		hideLayout = (LinearLayout) findViewById(R.id.hidelayout);
	}
	
	public void getCarInfo() {
		String url = "http://203.0.113.10/ttoc/carSourceAction_carSourceInfo.action";
		AjaxParams params = new AjaxParams();
		params.put("carSourceId",id);

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// The thread is given the handler, the loading dialog and both result codes. The handler
		// then reads the response text from the "result" key of the message data when msg.what is
		// RESULT_OK.
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views. Only RESULT_OK is handled, so any other code does
	 * nothing here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String SucessMsg = JsonDealTool.getOnedata(result,
							"Success");
					// If Success is anything other than "true", nothing is updated and hideLayout
					// stays visible.
					if (!SucessMsg.equals("true")) {

					} else {
						hideLayout.setVisibility(View.GONE);
						setCarInfo(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	public void setCarInfo(String result) throws JSONException {
		// The record sits two levels deep (Result, then data). Each level is passed on as text to
		// the next getOnedata call.
		String Result = JsonDealTool.getOnedata(result, "Result");
		String data = JsonDealTool.getOnedata(Result, "data");
		String loadingAddr = JsonDealTool.getOnedata(data, "loadingAddr");
		String unloadingAddr = JsonDealTool.getOnedata(data, "unloadingAddr");
		String carType = JsonDealTool.getOnedata(data, "carType");
		String carNo = JsonDealTool.getOnedata(data, "carNo");
		String transFee = JsonDealTool.getOnedata(data, "transFee");
		// Kept in a field, not a local, so the click handler can dial it later.
		phoneNo = JsonDealTool.getOnedata(data, "phoneNo");
		String detail = JsonDealTool.getOnedata(data, "detail");
		String passByText = JsonDealTool.getOnedata(data, "passBy");
		time.setText(JsonDealTool.getOnedata(data, "pubTime"));
		tvLaddr.setText(loadingAddr);
		tvUnladdr.setText(unloadingAddr);
		tvCartype.setText(carType);
		tvCarno.setText(carNo);
		tvPhoneno.setText(phoneNo);
		tvDetail.setText(detail);
		tvTransfee.setText(transFee);
		passBy.setText(passByText);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.hy_time:
			// A confirmation dialog comes before the call. The negative button has no listener, so
			// it only dismisses.
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setMessage("将要拨打:" + phoneNo)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, which needs the CALL_PHONE permission.
									Intent phoneIntent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + phoneNo));
									startActivity(phoneIntent);
								}
							}).create();// 创建AlertDialog对象
			alertDialog.show();// 显示对话框
			break;
		}

	}
}

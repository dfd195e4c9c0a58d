/*
 * Loads one goods-source record by the id passed in the launching Intent, shows its fields, and
 * lets the user call the listed phone after confirming. InItObj binds the views, then getData
 * posts goodsSourceId on a BaseDatePostThread that reports to mHandler. On a "true" Success flag,
 * mHandler hides the placeholder layout and calls setData, which fills the views from the nested
 * Result/data JSON. On any other flag it toasts the server's Error text. Nothing is kept in a
 * field: the dial dialog rereads the number from the phone view when it is clicked.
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

public class LingDanhuoyuanInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Sent to the server as goodsSourceId.
	 */
	String id;
	TextView localName, huozhuname, carType, goodName, yunfei, phoneNum,
			shuoming, time;
	LinearLayout hideLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ling_danhuoyuan_info);
		id = getIntent().getStringExtra("id");
		Log.i("货源id",id);
		InItObj();
		// The views must be bound before the request starts, because the callback writes into
		// them.
		getData();
	}

	public void InItObj() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		localName = (TextView) findViewById(R.id.tv_loadingaddr);
		huozhuname = (TextView) findViewById(R.id.huowuname);
		goodName = (TextView) findViewById(R.id.goodname);
		carType = (TextView) findViewById(R.id.cartype);
		yunfei = (TextView) findViewById(R.id.tv_transfee);
		phoneNum = (TextView) findViewById(R.id.hy_phonenum);
		phoneNum.setOnClickListener(this);
		shuoming = (TextView) findViewById(R.id.tv_detail);
		time = (TextView) findViewById(R.id.hy_time);
		hideLayout = (LinearLayout) findViewById(R.id.hidelayout);
	}

	/**
	 * Created during field setup on the main thread, so its callbacks run where views may be
	 * updated. Messages other than RESULT_OK are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String SucessMsg = JsonDealTool
							.getOnedata(result, "Success");
					// Success is compared as text. A "false" flag or any other value takes the
					// Error branch.
					if (SucessMsg.equals("true")) {
						hideLayout.setVisibility(View.GONE);
						Log.v("结果", result);
						setData(result);
					} else {
						// The toast shows the server's Error field as it comes.
						Toast.makeText(LingDanhuoyuanInfoActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	public void getData() {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_goodsSourceInfo.action";
		AjaxParams params = new AjaxParams();
		params.put("goodsSourceId",id);

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	public void setData(String result) throws JSONException {
		String Result = JsonDealTool.getOnedata(result, "Result");
		// The fields live inside Result, then data. Each level is passed as text to the next
		// lookup.
		String data = JsonDealTool.getOnedata(Result, "data");
		// If a field is missing, the remaining views are left unfilled. The exception is printed
		// and the method goes on to the log below.
		try {
			// Both addresses share one view, joined by an arrow. For example, loadingAddr "A" and
			// unloadingAddr "B" show as "A-->B".
			localName.setText(JsonDealTool.getOnedata(data, "loadingAddr") + "-->"
					+ JsonDealTool.getOnedata(data, "unloadingAddr"));
			huozhuname.setText(JsonDealTool.getOnedata(data, "goodsOwner"));
			goodName.setText(JsonDealTool.getOnedata(data, "goodsName"));
			Log.i("车类型开始", "---------");
			carType.setText(JsonDealTool.getOnedata(data, "carType"));
			yunfei.setText(JsonDealTool.getOnedata(data, "transFee"));
			phoneNum.setText(JsonDealTool.getOnedata(data, "phone"));
			shuoming.setText(JsonDealTool.getOnedata(data, "detail"));
			time.setText(JsonDealTool.getOnedata(data, "pubTime"));
			Log.v("top",
					JsonDealTool.getOnedata(data, "carType")
							+ JsonDealTool.getOnedata(data, "transFee")
							+ JsonDealTool.getOnedata(data, "phone")
							+ JsonDealTool.getOnedata(data, "detail")
							+ JsonDealTool.getOnedata(data, "pubTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This lookup is outside the inner try, so a JSONException here leaves setData and is
		// caught in mHandler.
		Log.v("top",
				JsonDealTool.getOnedata(data, "carType")
						+ JsonDealTool.getOnedata(data, "transFee")
						+ JsonDealTool.getOnedata(data, "phone")
						+ JsonDealTool.getOnedata(data, "detail")
						+ JsonDealTool.getOnedata(data, "pubTime"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.hy_phonenum:
			// The number is the trimmed text of the phone view, so it is whatever setData wrote
			// there, or the layout's text if loading failed.
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setMessage("将要拨打:" + phoneNum.getText().toString().trim())
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL dials at once without the dialer, which needs
									// the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ phoneNum.getText().toString().trim()));
									startActivity(intent);
								}
							}).create();// 创建AlertDialog对象
			alertDialog.show();// 显示对话框
			break;
		}
	}

}

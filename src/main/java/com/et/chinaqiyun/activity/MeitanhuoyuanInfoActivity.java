/*
 * Shows one coal freight source (goods-source) entry. onCreate reads the "id" extra, binds the
 * views and calls getData, which posts the id as "goodsSourceId" through BaseDatePostThread with a
 * loading dialog. On RESULT_OK with "Success" equal to "true", the handler hides hideLayout and
 * calls setData. setData fills the route, vehicle type, fee, owner, phone and detail fields, and
 * it stores phone for the tap-to-call dialog. A failure response toasts the server's "Error" text.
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
import android.view.View.OnClickListener;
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

public class MeitanhuoyuanInfoActivity extends Activity implements OnClickListener {

	LinearLayout ll_back;
	TextView tv_pubtime, tv_lunaddr, tv_cartype, tv_transfee, tv_contact,
			tv_phone, tv_detail;

	String id;

	/**
	 * Hidden only after a successful response; an error response or a parse failure leaves it
	 * visible.
	 */
	LinearLayout hideLayout;

	/**
	 * Written by setData and read when tv_phone is tapped, so it stays null until a successful
	 * response has been handled.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitanhuoyuan_info);
		id = getIntent().getStringExtra("id");
		// Views are bound before the request is started because the handler writes into them.
		initObj();
		getData();
	}

	public void initObj() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_pubtime = (TextView) findViewById(R.id.tv_pubtime_mthy);
		tv_lunaddr = (TextView) findViewById(R.id.tv_lunaddr_mthy);
		tv_cartype = (TextView) findViewById(R.id.tv_cartype_mthy);
		tv_transfee = (TextView) findViewById(R.id.tv_transfee_mthy);
		tv_contact = (TextView) findViewById(R.id.tv_contact_mthy);
		tv_phone = (TextView) findViewById(R.id.tv_phone_mthy);
		tv_phone.setOnClickListener(this);
		tv_detail = (TextView) findViewById(R.id.tv_detail_mthy);
		hideLayout = (LinearLayout) findViewById(R.id.hidelayout);
	}

	public void getData() {
		String url = "http://203.0.113.10/ttoc/goodsSourceAction_goodsSourceInfo.action";
		AjaxParams params = new AjaxParams();
		// The server looks this entry up under "goodsSourceId", not "id".
		params.put("goodsSourceId", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(result, "Success");
					// Only the exact text "true" counts as success; any other value, such as
					// "false", goes to the error branch.
					if (Success.equals("true")) {
						hideLayout.setVisibility(View.GONE);
						setData(result);
					} else {
						String error = JsonDealTool.getOnedata(result, "Error");
						Toast.makeText(MeitanhuoyuanInfoActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A JSON failure is only printed, so the screen stays in its loading state
					// with empty fields.
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Reads nested JSON strings: "Result", then "data", then flat fields inside data; a
	 * JSONException from any lookup is thrown back to the handler's catch.
	 */
	public void setData(String json) throws JSONException {
		String Result = JsonDealTool.getOnedata(json, "Result");
		String data = JsonDealTool.getOnedata(Result, "data");
		String pubTime = JsonDealTool.getOnedata(data, "pubTime");
		String carType = JsonDealTool.getOnedata(data, "carType");
		String detail = JsonDealTool.getOnedata(data, "detail");
		phone = JsonDealTool.getOnedata(data, "phone");
		JsonDealTool.getOnedata(data, "carNo");
		String loadingAddr = JsonDealTool.getOnedata(data, "loadingAddr");
		String unloadingAddr = JsonDealTool.getOnedata(data, "unloadingAddr");
		String transFee = JsonDealTool.getOnedata(data, "transFee");
		// The contact label shows the "goodsOwner" field, not a field named contact.
		String contacts = JsonDealTool.getOnedata(data, "goodsOwner");

		tv_pubtime.setText(pubTime);
		// The route is shown as one line, so loadingAddr "A" and unloadingAddr "B" display as
		// "A-->B".
		tv_lunaddr.setText(loadingAddr + "-->" + unloadingAddr);
		tv_cartype.setText(carType);
		tv_transfee.setText(transFee);
		tv_contact.setText(contacts);
		tv_phone.setText(phone);
		tv_detail.setText(detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_phone_mthy:
			// The message and the dialed number both use phone as it is at tap time, so the dialog
			// shows null if data has not arrived yet.
			Dialog alertDialog = new AlertDialog.Builder(this).setMessage("将要拨打:" + phone)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL places the call without opening the dialer, which is why
							// a confirmation dialog comes first; it requires the CALL_PHONE
							// permission.
							Intent phoneIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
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

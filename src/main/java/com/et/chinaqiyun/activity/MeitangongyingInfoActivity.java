/*
 * Shows one coal supply listing. onCreate reads the "id" intent extra, prepares the shared image
 * loader, binds the views and then calls getData, which posts the id through BaseDatePostThread
 * together with a loading dialog and this activity's handler. When the handler receives RESULT_OK
 * it checks the response's "Success" field. On success it hides hideLayout and lets setData fill
 * the text views, the picture and the phone field. On failure it toasts the server's "Error" text.
 * The phone stored by setData is what the tap-to-call dialog in onClick later dials.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class MeitangongyingInfoActivity extends Activity implements
		OnClickListener {

	LinearLayout ll_back;
	TextView tv_title, tv_pubtime, tv_content, tv_bussname, tv_price, tv_area,
			tv_phone;
	ImageView imgv_pic;
	/**
	 * Listing id taken from the launching intent and sent as the "id" request parameter.
	 */
	String id;
	/**
	 * Hidden only after a successful response, so it stays visible when the server reports an
	 * error or parsing fails.
	 */
	LinearLayout hideLayout;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Written by setData and read by the call dialog, so it stays null until a successful response
	 * has been handled.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitangongying_info);
		id = getIntent().getStringExtra("id");
		// The loader must be initialised before setData calls displayImage, so this runs before
		// getData starts the request.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = ImgDealTool.getInterNetImg();

		// Views are bound before the request starts because the response handler writes straight
		// into them.
		initObj();
		getData();
	}

	public void initObj() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title_supply);
		tv_pubtime = (TextView) findViewById(R.id.tv_pubtime_supply);
		tv_content = (TextView) findViewById(R.id.tv_content_supply);
		tv_bussname = (TextView) findViewById(R.id.tv_bussname_supply);
		tv_price = (TextView) findViewById(R.id.tv_price_supply);
		tv_area = (TextView) findViewById(R.id.tv_area_supply);
		tv_phone = (TextView) findViewById(R.id.tv_phone_supply);
		imgv_pic = (ImageView) findViewById(R.id.imgv_pic_supply);
		tv_phone.setOnClickListener(this);
		hideLayout = (LinearLayout) findViewById(R.id.hidelayout);
	}

	public void getData() {
		String url = "http://203.0.113.10/ttoc/coalAction_coalInfo.action";
		AjaxParams params = new AjaxParams();
		System.out.println("idddddddd=" + id);
		params.put("id", id);
		// The dialog, handler, parameters and both result codes all go to the thread; the handler
		// below reacts only to RESULT_OK, and any other code reaches the default branch and is
		// ignored.
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * Built during activity construction on the main thread, so the no-argument Handler is tied to
	 * the main looper and its callbacks may touch the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(result, "Success");
					// Only the exact text "true" counts as success; any other value takes the
					// error branch.
					if (Success.equals("true")) {
						hideLayout.setVisibility(View.GONE);
						setData(result);
					} else {
						String error = JsonDealTool.getOnedata(result, "Error");
						Toast.makeText(MeitangongyingInfoActivity.this, error,
								Toast.LENGTH_SHORT).show();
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

	/**
	 * Unwraps "Result" and then "data" as nested JSON strings and reads flat string fields from
	 * data; any JSONException propagates to the handler's catch.
	 */
	public void setData(String json) throws JSONException {
		String Result = JsonDealTool.getOnedata(json, "Result");
		String data = JsonDealTool.getOnedata(Result, "data");
		System.out.println("data==" + data);
		String pubTime = JsonDealTool.getOnedata(data, "pubTime");
		String content = JsonDealTool.getOnedata(data, "content");
		String bussName = JsonDealTool.getOnedata(data, "bussName");
		phone = JsonDealTool.getOnedata(data, "phone");
		String title = JsonDealTool.getOnedata(data, "title");
		String area = JsonDealTool.getOnedata(data, "area");
		String price = JsonDealTool.getOnedata(data, "price");
		String imgurl = JsonDealTool.getOnedata(data, "image");
		String contact = JsonDealTool.getOnedata(data, "contact");
		System.out.println("meitancontact == " + contact);
		tv_title.setText(title);
		tv_pubtime.setText(pubTime);
		tv_content.setText(content);
		tv_bussname.setText(bussName);
		tv_price.setText(price);
		tv_area.setText(area);
		tv_phone.setText(phone);
		System.out.println("phone" + phone);
		// The image is fetched asynchronously by the loader, so imgv_pic fills in after this
		// method has returned.
		imageLoader.displayImage(imgurl, imgv_pic, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_phone_supply:
			System.out.println("bohao phone = " + phone);
			// The message and the tel: URI both use phone as it is when the user taps, so the
			// dialog shows null if data has not arrived yet.
			Dialog alertDialog = new AlertDialog.Builder(this).setMessage("将要拨打:" + phone)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL starts the call immediately instead of opening the
							// dialer, which is why a confirmation step comes first; it requires
							// the CALL_PHONE permission.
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

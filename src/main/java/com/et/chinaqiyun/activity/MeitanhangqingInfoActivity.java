/*
 * Shows one coal market article. onCreate reads the "id" extra, sets up the views and calls
 * getData, which posts the id as "marketId" through BaseDatePostThread with a loading dialog. When
 * the handler gets RESULT_OK and "Success" is "true", setData fills the title, the publish time
 * and the source label. It also renders the article body as HTML in a WebView after
 * CommonTools.resetImageSize has adjusted it. Otherwise the server's "Error" text is toasted.
 */
package com.et.chinaqiyun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.CommonTools;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class MeitanhangqingInfoActivity extends Activity implements
		OnClickListener {

	LinearLayout ll_back;
	TextView tv_title, tv_pubtime, tv_linksource;
	/**
	 * Despite its name this is a WebView, because the article body is HTML rather than plain text.
	 */
	WebView tv_content;
	String content;
	LinearLayout layout;
	String id;
	LinearLayout hideLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitanhangqing_info);
		id = getIntent().getStringExtra("id");
		initObj();
		getData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initObj() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_pubtime = (TextView) findViewById(R.id.tv_pubtime);
		tv_content = (WebView) findViewById(R.id.tv_content1);
		tv_content.setHorizontalScrollBarEnabled(false);
		tv_content.setVerticalScrollBarEnabled(false);

		WebSettings ws = tv_content.getSettings();
		// SINGLE_COLUMN makes the page lay out to the screen width, so wide content does not need
		// the horizontal scrolling that is turned off above.
		ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		tv_content.setBackgroundColor(Color.WHITE);
		// JavaScript is enabled so that any scripts embedded in the loaded article HTML can run.
		ws.setJavaScriptEnabled(true);
		tv_linksource = (TextView) findViewById(R.id.tv_linksource);
	}

	public void getData() {
		String url = "http://203.0.113.10/ttoc/coalAction_marketInfo.action";
		AjaxParams params = new AjaxParams();
		// The server expects this listing's id under the key "marketId", not "id".
		params.put("marketId", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * Unlike the other detail screens, success here changes no layout's visibility; it only fills
	 * the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String Success = JsonDealTool.getOnedata(result, "Success");
					if (Success.equals("true")) {
						setData(result);
					} else {
						String error = JsonDealTool.getOnedata(result, "Error");
						Toast.makeText(MeitanhangqingInfoActivity.this, error,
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

	public void setData(String json) throws JSONException {
		String Result = JsonDealTool.getOnedata(json, "Result");
		String data = JsonDealTool.getOnedata(Result, "data");
		String title = JsonDealTool.getOnedata(data, "title");
		// Kept in a field rather than a local, though setData is the only place that reads it.
		content = JsonDealTool.getOnedata(data, "content");
		String linkSource = JsonDealTool.getOnedata(data, "linkSource");
		String linkUrl = JsonDealTool.getOnedata(data, "linkUrl");
		String pubTime = JsonDealTool.getOnedata(data, "pubTime");
		tv_title.setText(title);
		tv_pubtime.setText(pubTime);

		// The HTML is passed through resetImageSize before display so that its images fit the
		// single-column WebView.
		String resetImageSize = CommonTools.resetImageSize(content);

		// A null base URL means relative links or image paths in the article have nothing to
		// resolve against, so only absolute URLs load.
		tv_content.loadDataWithBaseURL(null, resetImageSize, "text/html",
				"UTF-8", null);
		// linkUrl is logged only; the screen shows just the linkSource text.
		Log.v("top", linkUrl);
		tv_linksource.setText(linkSource);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}

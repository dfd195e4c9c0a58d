/*
 * Shows one truck news item. onCreate reads the id extra and binds the views, then getData posts
 * the id as truckId with a loading dialog. The handler receives the response and, when Success is
 * "true", hides hideLayout and fills the text views from Result.data.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
 * 卡车资讯详情
 */
public class KachezixunInfoActivity extends Activity implements View.OnClickListener{
	LinearLayout ll_back,hideLayout;
	TextView tv_title;
	TextView tv_pubtime;
	TextView tv_content;
	TextView tv_address;
	TextView tv_contact;
	TextView tv_linktitle;
	TextView tv_linkurl;
	String id;
	/**
	 * Only RESULT_OK is handled; a RESULT_FAIL message falls to default, so hideLayout stays
	 * visible.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result=msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result,"Success").equals("true")){
						// Hidden before setData runs, so a parse error inside setData leaves the
						// cover gone and only some fields filled.
						hideLayout.setVisibility(View.GONE);
						setData(result);
					}else{
						Toast.makeText(KachezixunInfoActivity.this,JsonDealTool.getOnedata(result,"Error"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kachezixun_info);
		id= getIntent().getStringExtra("id");
		// Views are bound before the request starts because the handler writes into them when the
		// reply arrives.
		initObj();
		getData();
	}

	public void initObj(){
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_zxtitle);
		tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_pubtime=(TextView)findViewById(R.id.tv_zxpubtime);
		tv_content=(TextView)findViewById(R.id.tv_zxcontent);
		tv_address=(TextView)findViewById(R.id.tv_zxaddress);
		tv_contact=(TextView)findViewById(R.id.tv_zxcontact);
		tv_linktitle=(TextView)findViewById(R.id.tv_zxlinktitle);
		tv_linkurl=(TextView)findViewById(R.id.tv_zxlinkurl);
		hideLayout=(LinearLayout)findViewById(R.id.hidelayout);
	}
	public void getData(){
		String url= "http://203.0.113.10/ttoc/truckAction_truckInfoDetail.action";
		AjaxParams params = new AjaxParams();
		params.put("truckId", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	public void setData(String str) throws JSONException{
		// The item's fields sit in a data object nested inside Result.
		String json=JsonDealTool.getOnedata(JsonDealTool.getOnedata(str,"Result"),"data");
		tv_title.setText(JsonDealTool.getOnedata(json,"title"));
		tv_pubtime.setText(JsonDealTool.getOnedata(json,"pubTime"));
		// The content field is HTML markup and is rendered through Html.fromHtml instead of being
		// shown as raw tags.
		tv_content.setText(Html.fromHtml(JsonDealTool.getOnedata(json,"content")));
		tv_address.setText(JsonDealTool.getOnedata(json,"address"));
		tv_contact.setText(JsonDealTool.getOnedata(json,"contact"));
		tv_linktitle.setText(JsonDealTool.getOnedata(json,"linkTitle"));
		tv_linkurl.setText(JsonDealTool.getOnedata(json,"linkUrl"));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}

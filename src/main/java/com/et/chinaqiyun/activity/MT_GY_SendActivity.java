package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 发布煤炭供应
 */
public class MT_GY_SendActivity extends Activity implements View.OnClickListener{
	ChinaAppliction chinaApp;
	int layout = R.layout.activity_mt__gy__send;
	int sendId = R.id.btn_gongyingfabu;
	String type = "supply";
	/** The form's fields and the keys they are posted under; the first four must be filled. */
	int[] fieldIds = { R.id.et_title_supply, R.id.et_price_supply, R.id.et_area_supply, R.id.et_phone_supply, R.id.et_bussname_supply, R.id.et_content_supply };
	String[] keys = { "title", "price", "area", "phone", "bussName", "content" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		chinaApp=(ChinaAppliction) getApplication();
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(sendId).setOnClickListener(this);
	}

	String field(int i) {
		return ((EditText) findViewById(fieldIds[i])).getText().toString().trim();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.ll_back) {//返回
			finish();
		} else if (field(0).equals("") || field(1).equals("") || field(2).equals("") || field(3).equals("")) {//发布
			Toast.makeText(this, "标题、价格、地区和电话不能为空！", 0).show();
		} else {
			String url="http://203.0.113.10/ttoc/coalAction_addCoal.action";
			AjaxParams params=new AjaxParams();
			params.put("userId", chinaApp.getUserInfo().getUserId());
			params.put("IDCode", chinaApp.getUserInfo().getIDCode());
			params.put("type", type);
			for (int i = 0; i < keys.length; i++) {
				params.put(keys[i], field(i));
			}
			LoadDialogDao dial=new LoadDialogDao(this, "发布中...");
			BaseDatePostThread basethread=new BaseDatePostThread(this, mHandler, dial, params, 100, 101);
			basethread.thread(url);
		}
	}

	//处理ui消息机制
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100://发布供需
				String result_fabu=msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result_fabu, "Success").equals("true")){
						Toast.makeText(MT_GY_SendActivity.this, "发布成功！", 0).show();
						finish();
					}else{
						Toast.makeText(MT_GY_SendActivity.this, JsonDealTool.getOnedata(result_fabu, "Error"), 0).show();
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
}

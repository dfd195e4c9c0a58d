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
 * 发布煤炭需求
 */
public class MT_XQ_SendActivity extends Activity implements View.OnClickListener{
	ChinaAppliction chinaApp;
	EditText et_title,et_purchase,et_price,et_area,et_contact,et_phone,et_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt__xq__send);
		chinaApp=(ChinaAppliction) getApplication();
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_xuqiufabu).setOnClickListener(this);
		et_title=(EditText)findViewById(R.id.et_title_demand);
		et_purchase=(EditText)findViewById(R.id.et_purchase_demand);
		et_price=(EditText)findViewById(R.id.et_price_demand);
		et_area=(EditText)findViewById(R.id.et_area_demand);
		et_contact=(EditText)findViewById(R.id.et_contact_demand);
		et_phone=(EditText)findViewById(R.id.et_phone_demand);
		et_content=(EditText)findViewById(R.id.et_content_demand);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back://返回
			finish();
			break;
		case R.id.btn_xuqiufabu://发布
			if(et_title.getText().toString().trim().equals("")||et_price.getText().toString().trim().equals("")||et_area.getText().toString().trim().equals("")||et_phone.getText().toString().trim().equals("")){
				Toast.makeText(MT_XQ_SendActivity.this, "标题、价格、地区和电话不能为空！", 0).show();
			}else {
				String url="http://203.0.113.10/ttoc/coalAction_addCoal.action";
				AjaxParams params=new AjaxParams();
				params.put("userId", chinaApp.getUserInfo().getUserId());
				params.put("IDCode", chinaApp.getUserInfo().getIDCode());
				params.put("type", "demand");
				params.put("title", et_title.getText().toString().trim());
				params.put("purchase", et_purchase.getText().toString().trim());
				params.put("price", et_price.getText().toString().trim());
				params.put("area", et_area.getText().toString().trim());
				params.put("contact", et_contact.getText().toString().trim());
				params.put("phone", et_phone.getText().toString().trim());
				params.put("content", et_content.getText().toString().trim());
				LoadDialogDao dial=new LoadDialogDao(MT_XQ_SendActivity.this, "发布中...");
				BaseDatePostThread basethread=new BaseDatePostThread(MT_XQ_SendActivity.this, mHandler, dial, params, 100, 101);
				basethread.thread(url);
			}
			break;
		default:
			break;
		}
	}

	//处理ui消息机制
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100://发布煤炭需求
				String result_fabu=msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result_fabu, "Success").equals("true")){
						Toast.makeText(MT_XQ_SendActivity.this, "发布成功！", 0).show();
						finish();
					}else{
						Toast.makeText(MT_XQ_SendActivity.this, JsonDealTool.getOnedata(result_fabu, "Error"), 0).show();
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

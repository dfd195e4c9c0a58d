/*
 * Shows one demand listing, fetched by the "id" intent extra, and lets the user dial its contact
 * phone. onCreate binds the views, then getData posts the id through BaseDatePostThread, which
 * replies to handler with RESULT_OK or RESULT_FAIL. On a response whose Success field is "true",
 * setData fills seven text views and stores the phone number. Tapping the phone view in onClick
 * opens a confirmation dialog that starts the call, and it reads the phone field that setData set.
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

public class MeitanxuqiuInfoActivity extends Activity implements View.OnClickListener{
	LinearLayout ll_back,hideLayout;
	TextView tv_title;
	TextView tv_pubtime;
	TextView tv_content;
	TextView tv_price;
	TextView tv_area;
	TextView tv_contact;
	TextView tv_phone;
	/**
	 * phone is assigned only in setData, so it holds null until the first successful load.
	 * onClick's dialog and call intent both read it.
	 */
	String  id,phone;
	/**
	 * Built during construction, so it runs on the main thread and can update views. RESULT_FAIL
	 * does nothing visible.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:

                Bundle bbb=msg.getData();
                String result=bbb.getString("result");
                try {

                    // Anything other than the string "true" shows the Error text in a toast, and
                    // no fields are filled.
                    boolean CodeFlag=JsonDealTool.getOnedata(result,"Success").equals("true")?true:false;
                    if(CodeFlag){
                        hideLayout.setVisibility(View.GONE);
                        setData(result);
                    }else{
                        String Err=JsonDealTool.getOnedata(result,"Error");
                        Toast.makeText(MeitanxuqiuInfoActivity.this,Err,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				break;
			case ResultCode.RESULT_FAIL:

				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitanxuqiu_info);
        id= getIntent().getStringExtra("id");
       initObj();
		getData();
	}
	
	
	public void initObj(){
		
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_demandinfo_title);
		tv_pubtime=(TextView)findViewById(R.id.tv_demandinfo_pubtime);
		tv_content=(TextView)findViewById(R.id.tv_demandinfo_content);
		tv_price=(TextView)findViewById(R.id.tv_demandinfo_price);
		tv_area=(TextView)findViewById(R.id.tv_demandinfo_area);
		tv_contact=(TextView)findViewById(R.id.tv_demandinfo_contact);
		tv_phone=(TextView)findViewById(R.id.tv_demandinfo_phone);
		// The phone text is clickable, so tapping the number goes to the dial branch in onClick.
		tv_phone.setOnClickListener(this);
		hideLayout=(LinearLayout)findViewById(R.id.hidelayout);

	}
	public void getData(){
		String url= "http://203.0.113.10/ttoc/coalAction_coalInfo.action";
		AjaxParams params = new AjaxParams();
		// This endpoint takes the key as id, while the news screen sends newsId.
		params.put("id", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");


		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	
	}
	public void setData(String str) throws JSONException{
		
		// The fields are read from Result then data, two levels deep. Any JSONException propagates
		// to handler's catch.
		String data=	JsonDealTool.getOnedata(str,"Result");
		  String json=JsonDealTool.getOnedata(data,"data");
          String title=JsonDealTool.getOnedata(json,"title");
          String pubTime=JsonDealTool.getOnedata(json,"pubTime");
          String content=JsonDealTool.getOnedata(json,"content");
          String price=JsonDealTool.getOnedata(json,"price");
          String area=JsonDealTool.getOnedata(json,"area");
          String contact=JsonDealTool.getOnedata(json,"contact");
          // Stored in the field as well as shown, so a later tap can dial the same value.
          phone=JsonDealTool.getOnedata(json,"phone");
          
          tv_title.setText(title);
          tv_pubtime.setText(pubTime);
          tv_content.setText(content);
          tv_price.setText(price);
          tv_area.setText(area);
          tv_contact.setText(contact);
          tv_phone.setText(phone);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.tv_demandinfo_phone:
			// The message shows the number about to be dialed. The negative button has a null
			// listener, so it only closes the dialog.
			Dialog alertDialog =  new AlertDialog.Builder(this)
			.setMessage("将要拨打:"+phone)
			.setNegativeButton("取消",null)
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The tel: URI is built from the current phone field; for phone 123 it is
					// tel:123. ACTION_CALL places the call without opening the dialer first.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL,  
			               Uri.parse("tel:" + phone));  
					startActivity(phoneIntent); 
				}}).create();
				alertDialog.show();
			break;
		default:
			break;
		}
	}
}

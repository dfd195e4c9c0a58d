/*
 * Shows one news item, fetched by the "id" intent extra. onCreate binds the views in initObj, then
 * getData posts the id through BaseDatePostThread, which reports back to handler with RESULT_OK or
 * RESULT_FAIL. When the response's Success field is "true", handler hides hideLayout and setData
 * fills in the title, time, HTML body and source. initObj must run before any response arrives,
 * because handler and setData use the view fields it assigns.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class MeitanxinwenInfoActivity extends Activity implements View.OnClickListener{
	LinearLayout ll_back,hideLayout;
	TextView tv_title;
	TextView tv_pubtime;
	WebView tv_content;
	TextView tv_linksource;
    String  id;
	/**
	 * Created during activity construction, so it uses the main thread's looper and setData can
	 * touch views directly. A RESULT_FAIL changes nothing on screen, so hideLayout stays visible.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:

                Bundle bundle=msg.getData();
                String result=bundle.getString("result");
                try {

                    // Success is compared as the string "true". Any other value shows the server's
                    // Error text in a toast, and hideLayout stays up.
                    boolean CodeFlag=JsonDealTool.getOnedata(result,"Success").equals("true")?true:false;
                    if(CodeFlag){
                        hideLayout.setVisibility(View.GONE);
                        setData(result);
                    }else{
                        String Err=JsonDealTool.getOnedata(result,"Error");
                        Toast.makeText(MeitanxinwenInfoActivity.this,Err,Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_meitanxinwen_info);
        // Read before getData runs, because getData sends it to the server as newsId.
        id= getIntent().getStringExtra("id");
       initObj();
		getData();
	}
	
	
	public void initObj(){
		
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_title_news);
		tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_pubtime=(TextView)findViewById(R.id.tv_pubtime_news);
		tv_content=(WebView)findViewById(R.id.tv_content_news);
		tv_linksource=(TextView)findViewById(R.id.tv_linksource_news);
		hideLayout=(LinearLayout)findViewById(R.id.hidelayout);

	}
	public void getData(){
		String url= "http://203.0.113.10/ttoc/coalAction_coalNewsInfo.action";
		AjaxParams params = new AjaxParams();
		params.put("newsId", id);
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");


		// The loading dialog goes with the request, and the two result codes tell handler which
		// outcome arrived.
		BaseDatePostThread basethread = new BaseDatePostThread(this, handler,
				dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	
	}
	public void setData(String str) throws JSONException{
		
		// Unwraps Result and then data, so the fields are expected two levels deep, as in
		// {Result:{data:{title,...}}}. A JSONException from any lookup ends up in handler's catch.
		String data=	JsonDealTool.getOnedata(str,"Result");
		  String json=JsonDealTool.getOnedata(data,"data");
          JsonDealTool.getOnedata(json,"id");
          String title=JsonDealTool.getOnedata(json,"title");
          String content=JsonDealTool.getOnedata(json,"content");
          String linkSource=JsonDealTool.getOnedata(json,"linkSource");
          String pubTime=JsonDealTool.getOnedata(json,"pubTime");
          tv_title.setText(title);
          tv_pubtime.setText(pubTime);

		// The body passes through CommonTools.resetImageSize and is then rendered as text/html in
		// UTF-8 with a null base URL.
		tv_content.loadDataWithBaseURL(null,CommonTools.resetImageSize(content), "text/html", "UTF-8", null);


		// For a linkSource of X, the label shows the prefix and X inside full-width parentheses.
		tv_linksource.setText("（来源："+linkSource+"）");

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

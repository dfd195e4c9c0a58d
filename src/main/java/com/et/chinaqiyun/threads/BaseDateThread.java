/*
 * Sends a POST with no parameters to a URL through the shared FinalHttp client, optionally showing
 * a loading dialog, and reports to a Handler. Every dialog call is guarded, so passing null as
 * dial, as the constructor note allows, just skips show and hide. Failure sends the Message with
 * what set to Result_Fail. Success sets Result_Ok and puts the raw reply under "result".
 */
package com.et.chinaqiyun.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDateThread implements ThreadInterfaceObj {
	Context context;
	Handler mHandler;
	Message msg;
	LoadDialogDao dial;
	int Result_Ok;
	int Result_Fail;

	/**
	 * 可以用null空出dial
	 */
	public BaseDateThread(Context context, Handler mHandler,
			LoadDialogDao dial, int Result_Ok, int Result_Fail) {
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		this.dial = dial;
		msg = new Message();
	}

	@Override
	public void thread(String url) {
		FinalHttp fHttp=ObjFinalHttp.getFinalHttp();
	    // No AjaxParams are passed here, unlike BaseDatePostThread, so the request carries only
	    // what is in the URL itself.
	    fHttp.post(url,new AjaxCallBack<String>() {
	        @Override
	        public void onFailure(Throwable t, int errorNo, String strMsg) {
	          super.onFailure(t, errorNo, strMsg);
	          msg.what = Result_Fail;
			  Log.d("tag","onFailure");
			  if(dial != null)
	          	dial.hide();
	          mHandler.sendMessage(msg);
	        }
	        
	        @Override
	        public void onStart() {
	          super.onStart();
	          if(dial != null)
	          	dial.show();  
	        }
	        
	        @Override
	        public void onSuccess(String t) {
	          super.onSuccess(t);
	      
	          msg.what = Result_Ok;
	          // Parsing only feeds the log; text that is not JSON is still forwarded to the
	          // handler as it came.
	          try {
				Log.d("tag",new JSONObject(t).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	          if(dial != null)
	          dial.hide();
	          Bundle b=new Bundle();
	          b.putCharSequence("result", t);
	          msg.setData(b);
			  mHandler.sendMessage(msg);
	        }
	    });
	}
}

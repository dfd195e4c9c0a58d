/*
 * Posts form parameters to a URL through the shared FinalHttp client while a loading dialog is up,
 * then reports to a Handler. onStart shows the LoadDialogDao, and both outcomes hide it before the
 * Message is sent. what is set to Result_Fail or Result_Ok, and on success the raw reply goes
 * under "result". dial is used without a null check, so callers must pass one.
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
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDatePostThread implements ThreadInterfaceObj {
	Context context;
	Handler mHandler;
	Message msg;
	LoadDialogDao dial;
	AjaxParams params;
	int Result_Ok;
	int Result_Fail;

	public BaseDatePostThread(Context context, Handler mHandler,
			LoadDialogDao dial, AjaxParams params, int Result_Ok, int Result_Fail) {
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		this.dial = dial;
		this.params = params;
		msg = new Message();
	}

	@Override
	public void thread(String url) {
		Log.d("tag","url="+url);
		FinalHttp fHttp=ObjFinalHttp.getFinalHttp();
	    fHttp.post(url, params,new AjaxCallBack<String>() {
	        @Override
	        public void onFailure(Throwable t, int errorNo, String strMsg) {
	          super.onFailure(t, errorNo, strMsg);
	          msg.what = Result_Fail;
			  Log.d("tag","onFailure");
			  dial.hide();
	          mHandler.sendMessage(msg);
	        }
	        
	        @Override
	        public void onStart() {
	          super.onStart();
	          dial.show();  
	        }
	        
	        @Override
	        public void onSuccess(String t) {
	          super.onSuccess(t);
	      
	          msg.what = Result_Ok;
	          // The reply is parsed as JSON only to log it; a non-JSON reply prints a stack trace
	          // but is still delivered unchanged.
	          try {
				Log.d("tag","***"+new JSONObject(t).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	          // The dialog is hidden before the handler is notified, in this branch and in
	          // onFailure alike.
	          dial.hide();
	          Bundle b=new Bundle();
	          b.putCharSequence("result", t);
	          msg.setData(b);
			  mHandler.sendMessage(msg);
	        }
	    });
	}

}

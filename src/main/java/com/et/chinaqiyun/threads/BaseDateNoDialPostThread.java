/*
 * Posts form parameters to a URL through the shared FinalHttp client and reports the outcome to a
 * Handler, with no loading dialog. The Message is built once in the constructor. On failure its
 * what is Result_Fail. On success its what is Result_Ok and its Bundle carries the raw reply text
 * under "result". The callbacks fire later, so thread returns before either message is sent.
 */
package com.et.chinaqiyun.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseDateNoDialPostThread implements ThreadInterfaceObj {
	Context context;
	Handler mHandler;
	Message msg;
	AjaxParams params;
	int Result_Ok;
	int Result_Fail;

 
	public BaseDateNoDialPostThread(Context context, Handler mHandler,
			AjaxParams params, int Result_Ok, int Result_Fail) {
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		this.params = params;
		msg = new Message();
	}
 

	@Override
	public void thread(String url) {
		Log.d("tag","url="+url);
		// All four request classes in this package use this one client from ObjFinalHttp.
		FinalHttp fHttp=ObjFinalHttp.getFinalHttp();
	    fHttp.post(url, params,new AjaxCallBack<String>() {
	    	
	        @Override
	        public void onFailure(Throwable t, int errorNo, String strMsg) {
	          super.onFailure(t, errorNo, strMsg);
	          msg.what = Result_Fail;
			  mHandler.sendMessage(msg);
	        }
	        
	        @Override
	        public void onStart() {
	          super.onStart();
	        }
	        
	        @Override
	        public void onSuccess(String t) {
	          super.onSuccess(t);
	          Log.d("tag","result="+t.toString());
	          msg.what = Result_Ok;
	          Bundle b=new Bundle();
	          b.putCharSequence("result", t);
	          msg.setData(b);
			  mHandler.sendMessage(msg);
	        }
	    });
	}

}

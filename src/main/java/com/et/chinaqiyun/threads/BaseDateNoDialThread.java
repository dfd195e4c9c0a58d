/*
 * Issues a GET to a URL through the shared FinalHttp client and reports the result to a Handler,
 * with no dialog. thread stores the URL so the failure callback can log it, then registers the
 * callback. Failure sends the constructor-built Message with what set to Result_Fail. Success sets
 * Result_Ok and attaches the reply text under "result" in its Bundle.
 */
package com.et.chinaqiyun.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDateNoDialThread implements ThreadInterfaceObj{
	Context context;
	Handler mHandler;
    Message msg;
    int Result_Ok;
    int Result_Fail;
    String requestUrl;
	public BaseDateNoDialThread(Context context, Handler mHandler, int Result_Ok,
			int Result_Fail) {
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		// Whichever callback fires fills this in, so the handler sees the caller's own Result_Ok
		// or Result_Fail code in msg.what.
		msg = new Message();
	}
	 
	@Override
	public void thread(String url) {
		// The failure callback reads the URL from this field, and a later thread call on the same
		// object overwrites it.
		requestUrl=url;
		FinalHttp fHttp=ObjFinalHttp.getFinalHttp();
	    fHttp.get(url,new AjaxCallBack<String>() {
	        @Override
	        public void onFailure(Throwable t, int errorNo, String strMsg) {
	          super.onFailure(t, errorNo, strMsg);
	          msg.what = Result_Fail;
			  Log.d("tag",requestUrl+"**onFailure");
	          mHandler.sendMessage(msg);
	        }
	        
	        @Override
	        public void onStart() {
	          super.onStart();
	         
	        }
	        
	        @Override
	        public void onSuccess(String t) {
	          super.onSuccess(t); 
	          msg.what = Result_Ok;
	          // The JSON parse only feeds the log line (null when the text is no JSON). Handlers get
	          // the raw text under "result", not the parsed object.
	          JSONObject j = null;
			try {
				j = new JSONObject(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	          Log.d("tag",Result_Ok+"**result="+j);
	          Bundle b=new Bundle();
	          b.putCharSequence("result", t);
	          msg.setData(b);
			  mHandler.sendMessage(msg);
	        }
	    });
	}

}

/*
 * Fetches the province, city and town tree from the server and stores two copies of it on the
 * application object. The constructor picks the caller's Handler or its own mHandler2, then starts
 * a GET through BaseDateNoDialThread. mHandler2 checks the reply's Success flag and either calls
 * setDate or shows the Error text in a toast. setDate nests towns in cities and cities in
 * provinces, and hands both lists to ChinaAppliction; the _no1 copy leaves out the first town of
 * every city.
 */
package com.et.chinaqiyun.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.et.chinaqiyun.activity.ChinaAppliction;
import com.et.chinaqiyun.bean.CityInfo;
import com.et.chinaqiyun.bean.ProInfo;
import com.et.chinaqiyun.bean.TownInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDateNoDialThread;
import com.et.chinaqiyun.threads.ThreadInterfaceObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChooseCityTools {
	/**
	 * Static and set in the constructor; setDate is static and relies on it, so it can only run
	 * after a ChooseCityTools has been built.
	 */
	static 	ChinaAppliction chinaApp;
	static private List<ProInfo> proListDate=new ArrayList<ProInfo>();
	static private List<ProInfo> proListDate_no1=new ArrayList<ProInfo>();
	private Activity context;
	public ChooseCityTools( Activity context,Handler hander){
		this.context=context;
		// Field initialisers run before this constructor body, so mHandler2 already exists here.
		// When the caller passes its own Handler, the reply goes there and setDate is not called
		// by this class.
		mHandler= hander==null?mHandler2:hander;
		chinaApp=(ChinaAppliction)context.getApplication();
		getDate();
	}
	public void getDate(){
		String url= "http://203.0.113.10/ttoc/commonAction_getProvCityTown.action";
		ThreadInterfaceObj basethread=new BaseDateNoDialThread(context,mHandler, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	Handler mHandler2=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result =msg.getData().getString("result");
				try {
					// Success is compared as trimmed text, so only "true" counts; anything else,
					// such as "True", goes to the toast branch.
					if(JsonDealTool.getOnedata(result, "Success").toString().trim().equals("true")){
						setDate(result);
					}else{
						Toast.makeText(context, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.d("tag", "JSONException=");
					e.printStackTrace();
				}
				break;
			// RESULT_FAIL and every other code fall here and are ignored, so a failed fetch leaves
			// the stored lists as they were.
			default:
				break;
			}
		}
	};
	private Handler mHandler;
	/**
	 * Builds new static lists from the reply, so that a second fetch replaces the tree instead of
	 * adding to it.
	 */
	public static void setDate(String result) throws JSONException{
		proListDate=new ArrayList<ProInfo>();
		proListDate_no1=new ArrayList<ProInfo>();
		String str = JsonDealTool.getOnedata(result, "Result");
		String arrayPro[] = JsonDealTool.getArray(JsonDealTool.getOnedata(str,"data"));
			for(int i=0;i<arrayPro.length;i++){
				String str1=arrayPro[i];
				ProInfo proInfo = JsonDealTool.json2Bean(str1, ProInfo.class);
				// Each JSON element is parsed twice so the full and _no1 trees hold separate
				// objects, and setting one's child list does not touch the other.
				ProInfo proInfo_no1 = JsonDealTool.json2Bean(str1, ProInfo.class);
				String cityStr[] = JsonDealTool.getArray(JsonDealTool.getOnedata(str1, "cityList"));
 				List<CityInfo> cityListDate = new ArrayList<CityInfo>();
 				List<CityInfo> cityListDate_no1 = new ArrayList<CityInfo>();
				for(int j=0;j<cityStr.length;j++){
					String str2=cityStr[j];
					CityInfo cityInfo = JsonDealTool.json2Bean(str2, CityInfo.class);
					CityInfo cityInfo_no1 = JsonDealTool.json2Bean(str2, CityInfo.class);
					String townStr[] = JsonDealTool.getArray(JsonDealTool.getOnedata(str2,  "townList"));
					List<TownInfo> townListDate=new ArrayList<TownInfo>();
					List<TownInfo> townListDate_no1=new ArrayList<TownInfo>();
					for(int k=0;k<townStr.length;k++){
						String str3=townStr[k];
						TownInfo townInfo =  JsonDealTool.json2Bean(str3, TownInfo.class);
						TownInfo townInfo_no1 =  JsonDealTool.json2Bean(str3, TownInfo.class);
						townListDate.add(townInfo);
						// Skips index 0: a city with towns [A, B, C] gets all three in
						// townListDate but only [B, C] in townListDate_no1, and a city with one
						// town gets an empty _no1 list.
						if(k != 0){
							townListDate_no1.add(townInfo_no1);
						}
					}
					cityInfo.setTownListDate(townListDate);
					cityInfo_no1.setTownListDate(townListDate_no1);
					cityListDate.add(cityInfo);
					cityListDate_no1.add(cityInfo_no1);
				}
				proInfo.setCityListDate(cityListDate);
				proListDate.add(proInfo);
				proInfo_no1.setCityListDate(cityListDate_no1);
				proListDate_no1.add(proInfo_no1);
			}
		// The application receives the lists only after the whole reply parsed; a JSONException
		// part way leaves its previous lists in place.
		chinaApp.setProListDate(proListDate);
		chinaApp.setProListDate_No1(proListDate_no1);
	}

}

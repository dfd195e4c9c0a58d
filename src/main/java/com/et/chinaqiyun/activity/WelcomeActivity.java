/*
 * Shows a splash screen and, 3000 ms after each onStart, opens either the image guide or the home
 * page and finishes itself. Which one opens depends on a stored "isFirst" flag. getDate can also
 * fetch a province/city/town tree from the server on a BaseDateNoDialThread. mHandler checks the
 * reply on the main thread, and setDate then builds two parallel trees, stores both in the
 * application object and opens the home page. getNo1Date trims the first town of every city in a
 * list it is given.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.CityInfo;
import com.et.chinaqiyun.bean.ProInfo;
import com.et.chinaqiyun.bean.TownInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDateNoDialThread;
import com.et.chinaqiyun.threads.ThreadInterfaceObj;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class WelcomeActivity extends Activity {

	/**
	 * Application object that receives both province lists at the end of setDate.
	 */
	ChinaAppliction chinaApp;
	/**
	 * Full province tree. It is appended to and never cleared, so each setDate call adds to what
	 * earlier calls built.
	 */
	List<ProInfo> proListDate = new ArrayList<ProInfo>();
	/**
	 * Same tree as proListDate, built from separately parsed beans so that the two trees share no
	 * objects.
	 */
	List<ProInfo> proListDate_no1 = new ArrayList<ProInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		chinaApp = (ChinaAppliction) getApplication();

	}

	/**
	 * A new Timer is made on each onStart, and onStop cancels whichever one is current.
	 */
	Timer timer;

	/**
	 * 等待跳转页面 destroy welcome activity
	 */
	@Override
	protected void onStart() {
		super.onStart();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// A false flag means the guide has not been shown. It is set true right after the
				// guide starts, so later launches go straight to the home page.
				if (PreferencesUtils.getBoolean(WelcomeActivity.this, "isFirst") == false) {
					Intent intent = new Intent(WelcomeActivity.this, GuideImageIndicatorActivity.class);
					startActivity(intent);
					PreferencesUtils.putBoolean(WelcomeActivity.this, "isFirst", true);
					WelcomeActivity.this.finish();
				} else {
					Intent i = new Intent(WelcomeActivity.this, HomePagerActivity.class);
					startActivity(i);
					finish();
				}

			}
		};
		// Runs once, 3000 ms after each onStart, on the Timer's thread rather than the main
		// thread. onStop cancels it, with its thread.
		timer.schedule(task, 3000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there. Only RESULT_OK is acted on; any other code is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					// Only a trimmed "Success" value of exactly "true" leads to parsing; any other
					// value shows the reply's "Error" text as a toast.
					if (JsonDealTool.getOnedata(result, "Success").toString().trim().equals("true")) {
						setDate(result);
					} else {
						Toast.makeText(WelcomeActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.d("tag", "JSONException=");
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	public void getDate() {
		String url = "http://203.0.113.10/ttoc/commonAction_getProvCityTown.action";

		// The thread is given this handler and both result codes. The reply JSON arrives in the
		// message bundle under "result".
		ThreadInterfaceObj basethread = new BaseDateNoDialThread(this, mHandler, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}

	/**
	 * Expects Result.data to be an array of provinces, each with a cityList whose entries each
	 * have a townList. A city with towns A, B and C gets [A, B, C] in the full tree and [B, C] in
	 * the _no1 tree; a city with one town gets an empty _no1 list.
	 */
	public void setDate(String result) throws JSONException {
		String resultData = JsonDealTool.getOnedata(result, "Result");
		String[] arrayPro = JsonDealTool.getArray(JsonDealTool.getOnedata(resultData, "data"));
		for (int i = 0; i < arrayPro.length; i++) {
			String proStr = arrayPro[i];
			ProInfo proInfo = JsonDealTool.json2Bean(proStr, ProInfo.class);
			ProInfo proInfo_no1 = JsonDealTool.json2Bean(proStr, ProInfo.class);

			String[] cityStr = JsonDealTool.getArray(JsonDealTool.getOnedata(proStr, "cityList"));
			List<CityInfo> cityListDate = new ArrayList<CityInfo>();
			List<CityInfo> cityListDate_no1 = new ArrayList<CityInfo>();
			for (int j = 0; j < cityStr.length; j++) {
				String cityJson = cityStr[j];
				CityInfo cityInfo = JsonDealTool.json2Bean(cityJson, CityInfo.class);
				CityInfo cityInfo_no1 = JsonDealTool.json2Bean(cityJson, CityInfo.class);
				String[] townStr = JsonDealTool.getArray(JsonDealTool.getOnedata(cityJson, "townList"));
				List<TownInfo> townListDate = new ArrayList<TownInfo>();
				List<TownInfo> townListDate_no1 = new ArrayList<TownInfo>();
				for (int k = 0; k < townStr.length; k++) {
					String townJson = townStr[k];
					TownInfo townInfo = JsonDealTool.json2Bean(townJson, TownInfo.class);
					TownInfo townInfo_no1 = JsonDealTool.json2Bean(townJson, TownInfo.class);
					townListDate.add(townInfo);
				// the _no1 copy leaves out each city's first town entry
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

		// Both lists are handed to the application before navigating, so the home page can read
		// them.
		chinaApp.setProListDate(proListDate);
		chinaApp.setProListDate_No1(proListDate_no1);

		// 跳转主页面
		Intent i = new Intent(WelcomeActivity.this, HomePagerActivity.class);
		startActivity(i);
		finish();

	}
	/**
	 * Works in place: the caller's towns are removed too.
	 */
	public List<ProInfo> getNo1Date(List<ProInfo> list){
		// Each city must have at least one town, since remove(0) on an empty list throws
		// IndexOutOfBoundsException.
		for(int i=0; i<list.size(); i++){
			List<CityInfo> listCity = list.get(i).getCityListDate();
			for(int j=0; j<listCity.size(); j++){
				listCity.get(j).getTownListDate().remove(0);
			}
		}
		return list;
	}

}

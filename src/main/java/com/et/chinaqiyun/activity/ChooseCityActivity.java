/*
 * Shows a three-column province, city and town picker in a window smaller than the screen, and
 * returns the chosen names and codes to the calling activity. The province tree comes from the
 * application object, and it is fetched through ChooseCityTools with mHandler only when both
 * cached lists are null. The "tag" extra decides which of the two lists is used, and it also names
 * the activity that receives the result. Picking a province or a city swaps the lists under the
 * columns after it.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.ChooesCityAdapter;
import com.et.chinaqiyun.adapters.ChooesProAdapter;
import com.et.chinaqiyun.adapters.ChooesTownAdapter;
import com.et.chinaqiyun.bean.CityInfo;
import com.et.chinaqiyun.bean.ProInfo;
import com.et.chinaqiyun.bean.TownInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.tools.ChooseCityTools;
import com.et.chinaqiyun.tools.JsonDealTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChooseCityActivity extends Activity{

	List<ProInfo> proList = new ArrayList<ProInfo>();
	List<CityInfo> cityList = new ArrayList<CityInfo>();
	List<TownInfo> townList = new ArrayList<TownInfo>();

	String proName = "";
	String cityName = "";
	String townName = "";
	String proCode = "";
	String cityCode = "";
	String townCode = "";
	ListView proLview;
	ListView cityLview;
	ListView townLview;
	ChinaAppliction chinaApp;
	
	ChooesProAdapter proAdapter;
	ChooesCityAdapter cityAdapter;
	ChooesTownAdapter TownAdapter;
	
	ArrayList<String> list;
	
	String activityTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		d.getMetrics(dm);
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sizes the window to 80% of the screen height and 88% of its width, truncated: a 1080 by
		// 1920 screen gives 950 by 1536.
		p.height = (int) (dm.heightPixels * 0.8);
		p.width = (int) (dm.widthPixels * 0.88);
		getWindow().setAttributes(p);
		
		
		chinaApp = (ChinaAppliction) getApplication();
		activityTag = getIntent().getStringExtra("tag");
		if(chinaApp.getProListDate_No1() == null && chinaApp.getProListDate() == null)
			new ChooseCityTools(ChooseCityActivity.this,mHandler);	
			else
			{
				// Callers tagged as SendCheYuanActivity or SendHuoYuanActivity get the _No1 list,
				// and any other tag gets getProListDate.
				if(activityTag.equals("com.et.chinaqiyun.activity.SendCheYuanActivity") || activityTag.equals("com.et.chinaqiyun.activity.SendHuoYuanActivity"))
				{
					proList = chinaApp.getProListDate_No1();
				}
				else
				{
					proList = chinaApp.getProListDate();
				}
				InItObj();
		}		
	}

	public void InItObj()
	{		
		proLview = (ListView) findViewById(R.id.prolist);
		proLview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Picking a province shows its cities and an empty town column; the towns of the city
				// picked before stay in the shared tree.
				proAdapter.setIsShowTag(position);
				ProInfo pinfo = (ProInfo) parent.getItemAtPosition(position);				
				cityList = pinfo.getCityListDate();
				proName = pinfo.getName();
				proCode = pinfo.getCode();
				cityAdapter = new ChooesCityAdapter(ChooseCityActivity.this, cityList);
				cityLview.setAdapter(cityAdapter);
				// The new list is empty, so a town can't be picked until a city of the new
				// province is, which keeps cityName and cityCode in step with proName.
				townList = new ArrayList<TownInfo>();
				TownAdapter = new ChooesTownAdapter(ChooseCityActivity.this, townList);
				townLview.setAdapter(TownAdapter);
			}
		});


		cityLview = (ListView) findViewById(R.id.citylist);
		cityLview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Highlights the tapped city, and the town column is rebuilt from that city's own
				// town list.
				cityAdapter.setIsShowTag(position);
				CityInfo cInfo = (CityInfo) parent.getItemAtPosition(position);
				townList = cInfo.getTownListDate();
				cityName = cInfo.getName();
				cityCode = cInfo.getCode();
				TownAdapter = new ChooesTownAdapter(ChooseCityActivity.this, townList);	
				townLview.setAdapter(TownAdapter);
			}
		});

		townLview = (ListView) findViewById(R.id.townlist);
		townLview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				TownInfo tInfo = (TownInfo) parent.getItemAtPosition(position);
				townName = tInfo.getName();
				townCode = tInfo.getCode();
				// The display name joins the three names with single spaces, and the result list
				// then holds that name followed by the province, city and town codes, in that
				// order.
				String areaName = proName + " " + cityName + " " + townName;
				list = new ArrayList<String>();
				list.add(areaName);
				list.add(proCode);
				list.add(cityCode);
				list.add(townCode);
				
				Intent i = new Intent(ChooseCityActivity.this, SendCheYuanActivity.class);
				// The target becomes the class named in "tag".
				i.setClassName(ChooseCityActivity.this, activityTag);
				i.putStringArrayListExtra("result", list);
				ChooseCityActivity.this.setResult(RESULT_OK, i);
				finish();
			}		
		});

		// On the first call cityList and townList are still the empty lists from the field
		// initialisers, so only the province column has rows.
		proAdapter = new ChooesProAdapter(this, proList);
		proLview.setAdapter(proAdapter);

		cityAdapter = new ChooesCityAdapter(this, cityList);
		cityLview.setAdapter(cityAdapter);

		TownAdapter = new ChooesTownAdapter(this, townList);
		townLview.setAdapter(TownAdapter);

	}
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case ResultCode.RESULT_OK:
			{
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				try 
				{
					// trim() lets a Success value with surrounding whitespace still count as
					// "true".
					if(JsonDealTool.getOnedata(result, "Success").toString().trim().equals("true"))
					{
						// After setDate parses the response, the province list is read back from
						// chinaApp using the same tag rule as onCreate, and then the columns are
						// built.
						ChooseCityTools.setDate(result);
						if(activityTag.equals("com.et.chinaqiyun.activity.SendCheYuanActivity") || activityTag.equals("com.et.chinaqiyun.activity.SendHuoYuanActivity"))
						{
							proList = chinaApp.getProListDate_No1();
						}
						else
						{
							proList = chinaApp.getProListDate();
						}
						InItObj();
					}
					else
					{						
						Toast.makeText(ChooseCityActivity.this, JsonDealTool.getOnedata(result,"Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) 
				{
					Log.d("tag", "JSONException=");
					e.printStackTrace();
				}
			}
				break;
			}
		}
	};
}

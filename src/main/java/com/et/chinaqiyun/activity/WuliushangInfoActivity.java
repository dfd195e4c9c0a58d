/*
 * Shows one logistics provider's details together with its car-source and goods-source lists, each
 * loaded by its own background POST. onCreate reads "id" and "userId" from the intent and binds
 * the views. It then asks for the provider info, keyed by id and answered on handler, and for both
 * lists, keyed by userId and answered on mHander, where the message what code tells the car reply
 * from the goods reply. Every reply is checked for Success "true" before its Result.data part
 * fills beans and views. Tapping a row opens a detail screen chosen by the row's type id, and
 * tapping the phone text confirms and then places a call.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.WlsCarSourceAdpater;
import com.et.chinaqiyun.adapters.WlsGoodsSourceAdapter;
import com.et.chinaqiyun.bean.LocalCarListInfo;
import com.et.chinaqiyun.bean.LocalGoodsListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class WuliushangInfoActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Message what code for a successful goods-list reply; it lets mHander tell the goods reply
	 * from the car reply, which arrives on the same handler as ResultCode.RESULT_OK.
	 */
	static final int Goods_OK = 1000;
	private ListView wuliushanglistview;
	WlsCarSourceAdpater adapter_bd;
	/**
	 * Logistics id taken from the intent; getWlsInfo sends it as "logisticsId".
	 */
	String id;
	/**
	 * Sent as "userId" by both list requests.
	 */
	private String userId;
	private ListView huoyuanlistviewwls;
	
	TextView tv_l_unl;
	TextView tv_wlsname;
	TextView tv_compAddr;
	TextView tv_compDesc;
	TextView tv_startPoint;
	TextView tv_endPoint;
	TextView tv_contacts;
	TextView tv_phone;
	TextView tv_pubtime;
	LinearLayout ll_back;
	/**
	 * Set only by setWlsInfo, so it stays null until the info reply has been parsed; the call
	 * dialog uses whatever value it holds when tapped.
	 */
	String phone;
	 
	//货源
	WlsGoodsSourceAdapter adapter_gs;
	/**
	 * Hidden as soon as either a successful info reply or a successful goods reply arrives.
	 */
	LinearLayout hideLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initObj must run before any request starts, because the handlers write straight into the
		// views it looks up.
		setContentView(R.layout.activity_wuliushang_info);
		Intent i=getIntent();
		id=i.getStringExtra("id");
		userId=i.getStringExtra("userId");
		initObj();
		getWlsInfo();
		initListCar();
		
	}
	/**
	 * Rebuilds the goods list from a reply already checked for Success: gsList is cleared first,
	 * so a repeated reply replaces the rows instead of appending, and a new adapter and click
	 * listener are set on every call.
	 */
	public void setGoodsBdDate(String json) throws JSONException{
		gsList.clear();
		String DataarrayStr=JsonDealTool.getOnedata(json, "Result");
		String datastr=JsonDealTool.getOnedata(DataarrayStr, "data");
		String[] arrayStr=JsonDealTool.getArray(datastr);
		for (int i = 0; i < arrayStr.length; i++) {
			String str=arrayStr[i];
			LocalGoodsListInfo item=JsonDealTool.json2Bean(str, LocalGoodsListInfo.class);
			gsList.add(item);}
			
		adapter_gs= new WlsGoodsSourceAdapter(this, gsList);
		huoyuanlistviewwls.setAdapter(adapter_gs);
		
		huoyuanlistviewwls.setOnItemClickListener(new AdapterView.OnItemClickListener(){
       		
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				// The row is read back through the adapter, so position maps to the same gsList
				// entry that was drawn.
				LocalGoodsListInfo l=(LocalGoodsListInfo) arg0.getItemAtPosition(position);
				Intent i =new Intent();
				i.putExtra("id", l.getId());
				// goodtypeId "1", "2" and "3" each open a different goods detail screen, passing
				// the item id as "id". Any other value opens nothing, as in the car list.
				if(l.getGoodtypeId().equals("1")){
					i.setClass(WuliushangInfoActivity.this,   MeitanhuoyuanInfoActivity.class);
				}else if(l.getGoodtypeId().equals("2")){
					i.setClass(WuliushangInfoActivity.this,   BendiGoodsInfoActivity.class);
				}else if(l.getGoodtypeId().equals("3")){
					i.setClass(WuliushangInfoActivity.this,   LingDanhuoyuanInfoActivity.class);
				}else{
					return;
				}
				startActivity(i);
			}});}
	
	/**
	 * Same parsing as setGoodsBdDate, for car rows: bdList is cleared, filled from Result.data and
	 * wrapped in a fresh adapter.
	 */
	public void setBdDate(String json) throws JSONException{
		bdList.clear();
		String DataarrayStr=JsonDealTool.getOnedata(json, "Result");
		String datastr=JsonDealTool.getOnedata(DataarrayStr, "data");
		String[] arrayStr=JsonDealTool.getArray(datastr);
		for (int i = 0; i < arrayStr.length; i++) {
			String str=arrayStr[i];
			LocalCarListInfo item=JsonDealTool.json2Bean(str, LocalCarListInfo.class);
			bdList.add(item);
		}
		adapter_bd=new WlsCarSourceAdpater(this, bdList);
		wuliushanglistview.setAdapter(adapter_bd);
		
		wuliushanglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				LocalCarListInfo ls = (LocalCarListInfo) arg0.getItemAtPosition(position);
					// Car type "2" opens the local car screen, "3" the less-than-load car screen
					// and "1" the coal car screen, each given the row id as "id"; rows of any
					// other type do nothing when tapped.
					if(ls.getCarTypeId().equals("2")){
						Intent i =new Intent(WuliushangInfoActivity.this, BendiCarInfoActivity.class);
						i.putExtra("id", ls.getId());
						startActivity(i);
					}else if(ls.getCarTypeId().equals("3")){
						Intent i=new Intent();
						i.setClass(WuliushangInfoActivity.this, LingDancheyuanInfoActivity.class);
						i.putExtra("id", ls.getId());
						startActivity(i);
					}else if(ls.getCarTypeId().equals("1")){
						Intent i =new Intent();
						i.setClass(WuliushangInfoActivity.this,   MeitancheyuanInfoActivity.class);
						i.putExtra("id", ls.getId());
						startActivity(i);
					}}});
	}
	
	/**
	 * Both list requests start together and their replies may arrive in either order; they don't
	 * conflict because each fills its own list and ListView.
	 */
	private void initListCar() {
		GetDate();
		getGoods();
	}
	
	/**
	 * Car-source request: success comes back on mHander as RESULT_OK and failure as RESULT_FAIL,
	 * and each call opens its own loading dialog.
	 */
	public void GetDate(){
		String url="http://203.0.113.10/ttoc/carSourceAction_wlsCarSource.action";
		AjaxParams params=new AjaxParams();
		params.put("userId", userId);
		int loadFlag=ResultCode.RESULT_OK;
		int erroFlag=ResultCode.RESULT_FAIL;
		LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
		BaseDatePostThread dateThread=new BaseDatePostThread(this, mHander, dial, params, loadFlag, erroFlag);
		dateThread.thread(url);
	}
	
	public void getGoods(){
		String url="http://203.0.113.10/ttoc/goodsSourceAction_wlsGoodsSource.action";
		AjaxParams params=new AjaxParams();
		params.put("userId", userId);
		// Goods_OK instead of RESULT_OK is what routes this reply to the goods branch of mHander.
		int loadFlag=Goods_OK;
		int erroFlag=ResultCode.RESULT_FAIL;
		LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
		BaseDatePostThread dateThread=new BaseDatePostThread(this, mHander, dial, params, loadFlag, erroFlag);
		dateThread.thread(url);
}
	
	
	/**
	 * Looks up every view the handlers later fill; back and phone clicks both go to onClick below.
	 */
	public void initObj(){
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		wuliushanglistview=(ListView) findViewById(R.id.wuliushanglistview);
		huoyuanlistviewwls=(ListView) findViewById(R.id.huoyuanlistviewwls);
		tv_l_unl=(TextView) findViewById(R.id.tv_lul_wlsinfo);
		tv_wlsname=(TextView) findViewById(R.id.tv_name_wlsinfo);
		tv_compAddr=(TextView) findViewById(R.id.tv_compaddr_wlsinfo);
		tv_compDesc=(TextView) findViewById(R.id.tv_compdesc_wlsinfo);
		tv_startPoint=(TextView) findViewById(R.id.tv_startpoint_wlsinfo);
		tv_endPoint=(TextView) findViewById(R.id.tv_endpoint_wlsinfo);
		tv_contacts=(TextView) findViewById(R.id.tv_contacts_wlsinfo);
		tv_phone=(TextView) findViewById(R.id.tv_phone_wls);
		tv_pubtime=(TextView) findViewById(R.id.tv_pubtime_wlsinfo);
		tv_phone.setOnClickListener(this);
		this.hideLayout=(LinearLayout) findViewById(R.id.hidelayout);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_phone_wls:
			// Asks for confirmation first; only the positive button starts the call, and cancel
			// simply closes the dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(this)  
        	.setMessage("将要拨打:" + phone)
        	.setNegativeButton("取消", null)
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog,  int which) {  
                // 用intent启动拨打电话 
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL,  
                    Uri.parse("tel:" + phone));  
                // ACTION_CALL dials at once instead of opening the dialer, which needs the
                // CALL_PHONE permission at run time.
                startActivity(phoneIntent);  
                }  
             })
        	.create();
        alertDialog.show();
			break;
		}
	}
	
	/**
	 * Handles only the provider-info reply; a reply whose Success is not "true", or a RESULT_FAIL
	 * message, leaves the views empty and hideLayout visible.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result=msg.getData().getString("result");
				try {
					String ok=JsonDealTool.getOnedata(result, "Success");
					if (ok.equals("true")) {
						hideLayout.setVisibility(View.GONE);
						setWlsInfo(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public void getWlsInfo(){
		String url="http://203.0.113.10/ttoc/logisticsAction_logisticsInfo.action";
		AjaxParams params=new AjaxParams();
		params.put("logisticsId", id);
		LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
		BaseDatePostThread basethread=new BaseDatePostThread(this, handler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
		basethread.thread(url);
	}
	
	/**
	 * Walks Result.data and copies each field into its TextView; loadingAddr "A" with
	 * unloadingAddr "B" is shown as "A-->B". phone is also stored for the call dialog.
	 */
	public void setWlsInfo(String json) throws JSONException{
		String dataObj=JsonDealTool.getOnedata(json, "Result");
		String data=JsonDealTool.getOnedata(dataObj, "data");
		String name=JsonDealTool.getOnedata(data, "name");
		String loadingAddr=JsonDealTool.getOnedata(data, "loadingAddr");
		String unloadingAddr=JsonDealTool.getOnedata(data, "unloadingAddr");
		String compAddr=JsonDealTool.getOnedata(data, "compAddr");
		String compDesc=JsonDealTool.getOnedata(data, "compDesc");
		String startPoint=JsonDealTool.getOnedata(data, "startPoint");
		String endPoint=JsonDealTool.getOnedata(data, "endPoint");
		String contacts=JsonDealTool.getOnedata(data, "contacts");
		phone=JsonDealTool.getOnedata(data, "phone");
		String pubTime=JsonDealTool.getOnedata(data, "pubTime");
		
		tv_l_unl.setText(loadingAddr+"-->"+unloadingAddr);
		tv_wlsname.setText(name);
		tv_compAddr.setText(compAddr);
		tv_compDesc.setText(compDesc);
		tv_startPoint.setText(startPoint);
		tv_endPoint.setText(endPoint);
		tv_contacts.setText(contacts);
		tv_phone.setText(phone);
		tv_pubtime.setText(pubTime);
		
	}
	/**
	 * Receives both list replies: RESULT_OK carries the car list and Goods_OK the goods list, and
	 * only the goods branch hides hideLayout.
	 */
	private Handler mHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result =msg.getData().getString("result");
				try {
					String ok=JsonDealTool.getOnedata(result, "Success");
					if(ok.equals("true")){
						Log.i("物流商车源小明", result);
						setBdDate(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case Goods_OK:
				String results =msg.getData().getString("result");
				Log.i("中国数据", results);
				try {
					String ok=JsonDealTool.getOnedata(results, "Success");
					if(ok.equals("true")){
						hideLayout.setVisibility(View.GONE);
						setGoodsBdDate(results);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Both lists are created once and reused by every reply, so adapters built earlier keep
	 * pointing at the same list objects.
	 */
	List<LocalGoodsListInfo> gsList=new ArrayList<LocalGoodsListInfo>();
	List<LocalCarListInfo> bdList=new ArrayList<LocalCarListInfo>();
}

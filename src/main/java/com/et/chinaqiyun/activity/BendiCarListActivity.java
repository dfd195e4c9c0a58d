/*
 * Lists local car sources for a loading area and pages through them. The area codes come either
 * from the shared Baidu location client, resolved on each fix, or from ChooseCityActivity through
 * onActivityResult, and once an area is picked later fixes no longer overwrite it. Search and
 * pull-to-refresh call getDate for page 1, whose reply replaces bdList and builds a new adapter;
 * scrolling to the bottom calls getMoreDate for the next page, whose reply is appended. mHandler
 * tells the two apart by result code, and PointState keeps one load-more request in flight at a
 * time.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.et.chinaqiyun.R;
import com.et.chinaqiyun.adapters.BenDiCarListAdapter;
import com.et.chinaqiyun.bean.LocalCarListInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.threads.BaseDateNoDialPostThread;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.CommonTools;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.GpsLocation;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

//本地车源列表
public class BendiCarListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //获取用户的GPS定位系统

    private LocationClient mLocationClient; // 定位服务的客户端

    /**
     * Registered on the shared client in onCreate and unregistered in onDestroy, while the client
     * itself is started in onStart and stopped in onStop.
     */
    private MyLocationListener mMyLocationListener;

    MyTopListView lView;
    BenDiCarListAdapter adapter;
    View FootView;

    /**
     * Application object; supplies the shared location client and the logged-in user, which is
     * null for guests.
     */
    ChinaAppliction chinaApp;

    EditText sendStart, sendend;

    /**
     * Area codes sent as loadingProv, loadingCity and loadingTown; empty until a location fix or a
     * city pick fills them.
     */
    String provCodes = "";
    String cityCodes = "";
    String townCodes = "";
    /**
     * Picker result: index 0 is the display text, 1 to 3 the province, city and town codes. While
     * it is null, every location fix may rewrite the codes.
     */
    ArrayList<String> startList = null;


    /**
     * One list instance shared with the adapter: setData clears and refills it and setMoreData
     * appends, so notifyDataSetChanged sees both.
     */
    List<LocalCarListInfo> bdList = new ArrayList<LocalCarListInfo>();

    /**
     * True when a load-more request may start; the bottom listener sets it false once a request is
     * sent and mHandler sets it back on either load-more outcome.
     */
    boolean PointState = true;
    // 用于设置pointview的位置
    int lastVisibleIndex;

    /**
     * Page-one replies come as RESULT_OK or RESULT_FAIL and load-more replies as RESULT_TWO_OK or
     * RESULT_TWO_FAIL, matching the codes each get method hands its thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case ResultCode.RESULT_OK:
                    // Called on success and failure alike, so the pull-to-refresh header always
                    // leaves its refreshing state.
                    lView.onRefreshComplete();
                    String result = msg.getData().getString("result");

                    try {
                        if ((JsonDealTool.getOnedata(result, "Success").equals("true"))) {
                            setData(result);

                        } else {
                            Toast.makeText(BendiCarListActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ResultCode.RESULT_FAIL:
                    lView.onRefreshComplete();
                    break;
                case ResultCode.RESULT_TWO_OK:
                    String result1 = msg.getData().getString("result");
                    try {
                        if ((JsonDealTool.getOnedata(result1, "Success").equals("true")))
                            setMoreData(result1);
                        else
                            Toast.makeText(BendiCarListActivity.this, JsonDealTool.getOnedata(result1, "Error"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // The footer and PointState are reset whether the append worked or not;
                    // otherwise one failed page would block every later load-more.
                    if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
                        FootView.setVisibility(View.GONE);
                    }
                    PointState = true;
                    break;
                case ResultCode.RESULT_TWO_FAIL:
                    if (FootView != null && FootView.getVisibility() == View.VISIBLE) {
                        FootView.setVisibility(View.GONE);
                    }
                    PointState = true;
                    break;
            }

        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bendi_car_list);
        chinaApp = (ChinaAppliction) getApplication();
        // 获取用户的GPS定位信息
        mMyLocationListener = new MyLocationListener();
        chinaApp.addActivity(this);
        mLocationClient = chinaApp.mLocationClient;

        InItObj();

        // The options are set on the shared client here, and the client is started in onStart, so
        // the settings are in place before the first fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setOpenGps(true);
        // Fixes repeat every five seconds until the listener stops the client after a usable
        // address.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

    }

    @Override
    protected void onStart() {

        super.onStart();
        // A client stopped by a successful fix starts again whenever the screen returns; the
        // listener ignores those fixes once startList is set.
        mLocationClient.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(mMyLocationListener); // 注销监听函数
    }

    // 获取位置

    public void getGPSlocation() {
        boolean isopen = GpsLocation.isOPen(this);

        if (!isopen) {
            Toast toast = Toast.makeText(this, "请开启GPS定位！！！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 10);
            toast.show();

            GpsLocation.openGPS(this);
        }

    }


    public void InItObj() {

        ///返回按钮
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(this);

        //动态加载的ListView
        lView = (MyTopListView) findViewById(R.id.lv_bdcar);
        lView.setOnItemClickListener(this);
        lView.setonRefreshListener(new ReFishTop());
        lView.setonaBottomListener(new OnBottomDateListener()); // 设置加载更多监听器
        // A loading row shown only while a load-more request runs; passing false to addFooterView
        // keeps it from taking item clicks.
        FootView = View.inflate(this, R.layout.newlist_footview, null);
        lView.addFooterView(FootView, null, false); // 注册作为footview
        FootView.setVisibility(View.GONE); // 一开始先隐藏起来

        // 搜索按钮
        Button entreBtn = (Button) findViewById(R.id.btn_search_carlist);
        entreBtn.setOnClickListener(this);
        sendStart = (EditText) findViewById(R.id.sendstart);
        sendStart.setOnClickListener(this);
        //发布货源按钮
        Button sendHYBtn = (Button) findViewById(R.id.sendhybtn);
        sendHYBtn.setOnClickListener(this);

    }

    ///获取数据 上啦加载 下拉刷新
    public void getDate(String pagerNum) {
        String url = "http://203.0.113.10/ttoc/carSourceAction_localCarSource.action";
        AjaxParams params = new AjaxParams();
        params.put("loadingProv", provCodes);
        params.put("loadingCity", cityCodes);
        params.put("loadingTown", townCodes);
        params.put("pageNo", pagerNum);//页码
        params.put("pageSize", "10");//每页的记录数
        LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
        // Posts with a loading dialog; the page size of 10 must match the 10 that
        // OnBottomDateListener uses to spot a short last page and compute the next page number.
        BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
        basethread.thread(url);


    }

    //设置数据 下拉刷新
    public void setData(String str) throws JSONException {

        // Clearing first makes a page-1 reply replace the list rather than add to it.
        bdList.clear();
        String[] data = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
        for (int i = 0; i < data.length; i++) {
            String s = data[i];
            LocalCarListInfo info = JsonDealTool.json2Bean(s, LocalCarListInfo.class);
            bdList.add(info);

        }
        // A new adapter is built on every page-1 reply; setMoreData relies on it already existing.
        adapter = new BenDiCarListAdapter(this, bdList);
        lView.setAdapter(adapter);

    }

    ///获取更多数据 上啦加载
    public void getMoreDate(String pagerNum) {

        String url = "http://203.0.113.10/ttoc/carSourceAction_localCarSource.action";
        AjaxParams params = new AjaxParams();
        params.put("loadingProv", provCodes);
        params.put("loadingCity", cityCodes);
        params.put("loadingTown", townCodes);
        params.put("pageNo", pagerNum);//页码
        params.put("pageSize", "10");//每页的记录数
        // No dialog here, since the footer row shows progress; the TWO codes route the reply to
        // the append branch of mHandler.
        BaseDateNoDialPostThread basethread = new BaseDateNoDialPostThread(this, mHandler, params, ResultCode.RESULT_TWO_OK, ResultCode.RESULT_TWO_FAIL);
        basethread.thread(url);

    }

    ///加载更多数据
    public void setMoreData(String str) throws JSONException {

        String[] data = JsonDealTool.getArray(JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data"));
        for (int i = 0; i < data.length; i++) {
            String s = data[i];
            LocalCarListInfo info = JsonDealTool.json2Bean(s, LocalCarListInfo.class);
            bdList.add(info);

        }
        // Works only after setData has run, since adapter is created there.
        adapter.notifyDataSetChanged();
    }

    ///car info
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {

        // Guests get the login prompt from DialogTool, which is handed this class's name.
        if (chinaApp.getUserInfo() == null) {
            DialogTool.dialog(BendiCarListActivity.this, "com.et.chinaqiyun.activity.BendiCarListActivity", (ChinaAppliction) getApplication());

        } else {
            Toast.makeText(BendiCarListActivity.this, "位置" + arg2 + ";ID" + arg3, Toast.LENGTH_LONG).show();
            LocalCarListInfo info = (LocalCarListInfo) arg0.getItemAtPosition(arg2);
            Intent i = new Intent(BendiCarListActivity.this, BendiCarInfoActivity.class);
            // The tapped row's id goes into the "id" extra that BendiCarInfoActivity reads.
            i.putExtra("id", info.getId());
            startActivity(i);
        }


    }

    public class ReFishTop implements MyTopListView.OnRefreshListener {
        @Override
        public void onRefresh() {

            // Pull-to-refresh always restarts from page 1 with the current area codes.
            getDate("1");//下拉刷新为第一页数据
        }
    }


    public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
        @Override
        public void onaBottomRefresh(int firstItemIndex, int scrollState,
                                     int visibleItemCount) {

            // E.g. firstItemIndex 3 with 9 rows visible gives 3 + 9 - 2 = 10, which equals an
            // adapter of 10 items and lets the check below run.
            lastVisibleIndex = firstItemIndex + visibleItemCount - 2;
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
                if (PointState) {

                    // Pages hold 10 items, so a count that is not a multiple of 10, e.g. 13, means
                    // the last page came back short and there is nothing more to fetch; returning
                    // here leaves PointState true.
                    if (lastVisibleIndex % 10 != 0) {
                        Toast.makeText(BendiCarListActivity.this, "无新数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 每当滑动到底部就设置footview可见
                    FootView.setVisibility(View.VISIBLE);
                    // For 20 loaded items this asks for page 20 / 10 + 1 = 3.
                    int pageNo = adapter.getCount() / 10 + 1;
                    getMoreDate(pageNo + "");
                }
                // Blocks further requests until mHandler reports on this one; if PointState was
                // already false, it simply stays false.
                PointState = false;
            }

        }

    }

    ///信息对话框
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BendiCarListActivity.this);
        builder.setMessage("您为游客，请先登录");
        builder.setPositiveButton("去登录", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent();
                i.setClass(BendiCarListActivity.this, LoginActivity.class);
                Bundle b = new Bundle();
                b.putString("classname", "com.et.chinaqiyun.activity.BendiCarListActivity");
                i.putExtras(b);

                startActivity(i);
                finish();
            }
        });
        builder.setNegativeButton("先看看", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The switch tests resultCode only, so any RESULT_OK return is read this way;
                // setting startList also stops location fixes from overwriting the chosen codes.
                startList = data.getExtras().getStringArrayList("result");
                sendStart.setText(startList.get(0));
                provCodes = startList.get(1);
                cityCodes = startList.get(2);
                townCodes = startList.get(3);
                Toast.makeText(BendiCarListActivity.this, startList.get(0), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();
                break;
            ///起运地区选择
            case R.id.sendstart:
                Intent i1 = new Intent(this, ChooseCityActivity.class);
                i1.putExtra("tag", "com.et.chinaqiyun.activity.BendiCarListActivity");
                // Request code 1 is not checked in onActivityResult.
                startActivityForResult(i1, 1);
                break;
            ///搜索获取数据
            case R.id.btn_search_carlist:
                // The field is filled only by a location fix or the picker, so an empty field
                // means no area codes are known yet.
                if (sendStart.getText().toString().trim().equals("")) {
                    Toast.makeText(BendiCarListActivity.this, "请选择地市", Toast.LENGTH_LONG).show();

                } else {
                    getDate("1"); //从第一页开始查
                }

                break;
            //发布货源
            case R.id.sendhybtn:
                if (chinaApp.getUserInfo() == null) {

                    DialogTool.dialog(BendiCarListActivity.this, "com.et.chinaqiyun.activity.BendiCarListActivity", (ChinaAppliction) getApplication());

                } else {
                    Intent iSend = new Intent(this, SendHuoYuanActivity.class);

                    startActivity(iSend);
                }
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null && startList == null) {// 用户选过起运地后，定位不再覆盖它

                // The codes are resolved in this order because each lookup needs the one before
                // it: the city list is fetched for provCodes and the town list for cityCodes.
                String province = location.getProvince();
                String city = location.getCity();
                String town = location.getDistrict();
                //用于搜索车源的字段
                provCodes = CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getProvList.action", province);
                cityCodes = CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getCityList.action?provCode=" + provCodes, city);
                townCodes = CommonTools.getCode("http://203.0.113.10/ttoc/commonAction_getTownList.action?cityCode=" + cityCodes, town);
                // The non-short-circuit & makes result true only when all three names are null, so
                // any one non-null name counts as a successful fix.
                boolean result = (province == null) & (city == null) & (town == null);
                if (result != true) {//定位成功
                    sendStart.setText(province + " " + city + " " + town);
                    // Stopping the client ends the five-second repeats once an address has been
                    // shown.
                    mLocationClient.stop();

                }
            }

        }


    }

}

/*
 * Shows the details of one local car source. onCreate takes the source id from the launching
 * intent, binds the views, then getData posts that id on a background thread whose reply reaches
 * mHandler. The handler checks the reply's Success flag and either fills the text views through
 * setData or toasts the server's Error text. Tapping the phone number asks for confirmation before
 * placing the call.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

//本地车源列表子项的详情
public class BendiCarInfoActivity extends Activity implements View.OnClickListener {
    LinearLayout ll_back, hideLayout;
    TextView tv_loadingarea, tv_carowner, tv_catno, tv_cartype, tv_phone, tv_detail, tv_yunfei, time;

    /**
     * Car source id from the "id" extra set by the list screen, sent as carSourceId;
     * getStringExtra gives null if the extra is absent.
     */
    String Id = "";

    /**
     * Runs on the main thread, so it can touch views; only RESULT_OK has a case, so a RESULT_FAIL
     * reply leaves the screen as it was with hideLayout still showing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResultCode.RESULT_OK:
                    String result = msg.getData().getString("result");
                    try {
                        // Success arrives as a string, so it is compared with "true"; any other
                        // value, e.g. "false", is treated as a server error and its Error text is
                        // toasted.
                        if ((JsonDealTool.getOnedata(result, "Success").equals("true"))) {
                            // hideLayout is hidden only after a successful reply, just before the
                            // fields are filled.
                            hideLayout.setVisibility(View.GONE);
                            setData(result);
                        } else {
                            Toast.makeText(BendiCarInfoActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bendi_car_info);
        // Must be read before getData runs, since getData sends it.
        Id = getIntent().getStringExtra("id");
        initObj();
        getData();
    }


    public void initObj() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_loadingarea = (TextView) findViewById(R.id.tv_loadingarea_bdcy);
        tv_carowner = (TextView) findViewById(R.id.tv_carowner_bdcy);
        tv_catno = (TextView) findViewById(R.id.tv_carno_bdcy);
        tv_cartype = (TextView) findViewById(R.id.tv_cartype_bdcy);
        tv_phone = (TextView) findViewById(R.id.tv_phone_bdcy);
        tv_detail = (TextView) findViewById(R.id.tv_detail_bdcy);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei_bdcy);
        time = (TextView) findViewById(R.id.time);
        tv_phone.setOnClickListener(this);
        hideLayout = (LinearLayout) findViewById(R.id.hidelayout);

    }

    public void getData() {
        String url = "http://203.0.113.10/ttoc/carSourceAction_carSourceInfo.action";
        AjaxParams params = new AjaxParams();
        params.put("carSourceId", Id);
        LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
        // mHandler receives the reply under one of the two codes passed here, with the body under
        // the "result" key that handleMessage reads.
        BaseDatePostThread basethread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
        basethread.thread(url);


    }

    public void setData(String str) throws JSONException {
        // The fields sit two levels down, in the data object inside Result, e.g.
        // {"Success":"true","Result":{"data":{"carNo":...}}}; each getOnedata call pulls one key
        // out as a string.
        String data = JsonDealTool.getOnedata(JsonDealTool.getOnedata(str, "Result"), "data");
        tv_loadingarea.setText(JsonDealTool.getOnedata(data, "loadingAddr"));
        tv_carowner.setText(JsonDealTool.getOnedata(data, "carOwner"));
        tv_catno.setText(JsonDealTool.getOnedata(data, "carNo"));
        tv_cartype.setText(JsonDealTool.getOnedata(data, "carType"));
        tv_phone.setText(JsonDealTool.getOnedata(data, "phoneNo"));
        tv_yunfei.setText(JsonDealTool.getOnedata(data, "transFee"));
        tv_detail.setText(JsonDealTool.getOnedata(data, "detail"));
        time.setText(JsonDealTool.getOnedata(data, "pubTime"));

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();

                break;
            case R.id.tv_phone_bdcy:
                // The number is read back from tv_phone, so it is whatever setData last put there,
                // or the layout's text before a reply arrives.
                Dialog alertDialog = new AlertDialog.Builder(this).
                        setMessage("将要拨打:" + tv_phone.getText().toString().trim()).
                        setNegativeButton("取消", null).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL dials at once instead of opening the dialer, which
                                // is why the user confirms first; the platform requires the
                                // CALL_PHONE permission for it.
                                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + tv_phone.getText().toString().trim()));
                                //启动
                                startActivity(phoneIntent);
                            }
                        }).
                        create();
                alertDialog.show();

                break;
        }

    }
}

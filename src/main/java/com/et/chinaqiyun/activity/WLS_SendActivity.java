/*
 * Lets a signed-in user publish a logistics provider listing. The start and end fields open
 * ChooseCityActivity for a result, and the publish button checks eight text fields and posts them
 * with the picked places. Picked places come back as string lists held in startList and endList;
 * the post reads province, city and town from indexes 1 to 3. Checks run in two stages: first
 * every field must be non-empty, then the contact must pass mingcheng and the phone must pass
 * checkphone. The reply reaches mHandler, which closes the screen on success or shows the server's
 * error.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 物流商信息发布
 * */
public class WLS_SendActivity extends Activity implements View.OnClickListener {
	LinearLayout endLayout;
	EditText sendStart, sendend;
	/**
	 * Company name, address, contact, phone, start and end outlet, and a note. The note is sent
	 * but never required.
	 */
	TextView compname, compaddress, personname, phonenum, startplace, endplace, compbeizhu;
	/**
	 * Index 0 is the text shown in the field and indexes 1 to 3 are the province, city and town
	 * sent to the server, so a list needs at least four entries.
	 */
	ArrayList<String> startList, endList;
	ChinaAppliction chinaApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are read back before the views are bound. On a first start they stay null
		// until the chooser returns.
		if (savedInstanceState != null) {
			startList = savedInstanceState.getStringArrayList("startList");
			endList = savedInstanceState.getStringArrayList("endList");
		}
		setContentView(R.layout.activity_wls__send);
		// The application object supplies the logged-in user's id and IDCode, which go with every
		// post.
		chinaApp = (ChinaAppliction) getApplication();
		InInObj();
	}

	public void InInObj() {
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);
		endLayout = (LinearLayout) findViewById(R.id.endlayout);
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		Button sendBtn = (Button) findViewById(R.id.btn_fabu_meitancheyuan);
		sendBtn.setOnClickListener(this);
		compname = (TextView) findViewById(R.id.compname);
		compaddress = (TextView) findViewById(R.id.compaddress);
		personname = (TextView) findViewById(R.id.personname);
		phonenum = (TextView) findViewById(R.id.phonenum);
		startplace = (TextView) findViewById(R.id.startplace);
		endplace = (TextView) findViewById(R.id.endplace);
		compbeizhu = (TextView) findViewById(R.id.compbeizhu);
	}

	/** The places shown are restored with the screen, so their codes are kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("startList", startList);
		outState.putStringArrayList("endList", endList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回成功的情况
		switch (resultCode) {
			case RESULT_OK:
				// Code 1 fills the start place and code 2 the end place, the codes onClick uses. A
				// cancelled pick changes nothing.
				if (requestCode == 1) {
					startList = data.getExtras().getStringArrayList("result");
					sendStart.setText(startList.get(0));
					Toast.makeText(WLS_SendActivity.this, startList.get(0), Toast.LENGTH_LONG).show();
				} else if (requestCode == 2) {
					endList = data.getExtras().getStringArrayList("result");
					sendend.setText(endList.get(0));
					Toast.makeText(WLS_SendActivity.this, endList.get(0), Toast.LENGTH_LONG).show();
				}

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
			case R.id.sendstart:
				Intent i1 = new Intent(WLS_SendActivity.this, ChooseCityActivity.class);
				// Both requests carry the same tag and differ only in request code.
				i1.putExtra("tag", "com.et.chinaqiyun.activity.WLS_SendActivity");
				startActivityForResult(i1, 1);
				break;
			case R.id.sendend:
				Intent i2 = new Intent(WLS_SendActivity.this, ChooseCityActivity.class);
				i2.putExtra("tag", "com.et.chinaqiyun.activity.WLS_SendActivity");
				startActivityForResult(i2, 2);
				break;
			case R.id.btn_fabu_meitancheyuan:
				// Every value is trimmed, so a field holding only spaces counts as empty.
				String compAdressName = compaddress.getText().toString().trim();
				String personName = personname.getText().toString().trim();
				String phoneNum = phonenum.getText().toString().trim();
				String startAddressName = startplace.getText().toString().trim();
				String endAddressName = endplace.getText().toString().trim();
				String sendstartName = sendStart.getText().toString().trim();
				String sendendName = sendend.getText().toString().trim();
				String compName = compname.getText().toString().trim();
				// Format checks run only once all eight fields are filled.
				if (!compAdressName.equals("") && !personName.equals("") && !phoneNum.equals("") && !startAddressName.equals("") && !endAddressName.equals("") && !sendstartName.equals("") && !sendendName.equals("") && !compName.equals("")) {
					// The name is checked before the phone, so only the first failing format is
					// reported.
					if (!mingcheng(personName)) {
						Toast.makeText(WLS_SendActivity.this, "联系人格式不正确", 1000).show();
					} else if (!checkphone(phoneNum)) {
						Toast.makeText(WLS_SendActivity.this, "联系电话格式不正确", 1000).show();
					} else {
						String url = "http://203.0.113.10/ttoc/logisticsAction_addLogistics.action";
						AjaxParams params = new AjaxParams();
						params.put("userId", chinaApp.getUserInfo().getUserId());
						params.put("IDCode", chinaApp.getUserInfo().getIDCode());
						params.put("name", compName);
						// The place parts sent come from the chooser lists, not from the field
						// text.
						params.put("loadingProv", startList.get(1));
						params.put("loadingCity", startList.get(2));
						params.put("loadingTown", startList.get(3));
						params.put("unloadingProv", endList.get(1));
						params.put("unloadingCity", endList.get(2));
						params.put("unloadingTown", endList.get(3));
						params.put("startPoint", startAddressName);
						params.put("endPoint", endAddressName);
						params.put("compAddr", compAdressName);
						params.put("contact", personName);
						params.put("phone", phoneNum);
						params.put("compDetail", compbeizhu.getText().toString().trim());
						LoadDialogDao dial = new LoadDialogDao(WLS_SendActivity.this, "正在发布...");
						// The reply reaches mHandler under ResultCode.RESULT_OK. The handler has
						// no case for RESULT_FAIL.
						BaseDatePostThread sendThread = new BaseDatePostThread(WLS_SendActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
						sendThread.thread(url);
					}
				} else {
					// Only the first empty field is named, in this order: start, end, company,
					// address, contact, phone, start outlet, end outlet. This order differs from
					// the order of the combined check above.
					if (sendstartName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入起始位置", 1000).show();
					} else if (sendendName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入终止位置", 1000).show();
					} else if (compName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入公司名称", 1000).show();
					} else if (compAdressName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入公司地址", 1000).show();
					} else if (personName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入联系人", 1000).show();
					} else if (phoneNum.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入联系电话", 1000).show();
					} else if (startAddressName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入始地网点", 1000).show();
					} else if (endAddressName.equals("")) {
						Toast.makeText(WLS_SendActivity.this, "请输入终地网点", 1000).show();
					}
				}
				break;

			default:
				break;
		}
	}

	// 处理ui消息机制
	Handler mHandler = new Handler() {
		// The handler is made as a field, so it runs on the main thread. Success must read as the
		// string true; otherwise the reply's Error text is shown and the form stays open for
		// another try.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ResultCode.RESULT_OK:// 物流商信息发布
					String result = msg.getData().getString("result");
					try {
						// 判断是否发布成功，然后在做处理
						if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
							// 发布成功
							Toast.makeText(WLS_SendActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// 发布失败
							Toast.makeText(WLS_SendActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A reply that cannot be parsed is only logged: no toast is shown and the
						// screen stays open.
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}

		;
	};

	/**
	 * 检查名称是否合法
	 */
	private boolean mingcheng(String mingcheng) {
		// Accepts zero to three characters from U+4E00 to U+9FA5. Empty names are already
		// rejected, so one to three pass in practice: a two-character name passes, while a Latin
		// name or a four-character one fails.
		return mingcheng.matches("[\u4e00-\u9fa5]{0,3}");
	}

	/**
	 * 检查电话码是否正确
	 */
	private boolean checkphone(String phone) {
		// matches needs the whole string to fit: a 1, then a digit from 3 to 9, then nine more
		// digits, eleven in all. 13812345678 passes; 12812345678 fails, and so does any number
		// with spaces or a leading plus.
		return phone.matches("[1][3-9]\\d{9}");
	}
}

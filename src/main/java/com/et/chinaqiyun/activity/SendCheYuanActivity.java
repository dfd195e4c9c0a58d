/*
 * Builds a form for publishing a vehicle offer, with three tabs that decide which fields are
 * required and which location data is sent. A tab click sets `local` and `sendTag`, slides the
 * indicator image and shows or hides the destination and route rows. The pickers for start,
 * destination and car kind return through onActivityResult into `startList`, `endList` and the car
 * kind fields. On submit, onClick checks required fields for the current tab, then checks the
 * name, phone and plate formats, then builds AjaxParams and hands them to BaseDatePostThread. The
 * outcome comes back as a Message to `mHandler`, which closes the screen on success or shows the
 * server's error text.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Each tab's layout gets a DhListener, while the back button, the pickers and the submit button
 * are routed through this activity's own onClick by view id.
 */
public class SendCheYuanActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Kept as a field so the province grid's item listener can dismiss the same dialog it was
	 * opened from.
	 */
	private Dialog dialogs;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;

	/**
	 * Markers shown next to each field that was empty on submit; every tab click hides all of them
	 * again.
	 */
	private ImageView starxuanzeqishi, starxuanzezhongzhi, starxuanzexinghao,starchepaihao,starchezhumingcheng,starPhone,starjingguo,staryunfei;
	/**
	 * `changeCase` is the 0/1/2 state of the plate watcher's rewrite cycle. `item_width` is one
	 * third of the screen width in pixels, used both as the indicator width and as the animation
	 * step.
	 */
	private int  mScreenWidth, item_width, changeCase;
	private ImageView mImageView;
	/**
	 * Form inputs; submit reads them into the String fields below and reads some of them again
	 * directly while building the request.
	 */
	EditText sendStart, sendend, carkind, carnum, personname, phonenum, lujing,
			menoynum, beizhu;
	private TextView chenum ;
	/**
	 * Snapshot of the form taken at each submit; the empty checks and format checks run on these
	 * copies, not on the live views.
	 */
	String  startText, endText, starxinghao,
			chezhuming, phoneText, jingguo, yunfei;
	Button sendBtn;
	/**
	 * Filled from the city picker. Index 0 is the text shown in the field, and indexes 1 to 3 are
	 * sent as loadingProv, loadingCity and loadingTown, so a list needs at least four entries
	 * before it can be submitted.
	 */
	ArrayList<String> startList;
	LinearLayout endLayout,lujinglayout;
	/**
	 * Shared between the uppercase watcher, which keeps the pending uppercase text here, and
	 * submit, which overwrites it with the field's current text.
	 */
	String chepaihao;
	/**
	 * Same layout as `startList`, but from request code 2; indexes 1 to 3 become unloadingProv,
	 * unloadingCity and unloadingTown.
	 */
	ArrayList<String> endList;
	ChinaAppliction chinaApp;
	private UserMsgInfo info;
	/**
	 * Tab labels; the position in this array is the tab's view tag and becomes `local` when the
	 * tab is clicked.
	 */
	private String[] kinds = { "本地车源", "零担车源", "煤炭车源", };

	/**
	 * Tab TextViews in the same order as `kinds`, so `local` indexes straight into this list when
	 * highlighting.
	 */
	List<TextView> textList = new ArrayList<TextView>();

	/**
	 * Sent as carSourceType. It starts as "2" to match tab 0 being selected at first, and
	 * DhListener maps tab 0, 1 and 2 to "2", "3" and "1".
	 */
	String sendTag = "2";
	String carKindName="";
	/**
	 * A code of "0" counts as "no car kind chosen". Submit rejects it, and a switch to tab 0 or 1
	 * resets it to "0", so the user must pick again after changing to those tabs.
	 */
	String carKindCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before any view is built, so a submit after recreation still finds the location
		// codes; the saving side is onSaveInstanceState.
		if (savedInstanceState != null) {
			startList = savedInstanceState.getStringArrayList("startList");
			endList = savedInstanceState.getStringArrayList("endList");
		}
		setContentView(R.layout.activity_send_che_yuan);
		// The cast requires the manifest to declare ChinaAppliction as the application class; the
		// logged-in user's data is read from it everywhere below.
		chinaApp = (ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);
		// Adding 0.5 before the int cast rounds to the nearest pixel: a 1080 px wide screen gives
		// 1080 / 3.0 + 0.5 = 360.5, cast to 360.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		// initNav needs `mScreenWidth` and `mLinearLayout`, set just above. InInObj needs
		// `chinaApp`, so both calls must stay after those assignments.
		initNav();
		InInObj();
	}

	/**
	 * Binds the form views and fills the car kind, owner name, phone and plate from the logged-in
	 * user's profile. It also wires the province prefix picker, which is made visible only for
	 * user type "3".
	 */
	public void InInObj() {
		LinearLayout backBtn  = (LinearLayout) this.findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);
		starxuanzeqishi = (ImageView) findViewById(R.id.starxuanzeqishi);
		starxuanzezhongzhi = (ImageView) findViewById(R.id.starxuanzezhongzhi);
		starxuanzexinghao = (ImageView) findViewById(R.id.starxuanzexinghao);
		starchepaihao = (ImageView) findViewById(R.id.starchepaihao);
		starchezhumingcheng = (ImageView) findViewById(R.id.starchezhumingcheng);
		starPhone = (ImageView) findViewById(R.id.starPhone);
		starjingguo = (ImageView) findViewById(R.id.starjingguo);
		staryunfei = (ImageView) findViewById(R.id.staryunfei);
		endLayout = (LinearLayout) findViewById(R.id.endlayout);
		lujinglayout = (LinearLayout) findViewById(R.id.lujinglayout);
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);
		carkind = (EditText) findViewById(R.id.carkind);
		carkind.setOnClickListener(this);
		carnum = (EditText) findViewById(R.id.carnum);
		// 车牌号输入统一转为大写：先清空再追加大写文本
		carnum.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Each real edit starts at state 0: the text is saved in uppercase and the field
				// is cleared. Clearing calls this watcher again in state 1, which appends the
				// saved text; that append calls it once more in state 2, which resets to 0. For
				// example, typing "a" leaves "A" in the field, and the state is back at 0.
				if (changeCase == 0) {
					chepaihao = edt.toString().toUpperCase();
					// An empty field stays in state 0, so a deletion to empty does not start the
					// clear-and-append cycle.
					if (edt.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					edt.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					edt.append(chepaihao);
				} else {
					changeCase = 0;
				}
			}


		});
		personname = (EditText) findViewById(R.id.personname);
		phonenum = (EditText) findViewById(R.id.phonenum);
		lujing = (EditText) findViewById(R.id.lujing);
		menoynum = (EditText) findViewById(R.id.menoynum);
		beizhu = (EditText) findViewById(R.id.beizhu);
		sendBtn = (Button) findViewById(R.id.btn_fabu_meitancheyuan);
		sendBtn.setOnClickListener(this);
		// Because this runs after the watcher is attached, the prefilled plate at the setText call
		// below also goes through the uppercase cycle.
		carKindName = chinaApp.getUserInfo().getCarType();
		carKindCode = chinaApp.getUserInfo().getCarTypeCode();
		carkind.setText(carKindName);
		personname.setText(chinaApp.getUserInfo().getRealName());
		phonenum.setText(chinaApp.getUserInfo().getUserPhone());
		carnum.setText(chinaApp.getUserInfo().getCarNo());
		chenum = (TextView) findViewById(R.id.chenum);
		// The null check here guards only this block; the getUserInfo calls just above already
		// dereference the same object.
		if (chinaApp.getUserInfo() != null) {
			info = chinaApp.getUserInfo();
			// User type "3" shows the province chooser. The same test decides, at submit, whether
			// the plate is 6 characters plus a chosen prefix, or 7 characters with the province
			// character typed in.
			if (info.getUserType().trim().equals("3")) {
				chenum.setVisibility(View.VISIBLE);
			}
		}
		chenum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a grid of the china_province string array; picking an item sets both the
				// label and `proShort`, which submit later puts in front of the plate.
				dialogs = DialogTool.GrideViewDialog(
						SendCheYuanActivity.this,
						getResources().getStringArray(R.array.china_province),
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adpater,
									View view, int position, long id) {
								Log.i("数据跟踪", adpater.getItemAtPosition(position).toString());
								// Each grid item is a HashMap whose "title" entry holds the
								// province text; the cast depends on how DialogTool builds its
								// adapter.
								HashMap<String, Object> item = (HashMap<String, Object>) adpater
										.getItemAtPosition(position);
								// Trimmed before it is stored, so no stray whitespace ends up
								// between the prefix and the plate in the carNo sent to the
								// server.
								proShort = item.get("title").toString().trim();
								Log.i("数据选择", proShort);
								chenum.setText((String) item.get("title"));
								dialogs.dismiss();
							}
						});
			}
		});
	}

	/**
	 * 初始化导航条
	 */
	public void initNav() {
		// One centred TextView per tab, each in its own RelativeLayout, so the whole cell can be
		// clicked, not just the text.
		for (int i = 0; i < kinds.length; i++) {
			RelativeLayout layout = new RelativeLayout(getBaseContext());
			TextView view = new TextView(getBaseContext());
			view.setTextColor(Color.BLACK);
			view.setText(kinds[i]);
			view.setTextSize(14);
			// Highlights the first tab at start, which matches `local` = 0 and `sendTag` = "2".
			if (i == 0) {
				view.setTextColor(Color.parseColor("#03AD86"));
			}
			textList.add(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Tab width is the screen width divided by 3 in integer arithmetic, then cast back to
			// int, with a fixed height of 80 px.
			mLinearLayout.addView(layout, (int) (mScreenWidth / 3 + 0.5f), 80);
			layout.setOnClickListener(new DhListener());
			// DhListener reads this Integer tag to learn which tab was clicked.
			layout.setTag(i);
		}
	}
	/**
	 * Receives the result that BaseDatePostThread posts for a submit; only the RESULT_OK code is
	 * handled here, and the response text is in the "result" bundle entry.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String 	result = msg.getData().getString("result");
				try {
					// The server's "Success" value is compared as the string "true". Success
					// finishes the activity; any other value shows the server's "Error" text and
					// keeps the form open.
					if(JsonDealTool.getOnedata(result, "Success").equals("true")){
						Toast.makeText(SendCheYuanActivity.this, "发布成功！",  Toast.LENGTH_SHORT).show();
						finish();
					}else{

						Toast.makeText(SendCheYuanActivity.this, JsonDealTool.getOnedata(result, "Error"),  Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}
		};
	};

	/** The places shown are restored with the screen, so their codes are kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("startList", startList);
		outState.putStringArrayList("endList", endList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, for example a picker that was backed out of, leaves all
		// fields unchanged.
		switch (resultCode) {
			case RESULT_OK:
				// The request codes match the ones onClick uses: 1 for the start picker, 2 for the
				// destination picker, 3 for the car kind picker.
				if (requestCode == 1) {
					Bundle b = data.getExtras();
					startList = b.getStringArrayList("result");
					// Only the first entry is shown in the field; the whole list is kept so the
					// codes at indexes 1 to 3 can be sent later.
					sendStart.setText(startList.get(0));
				} else if (requestCode == 2) {
					Bundle b = data.getExtras();
					endList = b.getStringArrayList("result");
					sendend.setText(endList.get(0));
				}else if(requestCode == 3){
					Bundle b = data.getExtras();
					// The picked name fills the field, and the code is what gets sent as carType.
					carKindName  = b.getString("name");
					carKindCode = b.getString("code");
					carkind.setText(carKindName);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * `local` is the selected tab index from 0 to 2. `start` is the indicator's current x offset
	 * in pixels, which the next animation begins from.
	 */
	int start = 0, local = 0;// 页面索引的动画效果

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			// The start and destination fields open the same city picker with the same extra; only
			// the request code tells the two results apart.
			case R.id.sendstart:
			{
				Intent in1 = new Intent(SendCheYuanActivity.this,
						ChooseCityActivity.class);
				in1.putExtra("tag", "com.et.chinaqiyun.activity.SendCheYuanActivity");
				startActivityForResult(in1, 1);
			}
			break;
			case R.id.sendend:
			{
				Intent in2 = new Intent(SendCheYuanActivity.this,
						ChooseCityActivity.class);
				in2.putExtra("tag", "com.et.chinaqiyun.activity.SendCheYuanActivity");
				startActivityForResult(in2, 2);
			}
			break;
			case R.id.carkind:
			{
				// On tab 2 the car kind is fixed by DhListener, so taps on the field do nothing
				// there.
				if (local != 2) {
					Intent in3 = new Intent(SendCheYuanActivity.this,
							ChooseCarKindsActivity.class);
					in3.putExtra("tag", "com.et.chinaqiyun.activity.SendCheYuanActivity");
					startActivityForResult(in3, 3);
				}
			}
			break;
			case R.id.btn_fabu_meitancheyuan:
			{
				// Takes a snapshot of every field at the moment of the click; the required-field
				// checks below use only these copies.
				startText = sendStart.getText().toString();
				endText = sendend.getText().toString();
				phoneText = phonenum.getText().toString();
				starxinghao = carkind.getText().toString();
				chepaihao = carnum.getText().toString();
				chezhuming = personname.getText().toString();
				jingguo = lujing.getText().toString();
				yunfei = menoynum.getText().toString();
				// Tab 0 requires only start, car kind, plate, owner name, phone and fee;
				// destination and route are hidden and not required here.
				if (local == 0) {
					if (startText.equals("") || phoneText.equals("") || starxinghao.equals("") || chepaihao.equals("")
							|| chezhuming.equals("") || yunfei.equals("")) {

						// Only the first missing field in this order gets a message, but the
						// marker checks that follow make every empty required field visible at
						// once.
						if (startText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择起始地点", 1000).show();
						} else if (starxinghao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择型号", 1000).show();
						} else if (chepaihao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车牌号", 1000).show();
						} else if (chezhuming.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车主名称", 1000).show();
						}
						else if (phoneText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入手机号", 1000).show();
						}
						else if (yunfei.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请说明运费", 1000).show();
						}
						if (startText.equals("")) {
							starxuanzeqishi.setVisibility(View.VISIBLE);
						}
						if (phoneText.equals("")) {
							starPhone.setVisibility(View.VISIBLE);
						}
						if (starxinghao.equals("")) {
							starxuanzexinghao.setVisibility(View.VISIBLE);
						}
						if (chepaihao.equals("")) {
							starchepaihao.setVisibility(View.VISIBLE);
						}
						if (chezhuming.equals("")) {
							starchezhumingcheng.setVisibility(View.VISIBLE);
						}
						if (yunfei.equals("")) {
							staryunfei.setVisibility(View.VISIBLE);
						}
					} else {
						// Format checks run in a fixed order (owner name, phone, plate), and only
						// the first one that fails is reported.
						if (!mingcheng(chezhuming)) {
							Toast.makeText(SendCheYuanActivity.this, "名字格式不正确", 1000).show();
						} else if (!checkphone(phoneText)) {
							Toast.makeText(SendCheYuanActivity.this, "手机号格式不正确", 1000).show();
						} else {
							// `info` is assigned only in InInObj's null-checked block, so this
							// path depends on a user having been logged in when the screen was
							// built.
							if(info.getUserType().trim().equals("3")){
								// For user type "3" the plate must be exactly 6 characters:
								// "A12345" passes the length check, while "A1234" and "A123456"
								// are rejected.
								if (chepaihao.length() >= 7 || chepaihao.length() < 6) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号为六位，您填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else {
									// The request holds user identity, source type, locations,
									// owner, plate, car kind code, phone, fee and remarks, added
									// in that order.
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									// `sendTag` "2" sends only loading codes. "3" and "1" also
									// send the route text and the unloading codes, and each needs
									// a destination.
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									// Checked after the location params are added; the return
									// drops the half-built request, and no thread is started.
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									// For user type "3" the stored prefix is joined to the typed
									// plate, for example "京" + "A12345" gives "京A12345"; other
									// users send the field as it is.
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									// The loading dialog and the handler go to the thread; the
									// thread reports back to `mHandler` with RESULT_OK or
									// RESULT_FAIL as the message code.
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);
								}
							}else if(!info.getUserType().trim().equals("3")){
								if (chepaihao.length() >= 8 || chepaihao.length() < 7) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else {
									// Same request as in the user type "3" branch above; only the
									// carNo rule and the plate length check differ.
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);
								}
							}

						}
					}
				}else if(local==1){
					// Tabs 1 and 2 also require the destination and the route text, so the
					// missing-field messages and markers include those two.
					if (startText.equals("") || endText.equals("") || phoneText.equals("") || starxinghao.equals("") || chepaihao.equals("")
							|| chezhuming.equals("")|| jingguo.equals("") || yunfei.equals("")) {

						if (startText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择起始地点", 1000).show();
						} else if (endText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择终止地", 1000).show();
						} else if (starxinghao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择型号", 1000).show();
						} else if (chepaihao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车牌号", 1000).show();
						} else if (chezhuming.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车主名称", 1000).show();
						}
						else if (phoneText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入联系方式", 1000).show();
						}
						else if (jingguo.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入途径地址", 1000).show();
						} else if (yunfei.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请说明运费", 1000).show();
						}
						if (startText.equals("")) {
							starxuanzeqishi.setVisibility(View.VISIBLE);
						}
						if (endText.equals("")) {
							starxuanzezhongzhi.setVisibility(View.VISIBLE);
						}
						if (phoneText.equals("")) {
							starPhone.setVisibility(View.VISIBLE);
						}
						if (starxinghao.equals("")) {
							starxuanzexinghao.setVisibility(View.VISIBLE);
						}
						if (chepaihao.equals("")) {
							starchepaihao.setVisibility(View.VISIBLE);
						}
						if (chezhuming.equals("")) {
							starchezhumingcheng.setVisibility(View.VISIBLE);
						}
						if (jingguo.equals("")) {
							starjingguo.setVisibility(View.VISIBLE);
						}
						if (yunfei.equals("")) {
							staryunfei.setVisibility(View.VISIBLE);
						}
					}else {
						// From here on, tab 1 repeats tab 0's format checks and request building,
						// with the user type again choosing a plate length of 6 or 7.
						if (!mingcheng(chezhuming)) {
							Toast.makeText(SendCheYuanActivity.this, "名字格式不正确", 1000).show();
						} else if (!checkphone(phoneText)) {
							Toast.makeText(SendCheYuanActivity.this, "手机号格式不正确", 1000).show();
						} else {
							if(info.getUserType().trim().equals("3")){
								if (chepaihao.length() >= 7 || chepaihao.length() < 6) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号为六位，您填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else{
									// For tab 1 `sendTag` is "3", so the request carries the route
									// and the unloading codes too.
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);

								}
							}else if(!info.getUserType().trim().equals("3")){
								if (chepaihao.length() >= 8 || chepaihao.length() < 7) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else{
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);

								}
							}

						}
					}
				}else if (local == 2) {
					// Tab 2 needs the same fields as tab 1; its car kind is always the fixed value
					// DhListener set, so the car kind check below passes unless that value was
					// changed.
					if (startText.equals("") || endText.equals("") || phoneText.equals("") || starxinghao.equals("") || chepaihao.equals("")
							|| chezhuming.equals("")|| jingguo.equals("") || yunfei.equals("")) {

						if (startText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择起始地点", 1000).show();
						} else if (endText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择终止地", 1000).show();
						} else if (starxinghao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请选择型号", 1000).show();
						} else if (chepaihao.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车牌号", 1000).show();
						} else if (chezhuming.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入车主名称", 1000).show();
						}
						else if (phoneText.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入联系方式", 1000).show();
						}
						else if (jingguo.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请输入途径地址", 1000).show();
						} else if (yunfei.equals("")) {
							Toast.makeText(SendCheYuanActivity.this, "请说明运费", 1000).show();
						}
						if (startText.equals("")) {
							starxuanzeqishi.setVisibility(View.VISIBLE);
						}
						if (endText.equals("")) {
							starxuanzezhongzhi.setVisibility(View.VISIBLE);
						}
						if (phoneText.equals("")) {
							starPhone.setVisibility(View.VISIBLE);
						}
						if (starxinghao.equals("")) {
							starxuanzexinghao.setVisibility(View.VISIBLE);
						}
						if (chepaihao.equals("")) {
							starchepaihao.setVisibility(View.VISIBLE);
						}
						if (chezhuming.equals("")) {
							starchezhumingcheng.setVisibility(View.VISIBLE);
						}
						if (jingguo.equals("")) {
							starjingguo.setVisibility(View.VISIBLE);
						}
						if (yunfei.equals("")) {
							staryunfei.setVisibility(View.VISIBLE);
						}
					}else {
						if (!mingcheng(chezhuming)) {
							Toast.makeText(SendCheYuanActivity.this, "名字格式不正确", 1000).show();
						} else if (!checkphone(phoneText)) {
							Toast.makeText(SendCheYuanActivity.this, "手机号格式不正确", 1000).show();
						} else {
							// Same validation chain as the other tabs; the only thing tab 2
							// changes is the `sendTag` value and the fixed car kind code that get
							// sent.
							if(info.getUserType().trim().equals("3")){
								if (chepaihao.length() >= 7 || chepaihao.length() < 6) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号为六位，您填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else{
									// With `sendTag` "1", this request sends the route and both
									// sets of location codes.
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);

								}
							}else if(!info.getUserType().trim().equals("3")){
								if (chepaihao.length() >= 8 || chepaihao.length() < 7) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号填写不符合！", 1000).show();
								} else if (!checkString(chepaihao)) {
									Toast.makeText(SendCheYuanActivity.this, "车牌号格式不正确", 1000).show();
								} else{
									// Identical request building to the branches above, sent to
									// the same address.
									String url = "http://203.0.113.10/ttoc/carSourceAction_addCarSource.action";
									AjaxParams params = new AjaxParams();
									params.put("userId", chinaApp.getUserInfo().getUserId());
									params.put("IDCode", chinaApp.getUserInfo().getIDCode());
									params.put("carSourceType", sendTag);
									if (sendTag.equals("2")) {
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
									} else if (sendTag.equals("3")) {
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}else if(sendTag.equals("1")){
										if(endText.equals("")){
											Toast.makeText(SendCheYuanActivity.this, "填写必要信息", Toast.LENGTH_SHORT).show();
											return;
										}
										params.put("passBy", lujing.getText().toString().trim());
										params.put("loadingProv", startList.get(1));
										params.put("loadingCity", startList.get(2));
										params.put("loadingTown", startList.get(3));
										params.put("unloadingProv", endList.get(1));
										params.put("unloadingCity", endList.get(2));
										params.put("unloadingTown", endList.get(3));
									}
									if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
										Toast.makeText(SendCheYuanActivity.this, "填写车辆车型!", Toast.LENGTH_SHORT).show();
										return;
									}
									params.put("carOwner", personname.getText().toString().trim());
									if (chinaApp.getUserInfo() != null) {
										info = chinaApp.getUserInfo();
										if (info.getUserType().trim().equals("3")) {
											params.put("carNo", proShort
													+ carnum.getText().toString().trim());
										} else {
											params.put("carNo", carnum.getText().toString().trim());
										}
									}


									params.put("carType",carKindCode );

									params.put("phone", phonenum.getText().toString().trim());
									params.put("transFee", menoynum.getText().toString().trim());
									params.put("detail", beizhu.getText().toString().trim());
									LoadDialogDao dial = new LoadDialogDao(SendCheYuanActivity.this, "正在发布...");
									BaseDatePostThread sendThread = new BaseDatePostThread(SendCheYuanActivity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
									sendThread.thread(url);

								}
							}

						}
					}
				}
			}
			break;
			default:
				break;
		}
	}
	/**
	 * Province prefix put in front of the plate for user type "3". It keeps this default until a
	 * pick in the province grid replaces it.
	 */
	private String proShort = "京";
	/**
	 * Switches tabs: it hides the missing-field markers, moves the indicator and sets up the form
	 * for the chosen source type.
	 */
	public class DhListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Markers from an earlier submit are cleared, because the new tab may not require the
			// same fields.
			starxuanzeqishi.setVisibility(View.INVISIBLE);

			starxuanzezhongzhi.setVisibility(View.INVISIBLE);
			starxuanzexinghao.setVisibility(View.INVISIBLE);
			starchepaihao.setVisibility(View.INVISIBLE);
			starchezhumingcheng.setVisibility(View.INVISIBLE);
			starPhone.setVisibility(View.INVISIBLE);
			starjingguo.setVisibility(View.INVISIBLE);
			staryunfei.setVisibility(View.INVISIBLE);

			// The tag set in initNav is an Integer from 0 to 2, which becomes the new tab index.
			local = (Integer) v.getTag();
			// Slides from the last offset to the new one: with `item_width` 360, going from tab 0
			// to tab 2 moves from 0 to 720 px.
			Animation mAnimation = new TranslateAnimation(start, item_width
					* local, 0, 0);
			// setFillAfter keeps the indicator at its end position. Storing that position in
			// `start` just below makes the next slide begin from where this one ended.
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			start = item_width * local;

			TextChangeColor.changeTextColor(textList, local);
			// Tab 0 hides the destination and route rows, and tabs 0 and 1 clear the car kind so
			// the user must pick again. Tab 2 locks the car kind to a fixed name with code "6".
			if (local == 0) {
				sendTag = "2";
				carkind.setText("");
				carKindCode = "0";
				carkind.setEnabled(true);
				endLayout.setVisibility(View.GONE);
				lujinglayout.setVisibility(View.GONE);
			} else if (local == 1) {
				sendTag = "3";
				carkind.setText("");
				carkind.setEnabled(true);
				carKindCode = "0";
				endLayout.setVisibility(View.VISIBLE);
				lujinglayout.setVisibility(View.VISIBLE);
			} else if(local==2){
				sendTag = "1";
				carkind.setText("半挂车");
				carkind.setEnabled(false);
				carKindCode = "6";
				endLayout.setVisibility(View.VISIBLE);
				lujinglayout.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Accepts 0 to 3 characters from the range U+4E00 to U+9FA5. The empty string matches too, but
	 * submit has already rejected an empty name before this runs.
	 */
	private boolean mingcheng(String number) {
		String num = "[\u4e00-\u9fa5]{0,3}";
		return number.matches(num);
	}

	/**
	 * User type "3": one uppercase letter, then five uppercase letters, digits or underscores, 6
	 * characters in all. Other users need one character from U+4E00 to U+9FA5 before that, 7 in
	 * all. These totals match the length checks in onClick.
	 */
	private boolean checkString(String name) {
		String regex = "[A-Z]{1}[A-Z_0-9]{5}";
		String regexWithProv = "[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
		if(info.getUserType().trim().equals("3")){
			return name.matches(regex);
		}else if(!info.getUserType().trim().equals("3")){
			return name.matches(regexWithProv);
		}

		return false;
	}

	/**
	 * An 11-digit string whose first digit is 1 and second is 3 to 9; spaces, dashes and a country
	 * prefix all fail.
	 */
	private boolean checkphone(String number) {
		String num = "[1][3-9]\\d{9}";
		return number.matches(num);
	}

}

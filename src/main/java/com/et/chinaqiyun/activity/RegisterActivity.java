/*
 * Runs a three-tab sign-up screen, posts the registration form and then logs the new account in
 * automatically. A tab tap in DhListener sets userType, moves the indicator image and shows or
 * hides the car-number row. The register button checks the fields in onClick and posts them
 * through BaseDatePostThread with mHandler as the reply target. When that reply reports success,
 * mHandler posts a login whose reply goes to mHandler2, and setData then stores the user on the
 * application object and opens HomePagerActivity.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.et.chinaqiyun.threads.ThreadInterfaceObj;
import com.et.chinaqiyun.tools.DialogTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class RegisterActivity extends Activity implements View.OnClickListener {

	Button regBtn;
	LinearLayout carNumLayout;
	ChinaAppliction chinaApp;
	EditText et_regname, et_regphone, et_regcarno, password, qrPassword;
	private TextView login;
	private CheckBox isAgree;
	private CompoundButton.OnCheckedChangeListener chekcedListener;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	LinearLayout ll_back;
	private ImageView mImageView;

	/**
	 * Width of one tab and of the indicator image, a third of the screen width in pixels, set in
	 * onCreate.
	 */
	private int item_width;
	private int mScreenWidth;
	private String kinds[] = new String[] { "车主注册", "货主注册", "物流商注册" };

	private int changeCase;// 在afterTextChanged方法中用于配置转大写状态的标识
	/**
	 * Holds the uppercased car text between watcher passes, and onClick overwrites it with the
	 * trimmed field text.
	 */
	String carNums;

	List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Starts at "2" to match the first tab, which initNav highlights, so the car-number rules
	 * apply until another tab is tapped.
	 */
	String userType = "2";

	private TextView proShortText;

	/**
	 * Province prefix placed before the car number in the carNo parameter, replaced by the grid
	 * dialog choice.
	 */
	private String proShort = "京";

	private Dialog dialogs;
	private ArrayAdapter proAdapter;
	private AjaxParams params;

	/**
	 * Receives the registration reply, and only RESULT_OK messages are acted on.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b;
			String result;
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				b = msg.getData();
				result = b.getString("result");
				try {
					// A "Success" of "true" starts the login, and any other value shows the
					// server's "Error" text as a toast.
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
						String url = "http://203.0.113.10/ttoc/userAction_login.action";

						// Logs in with the name and confirm password still in the fields, and the
						// reply goes to mHandler2 rather than this handler.
						AjaxParams params = new AjaxParams();
						params.put("userId", et_regname.getText().toString().trim());
						params.put("password", qrPassword.getText().toString().trim());

						LoadDialogDao dial = new LoadDialogDao(RegisterActivity.this, "加载中...");
						ThreadInterfaceObj thread = new BaseDatePostThread(RegisterActivity.this, mHandler2, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
						thread.thread(url);
					} else {
						Toast.makeText(RegisterActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};
	/**
	 * Receives the automatic login reply and hands a successful result to setData, while a failed
	 * login is ignored.
	 */
	Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b;
			String result;
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				b = msg.getData();
				result = b.getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "Success").equals("true")) {
						setData(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};

	/**
	 * Reads the "Result" object into UserMsgInfo, saves it with the confirm password on the
	 * application object, then opens the home page and closes this screen so Back does not return
	 * to it.
	 */
	public void setData(String result) throws JSONException {
		String str = JsonDealTool.getOnedata(result, "Result");
		UserMsgInfo info = JsonDealTool.json2Bean(str, UserMsgInfo.class);
		Log.d("tag", "**==" + info.getRealName());
		chinaApp.setUserInfo(info);
		chinaApp.setPassWord(qrPassword.getText().toString().trim());
		Intent intent2 = new Intent();
		intent2.setClass(RegisterActivity.this, HomePagerActivity.class);
		startActivity(intent2);
		finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		chinaApp = (ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);

		// Rounds the third to the nearest pixel, so a 1080-pixel screen gives (int)(360.0 + 0.5) =
		// 360.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);

		mImageView.getLayoutParams().width = item_width;
		initNav();
		InItObj();
	}

	public void InItObj() {

		this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
		this.ll_back.setOnClickListener(this);

		this.regBtn = (Button) this.findViewById(R.id.btn_register);
		this.regBtn.setOnClickListener(this);
		// Enabled at start, and the agreement checkbox listener may later disable it.
		this.regBtn.setClickable(true);

		this.login = (TextView) this.findViewById(R.id.login);
		this.login.setOnClickListener(this);

		// Unchecking the agreement box makes the register button unclickable and swaps in its
		// disabled background, and checking it restores both.
		this.chekcedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					regBtn.setClickable(true);
					regBtn.setBackgroundResource(R.drawable.btn_base);
				} else {
					regBtn.setClickable(false);
					regBtn.setBackgroundResource(R.drawable.btn_base_no);
				}
			}
		};

		this.carNumLayout = (LinearLayout) this.findViewById(R.id.ll_chepaihaoma);

		this.et_regname = (EditText) this.findViewById(R.id.et_registername);
		this.et_regphone = (EditText) this.findViewById(R.id.et_registerphone);
		this.et_regcarno = (EditText) this.findViewById(R.id.et_registercarno);
		// Forces the car number to upper case, because editing inside afterTextChanged calls it
		// again.
		this.et_regcarno.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit runs in three passes. Typing "a" with changeCase 0 stores "A", sets 1
				// and clears the text. The clear re-enters with 1, which sets 2 and appends "A".
				// The append re-enters with 2 and resets to 0, leaving "A". Empty text keeps 0.
				if (changeCase == 0) {
					carNums = s.toString().toUpperCase();
					if (s.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(carNums);
				} else {
					changeCase = 0;
				}
			}
		});

		this.password = (EditText) this.findViewById(R.id.password);
		this.qrPassword = (EditText) this.findViewById(R.id.querenpd);

		proAdapter = ArrayAdapter.createFromResource(this, R.array.china_province, android.R.layout.simple_spinner_item);
		proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.isAgree = (CheckBox) this.findViewById(R.id.isAgree);
		isAgree.setOnCheckedChangeListener(this.chekcedListener);
		this.proShortText = (TextView) this.findViewById(R.id.test);
		this.proShortText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens a grid of province entries from the china_province array, and each grid
				// item is a map whose "title" is the shown text.
				dialogs = DialogTool.GrideViewDialog(RegisterActivity.this, getResources().getStringArray(R.array.china_province),
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adpater, View v, int position, long arg3) {
								Log.i("数据跟踪", adpater.getItemAtPosition(position).toString());
								@SuppressWarnings("unchecked")
								HashMap<String, Object> item = (HashMap<String, Object>) adpater.getItemAtPosition(position);
								// The trimmed title becomes the prefix sent with the car number,
								// and the label shows the untrimmed title.
								proShort = item.get("title").toString().trim();
								Log.i("数据选择", proShort);
								proShortText.setText((String) item.get("title"));
								dialogs.dismiss();
							}
						});

			}
		});
	}

	/**
	 * Builds one centred, tappable label per kinds entry, and only the first starts in the
	 * highlight colour.
	 */
	public void initNav() {
		for (int i = 0; i < this.kinds.length; i++) {
			RelativeLayout layout = new RelativeLayout(this.getBaseContext());
			TextView view = new TextView(this.getBaseContext());
			view.setTextColor(Color.BLACK);
			view.setText(kinds[i]);
			view.setTextSize(18);
			if (i == 0) {
				view.setTextColor(Color.parseColor("#89B508"));
			}
			textList.add(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Tab width is computed with integer division before adding 0.5, and the tab height is
			// a fixed 80 pixels.
			mLinearLayout.addView(layout, (int) (mScreenWidth / 3 + 0.5f), 80);
			layout.setOnClickListener(new DhListener());
			// The tag is the tab index that DhListener reads to pick the user type and indicator
			// offset.
			layout.setTag(i);
		}
	}

	/**
	 * Current x offset of the indicator image, so each slide starts where the previous one ended.
	 */
	int start = 0;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.login:// 跳转至注册条款
			Intent intent = new Intent();
			intent.setClass(this, Registration.class);
			startActivity(intent);

			break;
		// Checks run in order and stop at the first failure with a toast: name not empty, phone
		// format, then for userType "2" the car number, then the password rules and the
		// confirmation match.
		case R.id.btn_register:

			String regname = et_regname.getText().toString().trim();
			String regphone = et_regphone.getText().toString().trim();
			carNums = et_regcarno.getText().toString().trim();
			String pd = password.getText().toString().trim();
			String qrPd = qrPassword.getText().toString().trim();
			Log.i("tog", carNums);
			if (regname.equals("")) {
				Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (!checkphone(regphone)) {
				Toast.makeText(RegisterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (this.userType.equals("2")) {
				// Only a length of exactly 6 passes, for example "A12345".
				if (carNums.length() >= 7 || carNums.length() < 6) {
					Toast.makeText(RegisterActivity.this, "车牌号为六位，您填写不符合！", 1000).show();
				} else if (!checkString(this.et_regcarno.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "车牌号输入有误", 1000).show();
				} else if (!checkmima(pd)) {
					Toast.makeText(this, "密码格式不正确，请输入6位以上有效字符", Toast.LENGTH_SHORT).show();
				} else if (!pd.equals(qrPd)) {
					Toast.makeText(RegisterActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
				} else {
					params = new AjaxParams();
					if (this.userType.equals("2")) {
						params.put("userType", "2");
						params.put("userId", regname);
						params.put("userPhone", regphone);
						// With the default prefix, "A12345" is sent as "京A12345".
						params.put("carNo", this.proShort + carNums);
						params.put("password", pd);
					} else if (this.userType.equals("1")) {
						params.put("userType", "1");
						params.put("userId", regname);
						params.put("userPhone", regphone);
						params.put("password", pd);
					} else if (this.userType.equals("3")) {
						params.put("userType", "3");
						params.put("userId", regname);
						params.put("userPhone", regphone);
						params.put("password", pd);
					}

					String url = "http://203.0.113.10/ttoc/userAction_registerA.action";

					LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
					// The reply arrives on mHandler under RESULT_OK or RESULT_FAIL, and only
					// RESULT_OK is handled.
					ThreadInterfaceObj thread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
					thread.thread(url);
				}

			} else {
				// Other user types skip the car-number checks and validate only the password and
				// its confirmation.
				if (!checkmima(pd)) {
					Toast.makeText(this, "密码格式不正确，请输入6位以上有效字符", Toast.LENGTH_SHORT).show();
				} else {
					if (!pd.equals(qrPd)) {
						Toast.makeText(RegisterActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
					} else {
						params = new AjaxParams();
						if (this.userType.equals("2")) {
							params.put("userType", "2");
							params.put("userId", regname);
							params.put("userPhone", regphone);
							params.put("carNo", this.proShort + carNums);
							params.put("password", pd);
						} else if (this.userType.equals("1")) {
							params.put("userType", "1");
							params.put("userId", regname);
							params.put("userPhone", regphone);
							params.put("password", pd);
						} else if (this.userType.equals("3")) {
							params.put("userType", "3");
							params.put("userId", regname);
							params.put("userPhone", regphone);
							params.put("password", pd);
						}
						String url = "http://203.0.113.10/ttoc/userAction_registerA.action";

						LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
						ThreadInterfaceObj thread = new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
						thread.thread(url);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * One capital letter followed by five capitals, digits or underscores, with matches requiring
	 * the whole string: "A1B2C3" passes and "a12345" fails.
	 */
	private boolean checkString(String s) {
		return s.matches("[A-Z]{1}[A-Z_0-9]{5}");
	}

	/**
	 * Six or more characters from letters, digits and the listed symbols: "abc123" passes, and
	 * "abc 12" fails because of the space.
	 */
	private boolean checkmima(String s) {
		// 正则表达式

		return s.matches("^[a-zA-Z0-9!@#$%*()_+^&.,`;'/]{6,}$");
	}

	/**
	 * Eleven digits that start with 1 and then 3 to 9, so "13812345678" passes and "12812345678"
	 * fails.
	 */
	private boolean checkphone(String s) {
		return s.matches("[1][3-9]\\d{9}");
	}

	/**
	 * Handles taps on the tabs built by initNav, so it relies on each tab's Integer tag.
	 */
	public class DhListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			int local = (Integer) v.getTag();
			// Slides from the last offset to index × width. With 360-pixel tabs, going from the
			// first tab to the third moves from 0 to 720, and fill-after keeps the image there.
			Animation mAnimation = new TranslateAnimation(start, item_width * local, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			start = item_width * local;
			TextChangeColor.changeTextColor(textList, local);

			// The tab index maps to userType, so 0 gives "2" with the car row shown, and 1 or 2
			// give "1" or "3" with it hidden. Every tab re-checks the agreement box, which
			// re-enables the register button.
			if (local == 0) {
				userType = "2";
				carNumLayout.setVisibility(View.VISIBLE);
				isAgree.setChecked(true);
			} else if (local == 1) {
				userType = "1";
				carNumLayout.setVisibility(View.GONE);
				isAgree.setChecked(true);
			} else if (local == 2) {
				userType = "3";
				isAgree.setChecked(true);
				carNumLayout.setVisibility(View.GONE);
			}
		}
	}
}

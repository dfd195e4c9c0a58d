/*
 * Login screen: posts the entered user id and password to the server and, on success, opens the
 * home page with the user's data stored on the application object. In onCreate it casts the
 * Application to ChinaAppliction, works out item_width as a third of the screen width, binds the
 * views and prefills any saved credentials. The login button starts a BaseDatePostThread that
 * reports to mHandler. On a "true" Success flag, setData saves or clears the credentials according
 * to the checkbox, turns Result into a UserMsgInfo, stores it and the password on chinaApp, then
 * moves on to HomePagerActivity. The back, register and skip-to-home links each close this screen.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.threads.ThreadInterfaceObj;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.Preference;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class LoginActivity extends Activity implements View.OnClickListener {

	private String[] kinds = { "车主", "货主", "物流商" };
	EditText et_userid, et_password;
	Button btn_login;
	TextView  zhuCe;
	CheckBox rembPw;
	private int mScreenWidth;
	/**
	 * Screen width over three, rounded to the nearest pixel. For example, 1000 px gives 1000/3.0 =
	 * 333.33, plus 0.5 is 333.83, truncated to 333.
	 */
	private int item_width;
	private LinearLayout outer_login;
	private LinearLayout outer_pwd;
	LinearLayout ll_back;
	int local;
	List<TextView> textList = new ArrayList<TextView>();
	String userType = "2";
	ChinaAppliction chinaApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The cast works only if ChinaAppliction is the Application class the app runs with.
		chinaApp = (ChinaAppliction) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		item_width = (int) ((mScreenWidth / 3.0) + 0.5);
		InItObj();
		WriteMsg();
	}

	public void InItObj() {
		outer_login = (LinearLayout) findViewById(R.id.outer_login);
		outer_pwd = (LinearLayout) findViewById(R.id.outer_pwd);
		TextView toHome = (TextView) findViewById(R.id.tv_jumptohomepager);
		toHome.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		et_userid = (EditText) findViewById(R.id.et_loginname);
		et_password = (EditText) findViewById(R.id.et_loginpwd);
		// The focus listeners restyle the layout around each field, not the EditText itself.
		et_userid.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					outer_login
							.setBackgroundResource(R.drawable.bg_edittext_focused);
				} else {
					outer_login
							.setBackgroundResource(R.drawable.bg_edittext_normal);
				}
			}
		});
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					outer_pwd
							.setBackgroundResource(R.drawable.bg_edittext_focused); 
				} else {
					outer_pwd
							.setBackgroundResource(R.drawable.bg_edittext_normal);
				}
			}
		});
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		zhuCe = (TextView) findViewById(R.id.tv_toregister);
		zhuCe.setOnClickListener(this);
		rembPw = (CheckBox) findViewById(R.id.checkBox1);
	}

	public void WriteMsg() {
		// An empty stored username counts as no saved login: the box stays unchecked and the
		// fields stay blank. Otherwise the saved username and password are filled in and the box
		// is checked.
		if (Preference.GetPreference(LoginActivity.this, "username").equals("")) {
			rembPw.setChecked(false);
		} else {
			rembPw.setChecked(true);
			et_userid.setText(Preference.GetPreference(LoginActivity.this,
					"username"));
			et_password.setText(Preference.GetPreference(LoginActivity.this,
					"password"));
			Animation mAnimation = new TranslateAnimation(start, item_width
					* local, 0f, 0f);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			start = local * item_width;
			TextChangeColor.changeTextColor(textList, local);
		}
	}

	int start = 0;

	/**
	 * Runs on the main thread, because it is built while the activity is constructed. Only
	 * RESULT_OK is acted on.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String Success = JsonDealTool
							.getOnedata(result, "Success");
					if (Success.equals("true")) {
						Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
						setData(result);
					} else {
						// On failure the server's Error text is shown and the user stays on this
						// screen.
						Toast.makeText(LoginActivity.this,
								JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}
		};
	};

	public void setData(String result) throws JSONException {
		// The checkbox is read when the login succeeds, not when it is clicked. Unchecking it
		// before success removes any saved username and password.
		if (rembPw.isChecked()) {
			Preference.SetPreference(LoginActivity.this, "username", et_userid
					.getText().toString().trim());
			Preference.SetPreference(LoginActivity.this, "password",
					et_password.getText().toString().trim());
		} else {
			Preference.RemovePreference(LoginActivity.this, "username");
			Preference.RemovePreference(LoginActivity.this, "password");
		}
		String userJson = JsonDealTool.getOnedata(result, "Result");
		// Result is mapped onto UserMsgInfo by json2Bean.
		UserMsgInfo info = JsonDealTool.json2Bean(userJson, UserMsgInfo.class);
		Log.d("tag", "**==" + info.getRealName());
		chinaApp.setUserInfo(info);
		// The password kept on the application is the trimmed field text, while the request sent
		// the text untrimmed.
		chinaApp.setPassWord(et_password.getText().toString().trim());
		Intent intent2 = new Intent();
		intent2.setClass(LoginActivity.this, HomePagerActivity.class);
		startActivity(intent2);
		// finish removes the login screen from the back stack once the home page is started.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();                                            
			break;
		case R.id.tv_toregister:                                      
			Intent i = new Intent(this, RegisterActivity.class);      
			startActivity(i);      
			finish();     
			break;                                      
		case R.id.tv_jumptohomepager:
			Intent homeIntent = new Intent(LoginActivity.this,
					HomePagerActivity.class);
			startActivity(homeIntent);
			finish();
			break;
		case R.id.btn_login:
			// These values are not trimmed, so only truly empty fields are rejected. A field of
			// spaces is still sent.
			String userid = et_userid.getText().toString();
			String userpassword = et_password.getText().toString();
			if (userid.equals("") || userpassword.equals("")) {
				Toast.makeText(LoginActivity.this, "账号密码不能为空", Toast.LENGTH_LONG)
						.show();
			} else {
				String url = "http://203.0.113.10/ttoc/userAction_login.action";
				AjaxParams params = new AjaxParams();
				params.put("userId", userid);
				params.put("password", userpassword);

				LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

				ThreadInterfaceObj thread = new BaseDatePostThread(this,
						mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
				thread.thread(url);
			}
			break;
		}
	}
}

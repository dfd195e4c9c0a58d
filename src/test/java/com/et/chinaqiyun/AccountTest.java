package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.click;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.toast;
import static com.et.chinaqiyun.Backend.type;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.LoginActivity;
import com.et.chinaqiyun.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	@Test
	public void carOwnerRegistersAndLandsOnHomeLoggedIn() throws Exception {
		RegisterActivity reg = Backend.start(RegisterActivity.class);
		click(reg, R.id.login);
		assertTrue(((TextView) Backend.next().findViewById(R.id.tiaokuan)).getText().toString().contains("注册条款"));
		type(reg, R.id.et_registername, "zhangsan");
		type(reg, R.id.et_registerphone, "19912345678");
		type(reg, R.id.et_registercarno, "a12345");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.querenpd, "abc123");
		click(reg, R.id.btn_register);
		waitFor(() -> Backend.app().getUserInfo() != null);
		assertEquals("HomePagerActivity", nextScreen());
		assertEquals("2", Backend.app().getUserInfo().getUserType());
		assertEquals("京A12345", Backend.server().users.get("zhangsan").getString("carNo"));
		assertEquals("abc123", Backend.app().getPassWord());
	}

	@Test
	public void loginRemembersThePasswordAndAWrongPasswordIsRefused() throws Exception {
		Backend.server().addUser("lisi", "pass123", "1");
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		click(home, R.id.imgv_usercenter);
		assertEquals("LoginActivity", nextScreen());

		LoginActivity login = Backend.start(LoginActivity.class);
		click(login, R.id.tv_jumptohomepager);
		assertEquals("HomePagerActivity", nextScreen());
		login = Backend.start(LoginActivity.class);
		type(login, R.id.et_loginname, "lisi");
		type(login, R.id.et_loginpwd, "wrong1");
		click(login, R.id.btn_login);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertNull(Backend.app().getUserInfo());

		type(login, R.id.et_loginpwd, "pass123");
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		click(login, R.id.btn_login);
		waitFor(() -> Backend.app().getUserInfo() != null);
		assertEquals("1", Backend.app().getUserInfo().getUserType());
		assertEquals("HomePagerActivity", nextScreen());

		LoginActivity again = Backend.start(LoginActivity.class);
		assertEquals("lisi", ((EditText) again.findViewById(R.id.et_loginname)).getText().toString());
		assertEquals("pass123", ((EditText) again.findViewById(R.id.et_loginpwd)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void registerChecksItsInput() throws Exception {
		RegisterActivity reg = Backend.start(RegisterActivity.class);
		click(reg, R.id.btn_register);
		assertEquals("用户名不能为空", toast());
		type(reg, R.id.et_registername, "wangwu");
		type(reg, R.id.et_registerphone, "1231234567");
		click(reg, R.id.btn_register);
		assertEquals("手机号码格式不正确", toast());
		type(reg, R.id.et_registerphone, "13812345678");
		type(reg, R.id.et_registercarno, "A1234");
		click(reg, R.id.btn_register);
		assertEquals("车牌号为六位，您填写不符合！", toast());
		type(reg, R.id.et_registercarno, "A12345");
		type(reg, R.id.password, "ab1");
		click(reg, R.id.btn_register);
		assertEquals("密码格式不正确，请输入6位以上有效字符", toast());
		type(reg, R.id.password, "abc123");
		type(reg, R.id.querenpd, "abc124");
		click(reg, R.id.btn_register);
		assertEquals("密码输入不一致", toast());
		assertTrue(!Backend.server().users.containsKey("wangwu"));
	}
}

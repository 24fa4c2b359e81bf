package com.solnoro.app.MicroCity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in against the stub server: the right password is taken, a wrong one refused with the server's word. */
public class LoginTest extends AppTest {

	private LoginActivity logIn(String phone, String password) {
		chooseCity();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_userName)).setText(phone);
		((EditText) login.findViewById(R.id.edit_userPwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void rightPasswordLogsIn() {
		LoginActivity login = logIn("13800000001", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("1", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = logIn("13800000001", "000000");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(MicroBaseApplication.mApplication.getLoginInfo());
	}
}

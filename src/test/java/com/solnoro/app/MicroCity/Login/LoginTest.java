/*
 * Logs in with a known phone and password through the app's log-in screen. It then checks three
 * things: the latest toast, whether the log-in screen finishes, and the login info the application
 * holds.
 */
package com.solnoro.app.MicroCity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MicroBaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in against the stub server: the right password is taken, a wrong one refused with the server's word. */
public class LoginTest extends AppTest {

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
		// A refused log-in must leave the application's login info null, so no member counts as
		// logged in afterwards.
		assertNull(MicroBaseApplication.mApplication.getLoginInfo());
	}
}

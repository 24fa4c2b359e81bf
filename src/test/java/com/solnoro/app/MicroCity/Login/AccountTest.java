/*
 * Tests registration, password reset and third-party sign-in, each reached through loginScreen,
 * which switches to the rb05 tab and taps Login. Screens that return results are driven by hand:
 * giveBack passes a finished screen's result code and intent to the screen that started it, and
 * the avatar picker's answer is fed to the photo screen in the same way. Registration first fails
 * with a phone already in use and then succeeds with a fresh one. The reset screen's countdown is
 * cut short through its recLen field, and QQ sign-in uses an account set on ShareSDK that is
 * cleared again in a finally block.
 */
package com.solnoro.app.MicroCity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, reset password and third-party sign-in, each reached from the personal-centre tab's log-in screen. */
public class AccountTest extends AppTest {

	private static LoginActivity loginScreen() {
		MainActivity main = main();
		tab(main, R.id.rb05);
		main.findViewById(R.id.Login).performClick();
		return next(main, LoginActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Hands the result `from` finished with back to the screen that started it. */
	private static void giveBack(Activity to, Intent started, Activity from) {
		// The finishing screen's result code and intent are delivered against the intent that
		// started it, so the onActivityResult of to runs as it would on a device.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void registerWithAvatarThenLogsInAndRefusesAnExistingPhone() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.zhuce).performClick();
		// Intents are peeked before next so the starting intent stays available to giveBack, which
		// needs it to route the result.
		Intent toRegister = shadowOf(login).peekNextStartedActivity();
		final RegisterActivity register = next(login, RegisterActivity.class);
		final TextView code = (TextView) register.findViewById(R.id.txt_code);
		// The register screen shows a six-character code in txt_code, which the test later types
		// into edit_code.
		waitFor(() -> code.getText().length() == 6);

		register.findViewById(R.id.uploadPhoto_img).performClick();
		Intent toPhoto = shadowOf(register).peekNextStartedActivity();
		SetPhotoActivity photo = next(register, SetPhotoActivity.class);
		photo.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivity();
		// An 8×8 PNG written to the cache directory is the picked image; its file Uri goes back as
		// the picker's RESULT_OK data, and the photo screen must then finish at once.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(photo.isFinishing());
		giveBack(register, toPhoto, photo);

		type(register, R.id.edit_NickName, "新人");
		type(register, R.id.pleasePhoneNumber, "13800000002");
		type(register, R.id.edit_code, code.getText().toString());
		type(register, R.id.pleasePwd, "abc123");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		// With the toast shadow reset, the wait below sees only the toast from this register
		// attempt.
		ShadowToast.reset();
		register.findViewById(R.id.btn_register).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// 13800000002 already belongs to a member, so registration is refused and the screen stays
		// open, keeping the other fields for the retry.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		// The fresh phone is 139 followed by the current time modulo 10^8, so millis ending in
		// 12345678 give 13912345678; the remainder has no leading zeros, so the number can be
		// shorter than eleven digits.
		String phone = "139" + (System.currentTimeMillis() % 100000000L);
		type(register, R.id.pleasePhoneNumber, phone);
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		giveBack(login, toRegister, register);
		// The login screen finishes once the register result reaches it, and the new member's info
		// is then read from the application.
		waitFor(login::isFinishing);

		UserLoginInfo me = MicroBaseApplication.mApplication.getLoginInfo();
		assertEquals(phone, me.getMember_name());
		assertEquals("新人", me.getMember_shortname());
		assertEquals("0", me.getStore_id());
		// The avatar must end with /upload/avatar_ plus the new member_id and .jpg, which shows
		// the picked picture was uploaded with the registration; the avatar is also the failure
		// message.
		assertTrue(me.getMember_avatar(), me.getMember_avatar().endsWith("/upload/avatar_" + me.getMember_id() + ".jpg"));
	}

	@Test
	public void resetPasswordOpensFromLogInAndItsCodeButtonCountsDownAndComesBack() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.Right_Layout).performClick();
		FindPswActivity find = next(login, FindPswActivity.class);
		final Button code = (Button) find.findViewById(R.id.btn_get_code);
		// The tap disables the button and starts a countdown; 59后重新发送 appears after the first
		// tick.
		code.performClick();
		assertFalse(code.isEnabled());
		waitFor(() -> code.getText().toString().equals("59后重新发送"));
		// the last second of the countdown
		Field left = FindPswActivity.class.getDeclaredField("recLen");
		left.setAccessible(true);
		left.setInt(find, 1);
		waitFor(code::isEnabled);
		assertEquals("发送验证码", code.getText().toString());
	}

	@Test
	public void thirdPartySignInCreatesTheMemberOrIsCancelled() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_weibo_r).performClick();
		// No account is set for Weibo, so the tap must neither close the log-in screen nor leave
		// any login info.
		settle();
		assertFalse(login.isFinishing());
		assertNull(MicroBaseApplication.mApplication.getLoginInfo());

		// A nanoTime-based openId gives a login_key that no earlier member has, so the lookup
		// below finds only the row this sign-in created.
		String openId = "qq" + System.nanoTime();
		ShareSDK.setAccount(QQ.NAME, openId, "小明", "f", server.url() + "/img/qq.png");
		try {
			login.findViewById(R.id.login_qq_r).performClick();
			// the sign-in answers, and the screen asks the server half a second later
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			waitFor(login::isFinishing);
		} finally {
			// Clearing the QQ account afterwards keeps later tests from signing in with it.
			ShareSDK.setAccount(QQ.NAME, null, null, null, null);
		}
		UserLoginInfo me = MicroBaseApplication.mApplication.getLoginInfo();
		Map<String, Object> member = null;
		// The loop keeps the last match; if no member has this login_key, member stays null and
		// the assertion below throws NullPointerException.
		for (Map<String, Object> m : server.table("members"))
			if (openId.equals(m.get("login_key")))
				member = m;
		assertEquals(member.get("member_id"), me.getMember_id());
		assertEquals("小明", me.getMember_shortname());
		// The sex given to ShareSDK as "f" must come back on the member as "2".
		assertEquals("2", me.getMember_sex());
		assertEquals("0", me.getStore_id());
	}
}

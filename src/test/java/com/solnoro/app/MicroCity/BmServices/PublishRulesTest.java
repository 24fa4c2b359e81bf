/*
 * A guest taps each publish button and 我的发布, and each tap must start LoginActivity. Then a
 * logged-in member submits a second-hand form with gaps: the form must name the first gap by
 * toast, stay open and add nothing to the table.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Publishing needs a login and a complete form: a guest is sent to log in, a gap is named and nothing is posted. */
public class PublishRulesTest extends BmTest {

	@Test
	public void guestsLogInFirstAndIncompleteFormsAreNotPosted() {
		ConvenienceServicesActivity home = convenience();
		int[] buttons = { R.id.btn_send_qzzp, R.id.btn_send_jzfw, R.id.btn_send_zfsf, R.id.btn_send_eswp, R.id.layout_my_send };
		for (int b : buttons) {
			home.findViewById(b).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start its own click caused.
			assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		logIn("13800000003", "654321");
		home.findViewById(R.id.btn_send_eswp).performClick();
		PublishSecondHandActivity form = next(home, PublishSecondHandActivity.class);
		type(form, R.id.edit_title, "无价之宝");
		form.findViewById(R.id.btn_publish).performClick();
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		choose(form.findViewById(R.id.space_layout), "天河区");
		choose(form.findViewById(R.id.layout_type), "家具");
		form.findViewById(R.id.btn_publish).performClick();
		// With area and class now chosen, the price is the next gap the form reports.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		// Lets pending work run, so an open form and an absent record show that nothing was sent.
		settle();
		assertFalse(form.isFinishing());
		assertNull(server.table("second_hands").stream().filter(s -> "无价之宝".equals(s.get("title"))).findFirst().orElse(null));
	}
}

/*
 * Clones the first seeded member under a fresh id with sex "1" and logs in as the clone. It picks
 * "woman" in the sex dialog and checks that only member_sex changed. The server's updateMember
 * writes only non-empty fields and touches the area only for a known area_id, so the cloned area
 * and avatar should survive.
 */
package com.solnoro.app.MicroCity.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** updateMember: a profile edit changes what was edited and keeps the area and avatar the app sends blank. */
public class ProfileTest extends AppTest {

	@Test
	public void changingTheSexKeepsAreaAndAvatar() {
		// The highest member_id gives an unused id and name: ids 1 to 3 give 4 and "profile4".
		int max = 0;
		for (Map<String, Object> m : server.table("members"))
			max = Math.max(max, Integer.parseInt(m.get("member_id").toString()));
		Map<String, Object> me = new LinkedHashMap<String, Object>(server.table("members").get(0));
		me.put("member_id", String.valueOf(max + 1));
		me.put("member_name", "profile" + (max + 1));
		// Login keeps the last member whose name or phone matches, so a copied phone would let
		// this clone take over the seed member's phone logins.
		me.put("member_phone", "");
		me.put("member_sex", "1");
		server.table("members").add(me);
		logIn("profile" + (max + 1), "123456");

		MainActivity main = main();
		tab(main, R.id.rb05);
		main.findViewById(R.id.person_layout).performClick();
		PersonDataActivity data = next(main, PersonDataActivity.class);
		final TextView sex = (TextView) data.findViewById(R.id.personSex);
		waitFor(() -> sex.getText().toString().equals("男"));
		data.findViewById(R.id.layout_sex).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ShadowToast.reset();
		picker.findViewById(R.id.woman).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Waiting for any toast and then comparing makes a failure message show as a mismatch
		// rather than a timeout.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", me.get("member_sex"));
		assertEquals("天河区", me.get("area_name"));
		assertEquals("{host}/img/avatar1.png", me.get("member_avatar"));
	}
}

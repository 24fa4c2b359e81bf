/*
 * Logs in a seeded member and opens the personal data screen from the personal tab. It changes the
 * nickname, sign, region, avatar and verification setting in turn, and after each one waits for
 * the "修改成功" toast. Then it checks the member map taken at the start, which the assertions read as
 * the server's live record. Last, it checks that the tab's kept view and a freshly opened data
 * screen show the new values.
 */
package com.solnoro.app.MicroCity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PersonCenter.EditNickActivity;
import com.solnoro.app.MicroCity.PersonCenter.EditSignActivity;
import com.solnoro.app.MicroCity.PersonCenter.PersonBase;
import com.solnoro.app.MicroCity.PersonCenter.SafeAndDangerActivity;
import com.solnoro.app.MicroCity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Personal data from the personal tab: each change is saved by updateMember and shown again. */
public class PersonDataTest extends PersonBase {

	@Test
	public void eachChangeIsSavedAndShownAgain() throws Exception {
		Map<String, Object> me = member("13813000001");
		logIn("13813000001", "123456");
		MainActivity main = main();
		tab(main, R.id.rb05);
		// This fragment view is kept and read again at the end, so the final checks see the tab's
		// own labels refresh.
		View person = main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView();
		person.findViewById(R.id.person_layout).performClick();
		PersonDataActivity data = next(main, PersonDataActivity.class);

		data.findViewById(R.id.layout_nickName).performClick();
		EditNickActivity nick = next(data, EditNickActivity.class);
		((EditText) nick.findViewById(R.id.nick)).setText("小城主");
		nick.findViewById(R.id.Right_Layout).performClick();
		saved(data, nick);

		data.findViewById(R.id.layout_sign).performClick();
		EditSignActivity sign = next(data, EditSignActivity.class);
		((EditText) sign.findViewById(R.id.signEdit)).setText("今天也要加油");
		sign.findViewById(R.id.save).performClick();
		saved(data, sign);

		data.findViewById(R.id.layout_space).performClick();
		// ShadowToast keeps the latest toast, so without this reset the sign change's "修改成功" would
		// satisfy the wait at once.
		ShadowToast.reset();
		region(data, "广东省", "广州市", "海珠区");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		data.findViewById(R.id.layout_icon).performClick();
		SetPhotoActivity photo = next(data, SetPhotoActivity.class);
		photo.findViewById(R.id.btn_pick_photo).performClick();
		// A real 4×4 PNG is written so the chosen file can be decoded; its file URI is the picked
		// photo.
		File png = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands the photo screen the intent it started, with RESULT_OK and the PNG's URI, as the
		// gallery would on a pick.
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		saved(data, photo);

		data.findViewById(R.id.layout_safe).performClick();
		SafeAndDangerActivity safe = next(data, SafeAndDangerActivity.class);
		CheckBox verify = safe.findViewById(R.id.cb04);
		// Flipping whatever state was seeded keeps the test valid either way; the check below maps
		// checked to "1" and unchecked to "2".
		verify.setChecked(!verify.isChecked());
		// Finishing the screen is how the change goes back to the data screen, which then sends
		// it.
		safe.finish();
		saved(data, safe);

		assertEquals("小城主", me.get("member_shortname"));
		assertEquals("今天也要加油", me.get("member_sign"));
		assertEquals("海珠区", me.get("area_name"));
		// The server keeps an uploaded avatar under a name starting "avatar_" and answers a URL
		// under /upload/.
		assertTrue(me.get("member_avatar").toString().contains("/upload/avatar_"));
		assertEquals(verify.isChecked() ? "1" : "2", me.get("friend_type"));
		waitFor(() -> "小城主".equals(((TextView) person.findViewById(R.id.txt_name)).getText().toString()));
		assertEquals("今天也要加油", ((TextView) person.findViewById(R.id.txt_qianming)).getText().toString());

		person.findViewById(R.id.person_layout).performClick();
		// A new PersonDataActivity, so the values shown come from a fresh load rather than the
		// screen that did the editing.
		PersonDataActivity again = next(main, PersonDataActivity.class);
		assertEquals("小城主", ((TextView) again.findViewById(R.id.personNickName)).getText().toString());
		assertEquals("海珠区", ((TextView) again.findViewById(R.id.personSpace)).getText().toString());
	}

	/** The change comes back to the data screen, which sends it: the server's word is toasted. */
	private static void saved(PersonDataActivity data, Activity screen) {
		// Cleared first so the wait needs a toast raised by this change, not an earlier "修改成功".
		ShadowToast.reset();
		back(data, screen);
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}

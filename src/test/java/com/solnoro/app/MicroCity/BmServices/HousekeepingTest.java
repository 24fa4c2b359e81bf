/*
 * Runs the housekeeping ad flow end to end against the stub server: a logged-in user publishes
 * with a photo, finds the ad by area and type, opens its detail, then edits it. Each screen is
 * built from the intent the previous one started, so the steps must run in order. The server's
 * stored record is checked directly, both for the photo bytes and for what the edit changed.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 家政服务: publish an ad with a photo, find it by area and position, see it in detail, edit it (the photo stays). */
public class HousekeepingTest extends BmTest {

	@Test
	public void publishWithPhotoFindDetailAndEdit() throws Exception {
		// Publishing needs a logged-in user, so the login comes first.
		logIn("13800000001", "123456");
		ConvenienceServicesActivity home = convenience();
		home.findViewById(R.id.btn_send_jzfw).performClick();
		PublishHouseKeepingActivity form = next(home, PublishHouseKeepingActivity.class);
		File photo = picture();
		// The photo goes through SetPhotoActivity exactly as a gallery pick would, returning its
		// path to the form.
		pickPhoto(form, R.id.img_photo, photo);
		type(form, R.id.edit_bt, "住家保姆");
		// Area and type come from popup lists, not from typed text.
		choose(form.findViewById(R.id.space_layout), "越秀区");
		type(form, R.id.edit_detail, "越秀区东山口");
		choose(form.findViewById(R.id.layout_type), "保姆");
		type(form, R.id.edit_ms, "做饭带娃");
		type(form, R.id.edit_company, "东山家政");
		type(form, R.id.edit_lxr, "张三");
		type(form, R.id.edit_phone, "13800000001");
		// Clearing earlier toasts, such as the login one, makes the wait see only this publish's
		// reply.
		ShadowToast.reset();
		form.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful publish closes the form.
		assertTrue(form.isFinishing());

		GridView classes = (GridView) home.findViewById(R.id.gridView02);
		classes.performItemClick(null, 1, 1);   // 保姆
		HousekeepingListActivity list = open(home, HousekeepingListActivity.class);
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.list);
		// Both filters are applied, so only ads in this area and of this type should remain.
		choose(list.findViewById(R.id.rb01), "越秀区");
		choose(list.findViewById(R.id.rb02), "保姆");
		// Row texts join with "|", so this expects the title followed by the description.
		waitFor(() -> shown(rows).startsWith("住家保姆|做饭带娃"));
		// Exactly one row, meaning no other ad matched both filters.
		assertEquals(1, shown(rows).split("\n").length);
		// The click is sent to the row view, so it runs the row's own listener.
		view(rows, "住家保姆").performClick();
		HousekeepingInfoActivity detail = next(list, HousekeepingInfoActivity.class);
		assertEquals("住家保姆", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("保姆", ((TextView) detail.findViewById(R.id.txt_lx)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.showImg).getVisibility());
		// The test keeps this map and reads it again after the edit, so it expects the server to
		// update the stored record in place.
		Map<String, Object> ad = server.table("housekeeping").stream().filter(h -> "住家保姆".equals(h.get("title"))).findFirst().get();
		String picture = ((List<?>) ad.get("images")).get(0).toString();
		// The bytes served at the stored picture URL must equal the file that was picked.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(picture));

		home.findViewById(R.id.layout_my_send).performClick();
		MyPublishListActivity mine = open(home, MyPublishListActivity.class);
		PullToRefreshListView posts = (PullToRefreshListView) mine.findViewById(R.id.listView);
		waitFor(() -> shown(posts).contains("住家保姆"));
		view(posts, "住家保姆").findViewById(R.id.edit).performClick();
		EditHousekeepingActivity edit = next(mine, EditHousekeepingActivity.class);
		// Waits until the edit form has loaded the saved ad, shown by its area, before typing over
		// a field.
		waitFor(() -> "越秀区".equals(((TextView) edit.findViewById(R.id.txt_qy)).getText().toString()));
		type(edit, R.id.edit_ms, "做饭带娃，会粤语");
		// Clearing the publish toast keeps the wait from passing on the earlier "成功".
		ShadowToast.reset();
		edit.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the description was typed, so it alone should change.
		assertEquals("做饭带娃，会粤语", ad.get("description"));
		// The type and the photo URL must stay as they were through an edit that changed only the
		// description.
		assertEquals("202", ad.get("type"));
		assertEquals(picture, ((List<?>) ad.get("images")).get(0).toString());
	}
}

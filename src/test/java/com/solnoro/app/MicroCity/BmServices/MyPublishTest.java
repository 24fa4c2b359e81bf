package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的发布: the member's posts of every kind, each opening its detail or editor, and deleted; search finds anyone's posts. */
public class MyPublishTest extends BmTest {

	private static final String[][] KINDS = { { "jobs", "job_id", "求职招聘" }, { "tenements", "t_id", "租房售房" },
			{ "housekeeping", "hk_id", "家政服务" }, { "second_hands", "sh_id", "二手物品" } };

	@Test
	public void myPostsOfEachKindOpenEditDeleteAndSearch() {
		for (int i = 0; i < KINDS.length; i++) {
			Map<String, Object> post = new LinkedHashMap<>(Map.of(KINDS[i][1], "80" + i, "member_id", "2", "city_id", "289",
					"title", "李四的" + KINDS[i][2], "area", "3002", "tel", "13800000002", "price", "0", "send_time", "2024-06-0" + (i + 1) + " 08:00:00"));
			server.table(KINDS[i][0]).add(post);
		}
		logIn("13800000002", "123456");
		ConvenienceServicesActivity home = convenience();
		home.findViewById(R.id.layout_my_send).performClick();
		MyPublishListActivity mine = open(home, MyPublishListActivity.class);
		PullToRefreshListView posts = (PullToRefreshListView) mine.findViewById(R.id.listView);
		waitFor(() -> shown(posts).contains("李四的求职招聘"));
		String[] rows = shown(posts).split("\n");
		assertEquals(4, rows.length);   // newest first, each with its kind and area name
		for (int i = 0; i < 4; i++)
			assertTrue(rows[3 - i], rows[3 - i].matches("李四的" + KINDS[i][2] + "\\|越秀区\\|.*发布类别：" + KINDS[i][2] + ".*"));

		view(posts, "李四的二手物品").performClick();
		assertEquals("803", next(mine, SecondHandInfoActivity.class).getIntent().getStringExtra("sh_id"));
		view(posts, "李四的家政服务").findViewById(R.id.edit).performClick();
		EditHousekeepingActivity edit = next(mine, EditHousekeepingActivity.class);
		waitFor(() -> "李四的家政服务".equals(((TextView) edit.findViewById(R.id.edit_bt)).getText().toString()));

		for (String[] kind : KINDS) {
			view(posts, "李四的" + kind[2]).findViewById(R.id.delect).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitFor(() -> !shown(posts).contains("李四的" + kind[2]));
			assertTrue(server.table(kind[0]).stream().noneMatch(p -> ("李四的" + kind[2]).equals(p.get("title"))));
		}
		assertTrue(shown(posts).isEmpty());

		// search: the city's posts of any member whose title has the word
		EditText search = (EditText) home.findViewById(R.id.edit_search);
		search.setText("天河");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchDataActivity found = next(home, SearchDataActivity.class);
		PullToRefreshListView hits = (PullToRefreshListView) found.findViewById(R.id.listView);
		waitFor(() -> shown(hits).contains("天河两房出租"));
		assertFalse(shown(hits).contains("越秀单间合租"));
		assertEquals(View.GONE, view(hits, "天河两房出租").findViewById(R.id.delect).getVisibility());
		view(hits, "天河两房出租").performClick();
		assertEquals("1", next(found, RentalHousingInfoActivity.class).getIntent().getStringExtra("t_id"));
	}
}

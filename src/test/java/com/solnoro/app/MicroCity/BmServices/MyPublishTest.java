/*
 * A member publishes one post of each kind through publish, and the test checks the posts against
 * the server tables that id() reads. The ids must run on across kinds, and 我的发布 must list each
 * post with its kind and area. A row must open the detail screen, or the editor through its edit
 * button. Each delete must remove one row and one record. Last, the home search lists other
 * members' posts without a delete button.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的发布: the member's posts of every kind, each opening its detail or editor, and deleted; search finds anyone's posts. */
public class MyPublishTest extends BmTest {

	/**
	 * Each row is a table name, its id column and the kind's display name. The display name also
	 * builds each post's title.
	 */
	private static final String[][] KINDS = { { "jobs", "job_id", "求职招聘" }, { "tenements", "t_id", "租房售房" },
			{ "housekeeping", "hk_id", "家政服务" }, { "second_hands", "sh_id", "二手物品" } };

	@Test
	public void myPostsOfEachKindOpenEditDeleteAndSearch() {
		logIn("13800000002", "123456");
		ConvenienceServicesActivity home = convenience();
		publish(home, "求职招聘", R.id.btn_send_qzzp, PublishRecruitmentActivity.class, R.id.edit_zc, R.id.txt_qy, R.id.txt_lb, "文员", R.id.txt_xz, "2000-3000",
				R.id.edit_addr_detail, R.id.txt_jj, R.id.edit_company_name, R.id.edit_name);
		publish(home, "租房售房", R.id.btn_send_zfsf, PublishRentalHousingActivity.class, R.id.edit_bt, R.id.layout_qy, R.id.layout_type, "出租", R.id.layout_houseType, "一室一厅",
				R.id.edit_zj, R.id.edit_xq);
		// Passing 0 for option skips the extra choice, so optionName is never read and may be
		// null.
		publish(home, "家政服务", R.id.btn_send_jzfw, PublishHouseKeepingActivity.class, R.id.edit_bt, R.id.space_layout, R.id.layout_type, "保姆", 0, null,
				R.id.edit_detail, R.id.edit_ms, R.id.edit_company, R.id.edit_lxr);
		publish(home, "二手物品", R.id.btn_send_eswp, PublishSecondHandActivity.class, R.id.edit_title, R.id.space_layout, R.id.layout_type, "家具", 0, null,
				R.id.edit_price);
		// For example, a job stored with id 7 needs the rental at 8, the housekeeping post at 9
		// and the item at 10. This holds only while KINDS follows the order of the publish calls.
		for (int i = 1; i < KINDS.length; i++)   // one sequence: each post, of whatever kind, took the next id
			assertEquals(Integer.parseInt(id(KINDS[i - 1])) + 1, Integer.parseInt(id(KINDS[i])));
		home.findViewById(R.id.layout_my_send).performClick();
		MyPublishListActivity mine = open(home, MyPublishListActivity.class);
		PullToRefreshListView posts = (PullToRefreshListView) mine.findViewById(R.id.listView);
		waitFor(() -> shown(posts).contains("李四的二手物品"));
		assertEquals(4, shown(posts).split("\n").length);   // each with its kind and area name
		// (?s) lets .* run across lines, so a title may sit on any row. [^\n]* keeps the kind
		// label on the same row as its title and area.
		for (String[] kind : KINDS)
			assertTrue(shown(posts), shown(posts).matches("(?s).*李四的" + kind[2] + "\\|越秀区\\|[^\n]*发布类别：" + kind[2] + ".*"));

		view(posts, "李四的二手物品").performClick();
		// A tap on the row itself, not its edit button, opens the detail screen, which gets the
		// item's server id as sh_id.
		assertEquals(id(KINDS[3]), next(mine, SecondHandInfoActivity.class).getIntent().getStringExtra("sh_id"));
		view(posts, "李四的家政服务").findViewById(R.id.edit).performClick();
		EditHousekeepingActivity edit = next(mine, EditHousekeepingActivity.class);
		// The editor fills its fields only after it loads, so the title has to be waited for.
		waitFor(() -> "李四的家政服务".equals(((TextView) edit.findViewById(R.id.edit_bt)).getText().toString()));

		// each post has its own id: deleting one leaves the others listed
		for (int i = 0; i < KINDS.length; i++) {
			String title = "李四的" + KINDS[i][2];
			view(posts, title).findViewById(R.id.delect).performClick();
			// The delete asks for confirmation first; only the ok tap removes the post.
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitFor(() -> !shown(posts).contains(title));
			// Checks that kind's own table by title. A delete that hit the wrong record would fail
			// here or in the loop below.
			assertTrue(server.table(KINDS[i][0]).stream().noneMatch(p -> title.equals(p.get("title"))));
			for (int k = i + 1; k < KINDS.length; k++)
				assertTrue(shown(posts).contains("李四的" + KINDS[k][2]));
		}
		assertTrue(shown(posts).isEmpty());

		// search: the city's posts of any member whose title has the word
		EditText search = (EditText) home.findViewById(R.id.edit_search);
		search.setText("天河");
		// Only the key-down event is dispatched, and Enter on the search field opens the results.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchDataActivity found = next(home, SearchDataActivity.class);
		PullToRefreshListView hits = (PullToRefreshListView) found.findViewById(R.id.listView);
		waitFor(() -> shown(hits).contains("天河两房出租"));
		assertFalse(shown(hits).contains("越秀单间合租"));
		assertEquals(View.GONE, view(hits, "天河两房出租").findViewById(R.id.delect).getVisibility());
		view(hits, "天河两房出租").performClick();
		assertEquals("6", next(found, RentalHousingInfoActivity.class).getIntent().getStringExtra("t_id"));
	}

	/** Publishes 李四's post of a kind through its form: title, area 越秀区, a class (and one more option), phone, and the other fields. */
	private static void publish(ConvenienceServicesActivity home, String kind, int button, Class<? extends Activity> form, int title, int area, int type, String typeName,
			int option, String optionName, int... fields) {
		home.findViewById(button).performClick();
		Activity screen = next(home, form);
		type(screen, title, "李四的" + kind);
		choose(screen.findViewById(area), "越秀区");
		choose(screen.findViewById(type), typeName);
		if (option != 0)
			choose(screen.findViewById(option), optionName);
		// Only the recruitment form has the txt_fl popup. One item is ticked and finish_right
		// closes the popup, as RecruitmentTest does.
		if (form == PublishRecruitmentActivity.class) {
			screen.findViewById(R.id.txt_fl).performClick();
			tap(popupList(), "包吃");
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.finish_right).performClick();
		}
		// The same text fills every remaining field, so it must suit number fields such as price
		// or rent as well as text ones.
		for (int field : fields)
			type(screen, field, "100");
		type(screen, R.id.edit_phone, "13800000002");
		screen.findViewById(R.id.btn_publish).performClick();
		// Waiting for the form to finish keeps the posts in order, so each is stored and gets its
		// id before the next is made.
		waitFor(screen::isFinishing);
	}

	/** The id the server gave 李四's post of the kind. */
	private static String id(String[] kind) {
		// findFirst().get() throws if no post has that title. toString reads the id whether the
		// table holds it as text or as a number.
		return server.table(kind[0]).stream().filter(p -> ("李四的" + kind[2]).equals(p.get("title"))).findFirst().get().get(kind[1]).toString();
	}
}

/*
 * Logs in and publishes a job through the form with two benefits. Then it adds eleven similar rows
 * straight to the jobs table, so twelve jobs match across two pages. The list is filtered by area
 * and pay, paged with pullUp and opened to a detail. The editor reached from 我的发布 then changes the
 * title. Finally the publish form, given the same bean, updates that job in place instead of
 * adding a new one.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 求职招聘: publish a job, find it in the list by area, position and pay (paged), see it in detail, edit it. */
public class RecruitmentTest extends BmTest {

	@Test
	public void publishFindPageDetailAndEditAJob() {
		logIn("13800000001", "123456");
		ConvenienceServicesActivity home = convenience();
		home.findViewById(R.id.btn_send_qzzp).performClick();
		PublishRecruitmentActivity form = next(home, PublishRecruitmentActivity.class);
		type(form, R.id.edit_zc, "夜班保安");
		choose(form.findViewById(R.id.txt_xz), "2000-3000");
		form.findViewById(R.id.txt_fl).performClick();
		tap(popupList(), "包吃");
		tap(popupList(), "包住");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.finish_right).performClick();
		// Picks are joined with a comma in the order they were tapped.
		assertEquals("包吃,包住", ((TextView) form.findViewById(R.id.txt_fl)).getText().toString());
		choose(form.findViewById(R.id.txt_qy), "海珠区");
		type(form, R.id.edit_addr_detail, "江南西路1号");
		choose(form.findViewById(R.id.txt_lb), "文员");
		type(form, R.id.txt_jj, "夜间值守");
		type(form, R.id.edit_company_name, "海珠物业");
		type(form, R.id.edit_name, "张三");
		type(form, R.id.edit_phone, "13800000001");
		// Clearing the toast stops waitFor from passing on an earlier toast.
		ShadowToast.reset();
		form.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());

		// eleven more of the same kind: the list shows ten a page
		for (int i = 0; i < 11; i++) {
			// Copies the first job so the other columns hold valid values. The copy is a mutable
			// map because Map.of below is immutable.
			Map<String, Object> job = new LinkedHashMap<>(server.table("jobs").get(0));
			// Ids run "900" to "909", then "9010" for i = 10. Area 3003 and type 104 are the codes
			// that, per the saved-row checks below, the form stored for the chosen area and class.
			job.putAll(Map.of("job_id", "90" + i, "title", "海珠文员" + i, "area", "3003", "type", "104", "pay", "2000-3000", "send_time", "2024-01-01 08:00:00"));
			server.table("jobs").add(job);
		}
		GridView classes = (GridView) home.findViewById(R.id.gridView01);
		classes.performItemClick(null, 3, 3);   // 文员
		RecruitmentListActivity list = open(home, RecruitmentListActivity.class);
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.list);
		choose(list.findViewById(R.id.rb01), "海珠区");
		choose(list.findViewById(R.id.rb03), "2000-3000");
		// The published job must be the first row.
		waitFor(() -> shown(rows).startsWith("夜班保安|江南西路1号"));
		// Twelve rows match, the published one and the eleven added, but a page holds ten.
		assertEquals(10, shown(rows).split("\n").length);
		rows.pullUp();
		waitFor(() -> shown(rows).split("\n").length == 12);
		choose(list.findViewById(R.id.rb03), "5000以上");
		// Changing one filter reloads the list, and this pay range leaves the job out.
		waitFor(() -> !shown(rows).contains("夜班保安"));

		choose(list.findViewById(R.id.rb03), "2000-3000");
		tap(rows, "夜班保安");
		RecruitmentInfoActivity detail = next(list, RecruitmentInfoActivity.class);
		assertEquals("夜班保安", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("海珠物业", ((TextView) detail.findViewById(R.id.txt_company_name)).getText().toString());
		// One grid cell per benefit picked, two here.
		assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

		home.findViewById(R.id.layout_my_send).performClick();
		MyPublishListActivity mine = open(home, MyPublishListActivity.class);
		PullToRefreshListView posts = (PullToRefreshListView) mine.findViewById(R.id.listView);
		waitFor(() -> shown(posts).contains("夜班保安"));
		view(posts, "夜班保安").findViewById(R.id.edit).performClick();
		EditRecruitmentActivity edit = next(mine, EditRecruitmentActivity.class);
		// The editor loads the post before it shows the area, so the area is waited for.
		waitFor(() -> "海珠区".equals(((TextView) edit.findViewById(R.id.txt_qy)).getText().toString()));
		type(edit, R.id.edit_zc, "夜班保安队长");
		ShadowToast.reset();
		edit.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> saved = server.table("jobs").stream().filter(j -> "夜班保安队长".equals(j.get("title"))).findFirst().get();
		assertEquals("3003", saved.get("area"));
		// Changing the title leaves the stored area and type codes as they were.
		assertEquals("104", saved.get("type"));

		// the publish form opened on that post changes it, and adds none
		int jobs = server.table("jobs").size();
		// The bean the editor was opened with makes the publish form act on that post.
		Intent onPost = new Intent(home, PublishRecruitmentActivity.class).putExtra("bean", edit.getIntent().getSerializableExtra("bean"));
		PublishRecruitmentActivity again = Robolectric.buildActivity(PublishRecruitmentActivity.class, onPost).setup().get();
		waitFor(() -> "夜班保安队长".equals(((TextView) again.findViewById(R.id.edit_zc)).getText().toString()));
		assertEquals("海珠区", ((TextView) again.findViewById(R.id.txt_qy)).getText().toString());
		assertEquals("文员", ((TextView) again.findViewById(R.id.txt_lb)).getText().toString());
		type(again, R.id.edit_zc, "夜班保安组长");
		ShadowToast.reset();
		again.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is the same one a new post gets, yet the row count holds, so the form changed
		// the existing job.
		assertEquals(jobs, server.table("jobs").size());
		Map<String, Object> changed = server.table("jobs").stream().filter(j -> saved.get("job_id").equals(j.get("job_id"))).findFirst().get();
		assertEquals("夜班保安组长", changed.get("title"));
		assertEquals("3003", changed.get("area"));
	}
}

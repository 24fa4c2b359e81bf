package com.solnoro.app.MicroCity.Home.ui;

import static com.solnoro.app.MicroCity.Home.ui.PromotionsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The community: its posts, a post with its comments, publishing, my posts and posts I took part in. */
public class CommunityTest extends AppTest {

	/** The row of the list that shows this post text (lists are shared with other tests' posts). */
	static View rowWith(ListView list, String content) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (content.equals(text(row, R.id.txt_content)))
				return row;
		}
		throw new AssertionError("no row shows " + content);
	}

	@Test
	public void postsCommentsPublishingAndMine() {
		logIn("13800000001", "123456");
		MainActivity main = main();
		GridView grid = main.findViewById(R.id.home_gridview);
		grid.performItemClick(null, 4, 4);
		MicroCommunityActivity community = next(main, MicroCommunityActivity.class);
		ListView posts = list(community, R.id.list);
		waitFor(() -> posts.getAdapter() != null);

		// 李四's post → its detail; a comment on it shows there
		rowWith(posts, "本店新推双人套餐，欢迎品尝。").performClick();
		MicroCommunityinfoActivity info = next(community, MicroCommunityinfoActivity.class);
		TextView comments = info.findViewById(R.id.txt_comment_num);
		waitFor(() -> comments.getText().length() > 0);
		int before = Integer.parseInt(comments.getText().toString());
		((EditText) info.findViewById(R.id.edit)).setText("看起来不错");
		info.findViewById(R.id.btn_send).performClick();
		waitFor(() -> Integer.parseInt(comments.getText().toString()) == before + 1);
		ListView commentList = info.findViewById(R.id.list);
		View last = commentList.getAdapter().getView(before, null, commentList);
		assertEquals("看起来不错", text(last, R.id.txt_content));
		assertEquals("张三", text(last, R.id.txt_name));

		// publishing a post
		community.findViewById(R.id.btn_publish).performClick();
		MicroCommunityPublishActivity publish = next(community, MicroCommunityPublishActivity.class);
		((EditText) publish.findViewById(R.id.edit_content)).setText("周末一起爬白云山");
		publish.findViewById(R.id.btn_send).performClick();
		waitFor(() -> publish.isFinishing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());

		// 我的动态: my new post; and 李四's post, which I commented on
		community.findViewById(R.id.Right_Layout).performClick();
		MicroCommunityMyPublishActivity mine = next(community, MicroCommunityMyPublishActivity.class);
		ListView myPosts = list(mine, R.id.listView01);
		ListView joined = list(mine, R.id.listView02);
		waitFor(() -> myPosts.getAdapter() != null && joined.getAdapter() != null);
		assertEquals("张三", text(rowWith(myPosts, "周末一起爬白云山"), R.id.txt_name));
		assertEquals("李四", text(rowWith(joined, "本店新推双人套餐，欢迎品尝。"), R.id.txt_name));

		// 预约 (nothing in the app starts it): the count goes up, and submitting opens the success screen
		AppointmentActivity appointment = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		appointment.findViewById(R.id.add_btn).performClick();
		assertEquals("2", ((EditText) appointment.findViewById(R.id.editNum)).getText().toString());
		appointment.findViewById(R.id.submit).performClick();
		assertTrue(next(appointment, AppointmentSuccessActivity.class).findViewById(R.id.goodsList) instanceof GridView);
	}
}

/*
 * Walks the circle tab's space screens as one logged-in member. The member goes from the feed to
 * their own space, publishes a post with one picture, opens that post's detail to praise and
 * comment on it, views its picture and deletes it. The test then opens another member's space,
 * whose post detail hides the delete control. The feed helpers (view, row, adapter, later, photo,
 * send) come from SpaceFeedTest, and later is called after each screen opens or closes, before its
 * lists are read. After the delete, the checks look at both the server's infos table and the list
 * that is shown.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.adapter;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.later;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.photo;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.row;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.send;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.FragmentTabHost.SpaceFragment;
import com.solnoro.app.MicroCity.chat.FriendSpaceActivity;
import com.solnoro.microcity.ImageUtil.DragImageView;
import com.solnoro.microcity.ImageUtil.ImageViewPageActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My space, a post's detail (praise, comment, pictures, delete) and a friend's space, from the circle tab. */
public class MySpaceTest extends AppTest {

	@Test
	public void mySpaceDetailDeleteAndFriendSpace() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = main();
		// The fragment is looked up by its tag only after the rb02 tab is shown; before that,
		// findFragmentByTag would return null.
		tab(main, R.id.rb02);
		later();
		SpaceFragment space = (SpaceFragment) main.getSupportFragmentManager().findFragmentByTag("SpaceFragment");
		ListView feed = ((PullToRefreshListView) space.getView().findViewById(R.id.friendsSpaceList)).getRefreshableView();
		// The feed fills from a request, so rows are read only once an adapter has been set.
		waitFor(() -> feed.getAdapter() != null);

		// my own avatar in the feed opens my space; a post made there shows in it
		view(feed, row(feed, R.id.space_content, "今天天气真好，去吃火锅！")).findViewById(R.id.space_userPhoto).performClick();
		// The tap on the user photo in the row whose space_content matches the text starts
		// MySpaceActivity from main, not from the fragment.
		MySpaceActivity my = next(main, MySpaceActivity.class);
		later();
		ListView mine = ((PullToRefreshListView) my.findViewById(R.id.mySpaceList)).getRefreshableView();
		// text_send opens the publisher, which gets its picture through the picker answer faked
		// below.
		my.findViewById(R.id.text_send).performClick();
		SpaceCommentActivity publish = next(my, SpaceCommentActivity.class);
		((EditText) publish.findViewById(R.id.edit_content)).setText("我的空间新说说");
		publish.findViewById(R.id.upload).performClick();
		// receiveResult answers the intent that upload just started with RESULT_OK and a
		// photo_path from photo(), so one picture is attached without a real picker.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("photo_path", photo()));
		publish.findViewById(R.id.btn_send).performClick();
		// The publisher finishes only after its send completes; later then lets my space reload,
		// so the new row can be found by its content.
		waitFor(publish::isFinishing);
		later();
		View post = view(mine, row(mine, R.id.content, "我的空间新说说"));

		// its detail: praise and comment show there
		post.findViewById(R.id.layout_main).performClick();
		SpaceInfoActivity info = next(my, SpaceInfoActivity.class);
		assertEquals("我的空间新说说", ((android.widget.TextView) info.findViewById(R.id.centent)).getText().toString());
		// The delete control is visible on the viewer's own post; the friend's post at the end
		// checks the GONE case.
		assertEquals(View.VISIBLE, info.findViewById(R.id.delect).getVisibility());
		info.findViewById(R.id.zanBtn).performClick();
		waitFor(() -> ((GridView) info.findViewById(R.id.ZanGrid)).getAdapter() != null);
		// One praise from this member gives a praise grid with exactly one entry.
		assertEquals(1, ((GridView) info.findViewById(R.id.ZanGrid)).getAdapter().getCount());
		info.findViewById(R.id.replay).performClick();
		// replay opens the input and send submits the text; each comment adds one child to
		// space_commentLayout, so the counts 1 and 2 follow the two sends in order.
		send("自己顶一下");
		waitFor(() -> ((ViewGroup) info.findViewById(R.id.space_commentLayout)).getChildCount() == 1);
		assertEquals("自己顶一下", text(((ViewGroup) info.findViewById(R.id.space_commentLayout)).getChildAt(0), R.id.commentList_commentContent));
		// a comment with a ":" before "回复" shows as typed
		info.findViewById(R.id.replay).performClick();
		send("好:回复你");
		waitFor(() -> ((ViewGroup) info.findViewById(R.id.space_commentLayout)).getChildCount() == 2);
		assertEquals("好:回复你", text(((ViewGroup) info.findViewById(R.id.space_commentLayout)).getChildAt(1), R.id.commentList_commentContent));

		// its picture opens the viewer
		GridView images = (GridView) info.findViewById(R.id.space_imglist);
		// getView builds the grid's first cell and its imgSpace is clicked; the viewer receives
		// the image paths in the imagelist extra, and the single path must lie under
		// /upload/info_.
		images.getAdapter().getView(0, null, images).findViewById(R.id.imgSpace).performClick();
		ImageViewPageActivity viewer = next(info, ImageViewPageActivity.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(pager.getChildAt(0) instanceof DragImageView);
		assertTrue(viewer.getIntent().getStringArrayListExtra("imagelist").get(0).contains("/upload/info_"));

		// delete it: gone from the server and from my space
		info.findViewById(R.id.delect).performClick();
		// Delete first asks for confirmation in a dialog; cloth_yes confirms it, and the detail
		// screen finishes after that.
		ShadowDialog.getLatestDialog().findViewById(R.id.cloth_yes).performClick();
		waitFor(info::isFinishing);
		later();
		// Every post still in the infos table is checked, not only the list, so a row hidden on
		// screen but still stored would fail.
		for (Map<String, Object> p : server.table("infos"))
			assertTrue(!"我的空间新说说".equals(p.get("information_content")));
		// The loop starts at position 1, passing over position 0, which in these space lists holds
		// the head view, as the friend's list below shows with headView_name.
		for (int i = 1; i < adapter(mine).getCount(); i++)
			assertTrue(!"我的空间新说说".equals(text(view(mine, i), R.id.content)));

		// a friend's avatar opens his space: his name and posts, details without delete
		view(feed, row(feed, R.id.space_content, "本店新推双人套餐，欢迎品尝。")).findViewById(R.id.space_userPhoto).performClick();
		// The friend's space is started by main when the user photo is tapped in the feed row of
		// the other member's post.
		FriendSpaceActivity friend = next(main, FriendSpaceActivity.class);
		later();
		ListView his = ((PullToRefreshListView) friend.findViewById(R.id.FriendsList)).getRefreshableView();
		// The name in the head view arrives with a request, so the test waits for 李四 before
		// reading the posts.
		View head = view(his, 0);
		waitFor(() -> "李四".equals(text(head, R.id.headView_name)));
		view(his, row(his, R.id.content, "本店新推双人套餐，欢迎品尝。")).findViewById(R.id.layout_main).performClick();
		SpaceInfoActivity hisPost = next(friend, SpaceInfoActivity.class);
		assertEquals("李四", ((android.widget.TextView) hisPost.findViewById(R.id.name)).getText().toString());
		// The post belongs to another member, so its detail hides the delete control entirely with
		// GONE.
		assertEquals(View.GONE, hisPost.findViewById(R.id.delect).getVisibility());
	}
}

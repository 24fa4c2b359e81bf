/*
 * Logs in, opens the friends' circle tab and publishes a post with a picture, feeding in the photo
 * picker's result. It then praises, comments on and replies to that post, and checks that a fresh
 * first page shows them from the server. Next it rewards another member's post and checks both
 * point balances, sets the theme picture and asks for a second page. The helpers find rows by
 * their text and rebuild row views from the wrapped adapter, because a view built earlier does not
 * show later changes.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.MySpaceActivity;
import com.solnoro.app.MicroCity.Home.ui.SpaceCommentActivity;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends' circle tab: publish with a picture, praise, comment, reply, reward, theme picture, paging. */
public class SpaceFeedTest extends AppTest {

	/** A small picture file, as the photo picker hands back its path. */
	public static String photo() throws Exception {
		// Each call makes a new temporary file from a fixed base64 payload and returns its path.
		File f = File.createTempFile("photo", ".png");
		Files.write(f.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC"));
		return f.getPath();
	}

	/** The row (position) of the list whose text view id shows content. */
	public static int row(ListView list, int id, String content) {
		ListAdapter a = adapter(list);
		// Starts at 1 because position 0 of the wrapped adapter is the header row with the theme
		// picture, which the theme step taps.
		for (int i = 1; i < a.getCount(); i++) {
			if (content.equals(text(a.getView(i, null, list), id)))
				return i;
		}
		// A missing row fails the test with the text sought, instead of returning a position.
		throw new AssertionError("no row " + content);
	}

	/** Lets the screens' delayed first loads (500 ms after opening) start, and their replies land. */
	public static void later() {
		firstLoads();
		settle();
	}

	/** The screen's own adapter (the list's first row is the refresh header). */
	public static ListAdapter adapter(ListView list) {
		// The cast needs the list to have a header, which gives it a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static View view(ListView list, int row) {
		// Builds a new view on each call, with no convertView, so calling again shows changes that
		// an earlier view would miss.
		return adapter(list).getView(row, null, list);
	}


	/** Types into the bottom dialog just opened and taps its send button. */
	public static void send(String text) {
		// Must run right after the tap that opened the dialog, or the wrong dialog is filled.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.commentContent)).setText(text);
		d.findViewById(R.id.send_myDialog).performClick();
	}

	public static Map<String, Object> post(String content) {
		// Returns the first post in the infos table with that content.
		for (Map<String, Object> p : server.table("infos"))
			if (content.equals(p.get("information_content")))
				return p;
		throw new AssertionError("no post " + content);
	}

	@Test
	public void feedPublishPraiseCommentReplyRewardTheme() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = main();
		tab(main, R.id.rb02);
		// Runs the tab's delayed first load before the fragment's list is read.
		later();
		SpaceFragment space = (SpaceFragment) main.getSupportFragmentManager().findFragmentByTag("SpaceFragment");
		PullToRefreshListView pull = (PullToRefreshListView) space.getView().findViewById(R.id.friendsSpaceList);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter() != null);

		// publish: 发表 -> 我的空间 -> 发表说说 with a picture
		space.getView().findViewById(R.id.send).performClick();
		MySpaceActivity my = next(main, MySpaceActivity.class);
		my.findViewById(R.id.text_send).performClick();
		SpaceCommentActivity publish = next(my, SpaceCommentActivity.class);
		((EditText) publish.findViewById(R.id.edit_content)).setText("朋友圈新说说");
		publish.findViewById(R.id.upload).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), pick.getComponent().getClassName());
		// Feeds back the picker's result as if a photo had been chosen, with its path under
		// photo_path.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo()));
		publish.findViewById(R.id.btn_send).performClick();
		waitFor(publish::isFinishing);
		// The toast is read only after the screen finishes, because success closes it.
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		pull.pullDown();
		settle();
		// The row is kept for the steps below, which assume the list order does not change.
		int mine = row(list, R.id.space_content, "朋友圈新说说");
		View v = view(list, mine);
		assertEquals("张三", text(v, R.id.space_userName));
		GridView images = (GridView) v.findViewById(R.id.space_imglist);
		assertEquals(1, images.getAdapter().getCount());

		// praise
		v.findViewById(R.id.space_btn_zan).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The view is rebuilt to see the praise; one praising member makes one cell.
		assertEquals(1, ((GridView) view(list, mine).findViewById(R.id.comment_img)).getAdapter().getCount());

		// comment, then a reply to it
		view(list, mine).findViewById(R.id.space_btn_comment).performClick();
		send("写得好");
		// Once the comment shows, tapping it opens a reply dialog for that comment.
		waitFor(() -> ((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildCount() == 1);
		((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildAt(0).performClick();
		send("谢谢");
		waitFor(() -> ((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildCount() == 2);
		// A reply shows as 回复, the replied member's name, a colon, then the text.
		assertEquals("回复 张三:谢谢", text(((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildAt(1), R.id.commentList_commentContent));
		// a comment with a ":" before "回复" shows as typed
		view(list, mine).findViewById(R.id.space_btn_comment).performClick();
		send("好:回复你");
		waitFor(() -> ((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildCount() == 3);
		// Typed text that already holds a colon and 回复 is shown unchanged, not read as a reply.
		assertEquals("好:回复你", text(((ViewGroup) view(list, mine).findViewById(R.id.space_commentLayout)).getChildAt(2), R.id.commentList_commentContent));

		// the server holds them: a fresh first page shows praise, comment and reply
		pull.pullDown();
		settle();
		v = view(list, row(list, R.id.space_content, "朋友圈新说说"));
		assertEquals(1, ((GridView) v.findViewById(R.id.comment_img)).getAdapter().getCount());
		ViewGroup comments = (ViewGroup) v.findViewById(R.id.space_commentLayout);
		assertEquals("写得好", text(comments.getChildAt(0), R.id.commentList_commentContent));
		assertEquals("回复 张三:谢谢", text(comments.getChildAt(1), R.id.commentList_commentContent));

		// reward a friend's post: the points move
		Map<String, Object> me = server.table("members").get(0), friend = server.table("members").get(1);
		// Points are stored as text, so they are parsed here and compared as text below.
		int mineBefore = Integer.parseInt((String) me.get("member_points")), hisBefore = Integer.parseInt((String) friend.get("member_points"));
		view(list, row(list, R.id.space_content, "本店新推双人套餐，欢迎品尝。")).findViewById(R.id.space_btn_shang).performClick();
		Dialog shang = ShadowDialog.getLatestDialog();
		((EditText) shang.findViewById(R.id.shangNum)).setText("5");
		shang.findViewById(R.id.cloth_yes).performClick();
		waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(mineBefore - 5), me.get("member_points"));
		// Exactly the amount typed moves from the rewarder to the author.
		assertEquals(String.valueOf(hisBefore + 5), friend.get("member_points"));

		// theme picture: tap the header's background, pick a photo
		view(list, 0).findViewById(R.id.headView_bigImg).performClick();
		Intent set = shadowOf(main).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), set.getComponent().getClassName());
		shadowOf(main).receiveResult(set, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo()));
		// The saved theme path shows that the upload reached the server and was kept in
		// preferences.
		waitFor(() -> PreferenceHelper.getUSERThemePhoto(main).contains("/upload/theme_1_"));
		assertTrue(me.get("theme_image").toString().contains("/upload/theme_1_"));

		// paging: the next page is asked for and appends what it holds
		int rows = adapter(list).getCount();
		pull.pullUp();
		settle();
		// The tag holds the page asked for, 2 after one pull-up. String.valueOf reads it whether
		// it is a number or text.
		assertEquals(2, Integer.parseInt(String.valueOf(pull.getTag())));
		// The second page holds nothing in this data, so the count is unchanged.
		assertEquals(rows, adapter(list).getCount());
	}
}

/*
 * Checks the friends-circle feed on the second bottom tab against the stub server. A praise click
 * toggles and a second click undoes it. Rewards are refused for the poster's own post, for a
 * non-numeric amount and for an amount above the member's points, and none of them changes the
 * points. The feed loads ten posts per page. feed() opens the tab and waits for the list, while
 * reward() and praises() find a row by its post text through helpers shared with SpaceFeedTest.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.adapter;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.later;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.row;
import static com.solnoro.app.MicroCity.FragmentTabHost.SpaceFeedTest.view;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the circle rests on: a praise toggles, a reward is checked, the feed pages by ten. */
public class SpaceRulesTest extends AppTest {

	static PullToRefreshListView feed(MainActivity main) {
		// Selecting the tab only queues the fragment's work; later() runs it before the fragment
		// is looked up by its tag.
		tab(main, R.id.rb02);
		later();
		SpaceFragment space = (SpaceFragment) main.getSupportFragmentManager().findFragmentByTag("SpaceFragment");
		PullToRefreshListView pull = (PullToRefreshListView) space.getView().findViewById(R.id.friendsSpaceList);
		// The feed's adapter is set once the server replies, so counts read before this wait would
		// see an empty list.
		waitFor(() -> pull.getRefreshableView().getAdapter() != null);
		return pull;
	}

	static void reward(ListView list, String post, String points) {
		// The reward button is taken from the row that shows the post text, so the check does not
		// depend on the post's position in the feed.
		view(list, row(list, R.id.space_content, post)).findViewById(R.id.space_btn_shang).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.shangNum)).setText(points);
		// The toast is cleared just before confirming, so the wait below ends on the toast the
		// reply raises and not on one left from an earlier step.
		ShadowToast.reset();
		d.findViewById(R.id.cloth_yes).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The praises a feed row shows. */
	static int praises(ListView list, String post) {
		View v = view(list, row(list, R.id.space_content, post));
		// A hidden praise strip counts as zero even when its grid still holds an adapter;
		// otherwise the count is the grid adapter's row count.
		return v.findViewById(R.id.linZan).getVisibility() != View.VISIBLE ? 0
				: ((GridView) v.findViewById(R.id.comment_img)).getAdapter().getCount();
	}

	@Test
	public void praiseTogglesAndRewardsAreChecked() {
		logIn("13800000002", "123456");
		ListView list = feed(main()).getRefreshableView();
		String post = "今天天气真好，去吃火锅！";
		int before = praises(list, post);
		// The expected toasts depend on the starting count. With 0 praises, the first click
		// praises (count 1) and the second cancels. With 3, the first cancels (count 2) and the
		// second praises again.
		String[] toasts = before == 0 ? new String[] { "点赞成功", "取消点赞成功" } : new String[] { "取消点赞成功", "点赞成功" };
		// The row is built afresh for each click so that it reflects the adapter's current data.
		view(list, row(list, R.id.space_content, post)).findViewById(R.id.space_btn_zan).performClick();
		waitFor(() -> toasts[0].equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before == 0 ? 1 : before - 1, praises(list, post));
		view(list, row(list, R.id.space_content, post)).findViewById(R.id.space_btn_zan).performClick();
		waitFor(() -> toasts[1].equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, praises(list, post));

		// These are the points of the second member row, read before any reward; each of the three
		// refused rewards must leave them as they were.
		String points = (String) server.table("members").get(1).get("member_points");
		// The toast expected for this post is the one for rewarding oneself, so this post must
		// belong to the logged-in member.
		reward(list, "本店新推双人套餐，欢迎品尝。", "5");
		assertEquals("不能打赏自己", ShadowToast.getTextOfLatestToast());
		reward(list, post, "五");
		assertEquals("请输入正确的打赏积分", ShadowToast.getTextOfLatestToast());
		reward(list, post, "100000");
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals(points, server.table("members").get(1).get("member_points"));
	}

	@Test
	public void feedPagesByTen() {
		List<Map<String, Object>> added = new ArrayList<>();
		for (int i = 1; i <= 11; i++) {
			// Each copy clones the third infos row, so it carries every field the feed needs; only
			// the id (9001 to 9011) and the text (分页1 to 分页11) differ.
			Map<String, Object> p = new LinkedHashMap<>(server.table("infos").get(2));
			p.put("information_id", String.valueOf(9000 + i));
			p.put("information_content", "分页" + i);
			added.add(p);
		}
		server.table("infos").addAll(added);
		try {
			logIn("13800000003", "654321");
			PullToRefreshListView pull = feed(main());
			ListView list = pull.getRefreshableView();
			// The count is one header row plus the first page of ten, although the table now holds
			// more posts than that.
			assertEquals(1 + 10, adapter(list).getCount());
			// Position 1 is the first post after the header, and it must be the last copy added.
			assertEquals(1, row(list, R.id.space_content, "分页11"));
			pull.pullUp();
			settle();
			// Pulling up loads the next page, which adds two rows here: header plus twelve posts.
			assertEquals(1 + 12, adapter(list).getCount());
			assertEquals(12, row(list, R.id.space_content, "深圳的海边很美。"));
		} finally {
			// The copies are removed even when an assertion fails, so tests that run later see the
			// table unchanged.
			server.table("infos").removeAll(added);
		}
	}
}

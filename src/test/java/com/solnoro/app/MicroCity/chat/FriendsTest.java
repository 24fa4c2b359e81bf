/*
 * Drives the friend flow across three members by logging in as each in turn within one test, and
 * reads the server's friends table to check outcomes. askAgreeListRemarkDelete sends a request
 * from member 3 to member 2, has member 2 accept it, then checks the sorted list, the side bar,
 * the filter box, a remark and a delete. requestsRefusedAndRepeated checks a repeated request and
 * a refusal. link finds the raw row from one member to another, and friendship keeps that row only
 * when its status is "1".
 */
package com.solnoro.app.MicroCity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SideBar;
import com.solnoro.app.MicroCity.Receiver.PushMessageReceiver;
import com.solnoro.app.MicroCity.entity.FriendsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Friends from the chat tab: find a member, ask, the other agrees, the list, the remark, deleting. */
public class FriendsTest extends AppTest {

	@Before
	public void noChatScreenLeft() {
		// The static list is cleared so it holds nothing left from an earlier test.
		PushMessageReceiver.ehList.clear();
	}

	@Test
	public void askAgreeListRemarkDelete() {
		// 王五 searches 李四, then asks from the same-city list through 李四's info screen
		logIn("13800000003", "654321");
		MainActivity main = main();
		View chat = chatTab(main);
		chat.findViewById(R.id.img_add).performClick();
		AddFriendActivity add = next(main, AddFriendActivity.class);
		((EditText) add.findViewById(R.id.edit)).setText("李四");
		add.findViewById(R.id.btn_search).performClick();
		settle();
		ListView found = ((PullToRefreshListView) add.findViewById(R.id.friend_list)).getRefreshableView();
		// The search must return exactly one row, for the searched name.
		assertEquals("[李四]", names(found, R.id.txt_name).toString());
		add.findViewById(R.id.layout01).performClick();
		SameCityFriendActivity near = next(add, SameCityFriendActivity.class);
		ListView nearList = ((PullToRefreshListView) near.findViewById(R.id.friend_list)).getRefreshableView();
		int row = names(nearList, R.id.txt_name).indexOf("李四");
		// names() skips header rows, so adding one turns the index into a ListView position; this
		// assumes exactly one header row.
		nearList.performItemClick(null, row + 1, 0);
		FriendInfoActivity info = next(near, FriendInfoActivity.class);
		Button ask = (Button) info.findViewById(R.id.btn_add);
		assertEquals("加为好友", ask.getText().toString());
		ask.performClick();
		// The toast shows that the request reached the server.
		waitFor(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));

		// 李四 sees the request on the chat tab and agrees
		logIn("13800000002", "123456");
		// A fresh MainActivity is built after switching accounts, so the tab reads the new
		// member's data.
		main = main();
		chat = chatTab(main);
		// A visible new_num marks the pending request.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.new_num).getVisibility());
		chat.findViewById(R.id.layout_new_friend).performClick();
		NewFriendActivity requests = next(main, NewFriendActivity.class);
		ListView asking = (ListView) requests.findViewById(R.id.listView);
		row = names(asking, R.id.txt_name).indexOf("王五");
		// The index from names() is passed straight to getView, which holds only if this list has
		// no header rows.
		asking.getAdapter().getView(row, null, asking).findViewById(R.id.add_friend).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// Accepting creates rows with status 1 in both directions.
		assertNotNull(friendship("2", "3"));
		assertNotNull(friendship("3", "2"));

		// the friend list, by pinyin: 王五 (W) before 张三 (Z); the side bar and the search box
		chat.findViewById(R.id.rb_friends1).performClick();
		settle();
		ListView friends = (ListView) chat.findViewById(R.id.country_lvcountry);
		List<String> letters = new ArrayList<String>();
		for (FriendsBean f : friendBeans(friends))
			letters.add(f.getSortLetters());
		// W must exist and come first; a missing Z gives indexOf -1, which also fails the check.
		assertTrue(letters.indexOf("W") >= 0 && letters.indexOf("W") < letters.indexOf("Z"));
		touch((SideBar) chat.findViewById(R.id.sidrbar), 'Z');
		// The ListView positions are shifted by one header row, so Z's first index plus one is the
		// selected row.
		assertEquals(letters.indexOf("Z") + 1, friends.getSelectedItemPosition());
		((EditText) chat.findViewById(R.id.filter_edit)).setText("w");
		// The lowercase filter leaves only the friend whose letter is W.
		assertEquals("王五", friendBeans(friends).get(0).getMember_shortname());
		assertEquals(1, friendBeans(friends).size());

		// 王五's info, a remark, then deleting him
		friends.performItemClick(null, 1, 0);
		MyFriendInfoActivity mine = next(main, MyFriendInfoActivity.class);
		assertEquals("昵称：王五", ((TextView) mine.findViewById(R.id.user_nick)).getText().toString());
		mine.findViewById(R.id.layout_set_remark).performClick();
		EditRemarkActivity remark = next(mine, EditRemarkActivity.class);
		((EditText) remark.findViewById(R.id.remark_name)).setText("老王");
		remark.findViewById(R.id.Right_Layout).performClick();
		waitFor(remark::isFinishing);
		assertEquals("老王", friendship("2", "3").get("remark_name"));
		// Without handing back the result, the info screen would not refresh its remark label.
		returnResult(mine, remark);
		assertEquals("老王", ((TextView) mine.findViewById(R.id.user_remark_name)).getText().toString());
		mine.findViewById(R.id.btn_del).performClick();
		waitFor(mine::isFinishing);
		// Deleting removes the accepted rows in both directions.
		assertNull(friendship("2", "3"));
		assertNull(friendship("3", "2"));
	}

	@Test
	public void requestsRefusedAndRepeated() {
		// 张三 asks 王五 twice: the second time the server says the request is waiting
		logIn("13800000001", "123456");
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		((EditText) add.findViewById(R.id.edit)).setText("王五");
		add.findViewById(R.id.btn_search).performClick();
		settle();
		ListView found = ((PullToRefreshListView) add.findViewById(R.id.friend_list)).getRefreshableView();
		// Position 1, after the header, is the searched member; the same row view is clicked
		// twice.
		View row = found.getAdapter().getView(1, null, found);
		row.findViewById(R.id.add_btn).performClick();
		waitFor(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.add_btn).performClick();
		waitFor(() -> "已发送过请求，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));

		// 王五 opens the request and refuses: no friends, no request left, and 张三 may ask again
		logIn("13800000003", "654321");
		NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		settle();
		ListView asking = (ListView) requests.findViewById(R.id.listView);
		int i = names(asking, R.id.txt_name).indexOf("张三");
		asking.performItemClick(null, i, 0);
		FriendInfoActivity info = next(requests, FriendInfoActivity.class);
		info.findViewById(R.id.btn_no).performClick();
		settle();
		// A refusal leaves the request row with status 2, so link is needed here because
		// friendship would return null.
		assertEquals("2", link("1", "3").get("status"));
		assertNull(friendship("3", "1"));
		assertFalse(lists(Robolectric.buildActivity(NewFriendActivity.class).setup().get(), "张三"));
	}

	private static View chatTab(MainActivity main) {
		tab(main, R.id.rb03);
		return main.getSupportFragmentManager().findFragmentByTag("ChatFragment").getView();
	}

	/** The names a list shows, one row view each, header rows left out. */
	private static List<String> names(ListView list, int nameId) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, list).findViewById(nameId)).getText().toString());
		return out;
	}

	private static boolean lists(NewFriendActivity requests, String name) {
		settle();
		ListView asking = (ListView) requests.findViewById(R.id.listView);
		// A null adapter counts as not listing the name.
		return asking.getAdapter() != null && names(asking, R.id.txt_name).contains(name);
	}

	private static List<FriendsBean> friendBeans(ListView friends) {
		// Unwraps the header adapter so that index 0 is the first friend, not a header.
		Adapter a = ((HeaderViewListAdapter) friends.getAdapter()).getWrappedAdapter();
		List<FriendsBean> out = new ArrayList<FriendsBean>();
		for (int i = 0; i < a.getCount(); i++)
			out.add((FriendsBean) a.getItem(i));
		return out;
	}

	/** A finger on the side bar's letter. */
	private static void touch(SideBar bar, char letter) {
		// The position in the joined string matches the array index only if every entry is one
		// character.
		int index = String.join("", SideBar.LETTERS).indexOf(letter);
		// The touch lands in the middle of the letter's equal slice; for a bar 540 px high with 27
		// entries, index 25 gives y = 25.5 * 540 / 27 = 510.
		float y = (index + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent; the selection checked afterwards must follow from it alone.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
	}

	/** Hands what a finished screen set as its result to the screen that started it. */
	private static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static Map<String, Object> friendship(String id, String friend) {
		Map<String, Object> f = link(id, friend);
		// Any status other than "1" counts as no friendship and gives null.
		return f != null && "1".equals(f.get("status")) ? f : null;
	}

	private static Map<String, Object> link(String id, String friend) {
		// Returns the first row from id to friend, whatever its status.
		for (Map<String, Object> f : server.table("friends"))
			if (id.equals(f.get("member_id")) && friend.equals(f.get("friend_id")))
				return f;
		return null;
	}
}

/*
 * Runs the chat screens end to end against the test server. Member 1 logs in on this device, and
 * member 2's side is played by send(), which posts the form the app posts to the push endpoint.
 * chatWithAFriend sends a smiley with text and a camera photo, views the photo, then receives a
 * push. pushesOutsideTheChat covers recent chats, a notification while paused, and unread counts.
 * picturesFromTheAlbum picks through the Album provider. Server rows are read back with
 * waitForMessage.
 */
package com.solnoro.app.MicroCity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.PhotoUtil.Bimp;
import com.solnoro.app.MicroCity.Receiver.PushMessageReceiver;
import com.solnoro.app.MicroCity.entity.FriendsBean;
import com.solnoro.app.MicroCity.entity.MessageItem;
import com.solnoro.app.MicroCity.entity.RecentItem;
import com.solnoro.microcity.ImageUtil.TestChatPicActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Chat between 张三 (1, on this phone) and his friend 李四 (2, whom he calls 李老板, on another phone). */
public class ChatTest extends AppTest {
	/**
	 * Base64 text decoded into the picture file that the camera and album tests use; only file
	 * sizes are compared, never contents.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC";

	@Before
	public void noChatScreenLeft() {
		// The list is static, so it would otherwise still hold entries from an earlier test.
		PushMessageReceiver.ehList.clear();
		// Set before each test because Robolectric resets shadow state between tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the phone can play the new-message sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@Test
	public void chatWithAFriend() throws Exception {
		logIn("13800000001", "123456");
		ActivityController<MainActivity> main = mainScreen();
		ChatActivity chat = openChat(main);

		// a smiley from the panel (4 pages) and text, sent through SendMsg
		chat.findViewById(R.id.btn_smile).performClick();
		settle();
		assertEquals(4, ((ViewPager) chat.findViewById(R.id.smile_viewpager)).getAdapter().getCount());
		GridView smileys = (GridView) chat.findViewById(R.id.ico_grid);
		// getView(0) builds the first cell directly, so its icon can be checked without layout.
		View first = smileys.getAdapter().getView(0, null, smileys);
		assertNotNull(((ImageView) first.findViewById(R.id.ico_img)).getDrawable());
		// the delete cell takes one character off a "]" that ends no smiley
		EditText box = (EditText) chat.findViewById(R.id.edit);
		box.setText("ab]");
		// Position 20 on the first page's grid is that delete cell.
		smileys.performItemClick(null, 20, 0);
		assertEquals("ab", box.getText().toString());
		box.setText("");
		// Passing the built first cell as the clicked view inserts the code [emo_01] into the box.
		smileys.performItemClick(first, 0, 0);
		box.append("你好");
		assertEquals("[emo_01]你好", box.getText().toString());
		chat.findViewById(R.id.btn_send).performClick();
		// Polls the messages table until member 1's row with this exact text appears; its
		// to_user_id and nick show the recipient and the sender's name.
		Map<String, Object> sent = waitForMessage("1", "[emo_01]你好");
		assertEquals("2", sent.get("to_user_id"));
		assertEquals("张三", sent.get("nick"));
		ListView messages = (ListView) chat.findViewById(R.id.msg_list);
		CharSequence shown = ((TextView) lastRow(messages).findViewById(R.id.content)).getText();
		// A single ImageSpan means the code [emo_01] is drawn as a picture, not shown as text.
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);

		// a photo: the camera answers, the preview confirms, the picture goes up as a file
		chat.findViewById(R.id.btn_add).performClick();
		chat.findViewById(R.id.layout_take).performClick();
		// The camera is never run; its Intent is captured and its result is fed back by hand, with
		// the file URI as data.
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The chat records the photo path in Bimp.tempSelectBitmap before the preview opens, and
		// the last entry is the one just added.
		assertEquals(photo.getPath(), Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size() - 1).getImagePath());
		CameraActivity preview = next(chat, CameraActivity.class);
		preview.findViewById(R.id.confirm_camera).performClick();
		// The preview's result code and Intent are handed back to the chat as the system would
		// hand them.
		shadowOf(chat).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		// Picture messages are stored with the text 文件; the file at fileurl is downloaded and must
		// have the photo's byte count.
		Map<String, Object> picture = waitForMessage("1", "文件");
		assertEquals(Files.size(photo.toPath()), get(picture.get("fileurl").toString()).length);

		// the picture viewer, from the picture in the chat
		lastRow(messages).findViewById(R.id.image).performClick();
		ChatImageViewPageActivity viewer = next(chat, ChatImageViewPageActivity.class);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imageBig_viewpage)).getAdapter().getCount());
		// a swipe leaves it open, a tap closes it
		viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
		assertFalse(viewer.isFinishing());
		viewer.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 400, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(viewer.isFinishing());

		// 李四 answers: the push shows in the open chat
		int before = messages.getAdapter().getCount();
		send("在吗");
		waitFor(() -> messages.getAdapter().getCount() == before + 1);
		MessageItem got = (MessageItem) messages.getAdapter().getItem(before);
		assertEquals("在吗", got.getMessage());
		// getIsComMeg is 1 on this incoming message.
		assertEquals(1, got.getIsComMeg());
	}

	@Test
	public void pushesOutsideTheChat() throws Exception {
		logIn("13800000001", "123456");
		ActivityController<MainActivity> main = mainScreen();
		View tab = chatTab(main.get());
		ListView recent = (ListView) tab.findViewById(R.id.recent_listview);

		// on the chat tab: the push goes first in recent chats
		send("下午开会");
		// Row 0 must carry this text, so the wait also checks that the newest conversation comes
		// first.
		waitFor(() -> recent.getAdapter().getCount() > 0 && "下午开会".equals(((RecentItem) recent.getAdapter().getItem(0)).getMessage()));
		View row = recent.getAdapter().getView(0, null, recent);
		// The name shown is the nick field that send() posts.
		assertEquals("李老板", ((TextView) row.findViewById(R.id.recent_list_item_name)).getText().toString());

		// no chat screen up: a notification, and the message is kept as unread
		main.pause();
		NotificationManager nm = MicroBaseApplication.mNotificationManager;
		send("回电话");
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("李老板:回电话", n.tickerText.toString());
		// Member 2's conversation store is read directly to confirm that unread rows were saved.
		assertTrue(new UserMessageDB(MicroBaseApplication.mApplication, "2").getNewCount() > 0);

		// back on the tab: both unread on the chat button; the recent row opens the chat with both in it
		main.resume();
		settle();
		// the chat button's own label (each recent row has an unreadmsg too)
		assertEquals("2", ((TextView) ReflectionHelpers.getField(main.get(), "unreadmsg")).getText().toString());
		assertEquals("回电话", ((RecentItem) recent.getAdapter().getItem(0)).getMessage());
		recent.performItemClick(null, 0, 0);
		ChatActivity chat = next(main.get(), ChatActivity.class);
		// The last two rows are the two pushes, with the newest last.
		List<MessageItem> shown = itemsOf((ListView) chat.findViewById(R.id.msg_list));
		assertEquals("回电话", shown.get(shown.size() - 1).getMessage());
		assertEquals("下午开会", shown.get(shown.size() - 2).getMessage());

		// the row's delete button takes the conversation out of recent chats
		recent.getAdapter().getView(0, null, recent).findViewById(R.id.recent_del_btn).performClick();
		// The recent store is read afresh instead of the adapter, so the check is on what was
		// saved.
		for (RecentItem r : new UserRecentDB(MicroBaseApplication.mApplication).getRecentList())
			assertNotEquals("2", r.getUserId());
	}

	@Test
	public void picturesFromTheAlbum() throws Exception {
		File photo = File.createTempFile("album", ".png");
		Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
		// path is static so the provider Robolectric creates can read it; it must be set before
		// create.
		Album.path = photo.getPath();
		// Registered under MediaStore.AUTHORITY, so queries sent to the media store reach Album.
		Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
		logIn("13800000001", "123456");
		ChatActivity chat = openChat(mainScreen());
		chat.findViewById(R.id.btn_add).performClick();
		chat.findViewById(R.id.layout_img).performClick();
		TestChatPicActivity album = next(chat, TestChatPicActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// Selects the only picture; Right_Layout then confirms it and finishes the album screen.
		grid.performItemClick(null, 0, 0);
		album.findViewById(R.id.Right_Layout).performClick();
		assertTrue(album.isFinishing());
		// As with the camera, the album's result is handed back to the chat by hand.
		shadowOf(chat).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// The chat's newest row holds the local path as its message, while the server row below
		// reads 文件 with filetype 2.
		assertEquals(photo.getPath(), ((MessageItem) lastItem((ListView) chat.findViewById(R.id.msg_list))).getMessage());
		Map<String, Object> sent = waitForMessage("1", "文件");
		assertEquals("2", sent.get("filetype"));
		assertEquals(Files.size(photo.toPath()), get(sent.get("fileurl").toString()).length);
	}

	/** The phone's picture store, holding one picture. */
	public static class Album extends ContentProvider {
		/**
		 * Set by the test before the provider is created and read on every query.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query gets one row with only the DATA column holding path, whatever the URI,
			// projection, selection or order.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Gives the same type for any URI.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing can be written: insert returns null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static ActivityController<MainActivity> mainScreen() {
		// A city is chosen first, because with no city the home tab sends the user to the city
		// picker.
		chooseCity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets pending work finish so that the tabs are ready before they are used.
		settle();
		return main;
	}

	private static View chatTab(MainActivity main) {
		// Selects the third tab button, whose fragment is tagged ChatFragment.
		tab(main, R.id.rb03);
		return main.getSupportFragmentManager().findFragmentByTag("ChatFragment").getView();
	}

	/** Friends list → 李老板 → send a message; the tab screen goes to the background as on a phone. */
	private static ChatActivity openChat(ActivityController<MainActivity> main) {
		View tab = chatTab(main.get());
		tab.findViewById(R.id.rb_friends1).performClick();
		settle();
		ListView friends = (ListView) tab.findViewById(R.id.country_lvcountry);
		// Starts after the header rows, which hold no FriendsBean; every row whose remark name
		// matches is clicked.
		for (int i = friends.getHeaderViewsCount(); i < friends.getAdapter().getCount(); i++) {
			if ("李老板".equals(((FriendsBean) friends.getAdapter().getItem(i)).getRemark_name()))
				friends.performItemClick(null, i, 0);
		}
		MyFriendInfoActivity info = next(main.get(), MyFriendInfoActivity.class);
		info.findViewById(R.id.btn_send_msg).performClick();
		main.pause();
		return next(info, ChatActivity.class);
	}

	private static Object lastItem(ListView list) {
		return list.getAdapter().getItem(list.getAdapter().getCount() - 1);
	}

	private static View lastRow(ListView list) {
		// Builds a fresh view for the last position instead of reading a laid-out child, so no
		// layout pass is needed.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static List<MessageItem> itemsOf(ListView list) {
		List<MessageItem> out = new ArrayList<MessageItem>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add((MessageItem) list.getAdapter().getItem(i));
		return out;
	}

	/** The message the server took from a member, once it is there. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> waitForMessage(String from, String text) {
		// A one-element array lets the lambda store the match, since captured locals must be
		// effectively final.
		Map<String, Object>[] found = new Map[1];
		waitFor(() -> {
			// Each poll scans the whole table and keeps the last match, so a repeated text yields
			// the newest row.
			for (Map<String, Object> m : server.table("messages"))
				if (from.equals(m.get("user_id")) && text.equals(m.get("message")))
					found[0] = m;
			return found[0] != null;
		});
		return found[0];
	}

	/** 李四's phone sends a text to 张三 as the app does (he knows 张三 as 张三, 张三 knows him as 李老板). */
	private static void send(String text) throws Exception {
		// The form is URL-encoded UTF-8 with filetype 1 and an empty head_id and filename.
		String form = "user_id=2&to_user_id=1&nick=" + URLEncoder.encode("李老板", "UTF-8") + "&my_remark_name="
				+ URLEncoder.encode("张三", "UTF-8") + "&head_id=&filetype=1&filename=&message=" + URLEncoder.encode(text, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/XgPush/demo.php?").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Closing the stream ends the request body before getInputStream reads the reply.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// The reply must carry Flag "1", the value that BaseBean.parseList reads as success.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"Flag\":\"1\""));
	}

	private static byte[] get(String url) throws Exception {
		// Reads the whole resource so the uploaded file's size can be compared.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}

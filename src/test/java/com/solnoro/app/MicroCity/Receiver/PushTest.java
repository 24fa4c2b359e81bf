/*
 * Checks push registration and the handling of a pushed chat message. The registered account is
 * read from CacheManager.account and cleared between steps, so log-in, the Welcome start and the
 * boot broadcast must each set it to member 3 again. A chat message is then broadcast, and the
 * notification under PushMessageReceiver.NOTIFY_ID is checked for its ticker text and for an
 * intent that opens MainActivity with the sender's id.
 */
package com.solnoro.app.MicroCity.Receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.Welcome;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.service.cache.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push: registered under the member id at log-in, start and boot; a pushed chat message becomes the app's notification. */
public class PushTest extends AppTest {

	@Test
	public void registersUnderTheMemberAndAPushOpensMain() {
		Application app = RuntimeEnvironment.getApplication();
		MicroBaseApplication.mApplication.isFirstIn(); // a later launch: the first one clears the log-in
		logIn("13800000003", "654321");
		assertEquals("3", CacheManager.account);
		CacheManager.account = null;
		Robolectric.buildActivity(Welcome.class).setup();
		assertEquals("3", CacheManager.account);
		CacheManager.account = null;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper runs the broadcast's receivers before the account is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", CacheManager.account);

		PushMessageReceiver.ehList.clear();
		// the device can play the app's beep
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", "你好")
				.putExtra("custom_content", "{\"filetype\":\"1\",\"message\":\"你好\",\"user_id\":\"2\",\"to_user_id\":\"3\",\"nick\":\"李四\",\"head_id\":\"\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(PushMessageReceiver.NOTIFY_ID);
		// The ticker joins the nick and the message with a colon.
		assertEquals("李四:你好", n.tickerText.toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// UserId carries user_id from custom_content, the sender, not to_user_id.
		assertEquals("2", open.getStringExtra("UserId"));
	}
}

/*
 * Exercises the shake screen's three tabs (people, red envelopes and vouchers). Each shake is a
 * fake accelerometer event sent through Robolectric's sensor shadow, after which the screen's
 * one-second delayed request is allowed to run. The shared shake step is used for each tab and
 * waits until the given list shows rows, while otherShakes posts straight to the stub server so
 * that a second member has already shaken. An accelerometer and a media info provider are
 * registered before the screen opens. The checks then cover the listed people, taking an envelope
 * and the points it adds, how an amount of 57 is shown, and taking one voucher only once.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RedCashBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Shake for people, red envelopes and vouchers; take a voucher, receive an envelope. */
public class ShakeTest extends AppTest {

	/** The phone is shaken hard; the screen asks the server one second later. */
	public static void shake(ShakeActivity screen, ListView into) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The reading {30, 5, 9.8} stands for a shaken phone: a large x value on top of gravity on
		// z.
		SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 30f, 5f, 9.8f }).build();
		// The event reaches the listener the screen registered with this same SensorManager, so an
		// accelerometer must be added before the screen opens.
		shadowOf(sensors).sendSensorEventToListeners(event);
		// idleFor moves the main looper clock on by 1100 ms, past the one-second delay, so the
		// delayed request is sent; the wait below then covers its reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// The list passed in decides which tab's result is awaited; the wait ends once at least
		// one row is shown, so a list that already has rows passes at once.
		waitFor(() -> into.getAdapter() != null && into.getAdapter().getCount() > 0);
	}

	/** Another member shakes their phone at the same moment, as their app would ask the server. */
	static void otherShakes(String memberId, String longitude, String latitude) throws Exception {
		// Builds a POST with member_id, city_id=289 and the given coordinates form-encoded in the
		// body; setDoOutput must come before getOutputStream.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mobile/?act=login&op=shark").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("member_id=" + memberId + "&city_id=289&longitude=" + longitude + "&latitude=" + latitude).getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode sends the request and reads the status; only 200 passes, and the body is
		// not read.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void shakeForPeopleEnvelopesAndVouchers() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// the phone's accelerometer, and a player for the shake sound
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Giving every data source an empty MediaInfo lets the shake sound's MediaPlayer prepare
		// under Robolectric instead of failing on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		logIn("13800000001", "123456");
		// The coordinates are saved before the screen opens; the other member at 113.3300, 23.1400
		// differs by 0.0055 in longitude and 0.0035 in latitude, roughly 680 m, so the distance
		// text ends in m.
		PreferenceHelper.SaveLongitude(RuntimeEnvironment.getApplication(), "113.3245");
		PreferenceHelper.SaveLatitude(RuntimeEnvironment.getApplication(), "23.1365");
		MainActivity main = main();
		main.findViewById(R.id.layout_yao).performClick();
		ShakeActivity screen = next(main, ShakeActivity.class);
		RadioGroup tabs = screen.findViewById(R.id.radiogroup);

		// people: 李四 shook a few hundred metres away
		otherShakes("2", "113.3300", "23.1400");
		ListView people = screen.findViewById(R.id.list);
		shake(screen, people);
		TextView name = people.getAdapter().getView(0, null, people).findViewById(R.id.txt_name);
		assertEquals("李四", name.getText().toString());
		assertTrue(((TextView) people.getAdapter().getView(0, null, people).findViewById(R.id.txt_distance)).getText().toString().endsWith("m"));

		// red envelopes of the city's shops; opening one takes it, once
		tabs.getChildAt(1).performClick();
		ListView envelopes = screen.findViewById(R.id.list02);
		shake(screen, envelopes);
		assertEquals(1, envelopes.getAdapter().getCount());
		// The second read goes to the same map object, so the points check passes only if the
		// server changes this row in place.
		Map<String, Object> me = server.table("members").get(0);
		double before = Double.parseDouble(me.get("member_points").toString());
		envelopes.performItemClick(null, 0, 0);
		ReceiveRedEnvelopeActivity red = next(screen, ReceiveRedEnvelopeActivity.class);
		TextView money = red.findViewById(R.id.txt_num);
		waitFor(() -> money.getText().length() > 0);
		// The amount and the shop name come from the envelope handed out; the member's points must
		// rise by the same 5, within a tolerance of 0.001.
		assertEquals("￥5.0", money.getText().toString());
		assertEquals("老广火锅", ((TextView) red.findViewById(R.id.txt_from)).getText().toString());
		assertEquals(before + 5, Double.parseDouble(me.get("member_points").toString()), 0.001);
		assertTrue("in the coin record", server.table("rewards").stream()
				.anyMatch(w -> "1".equals(w.get("member_id")) && w.get("reward_list").toString().contains("老广火锅")));

		// an envelope of 57 fen shows as ￥0.57
		server.table("bonus").add(new LinkedHashMap<>(Map.of("id", "3", "store_id", "1", "money", "57", "total", "1", "taken", "0")));
		// After this add the list already has rows, so shake's own wait passes at once; the wait
		// on getMoney is what proves the new envelope of 57 came back first.
		shake(screen, envelopes);
		waitFor(() -> "57".equals(((RedCashBean) envelopes.getAdapter().getItem(0)).getMoney()));
		envelopes.performItemClick(null, 0, 0);
		// next picks up the newest start from screen, which is the second envelope screen.
		TextView small = next(screen, ReceiveRedEnvelopeActivity.class).findViewById(R.id.txt_num);
		waitFor(() -> small.getText().length() > 0);
		assertEquals("￥0.57", small.getText().toString());

		// vouchers: a tap takes one, a second tap is refused
		tabs.getChildAt(2).performClick();
		ListView vouchers = screen.findViewById(R.id.list03);
		shake(screen, vouchers);
		TextView title = vouchers.getAdapter().getView(0, null, vouchers).findViewById(R.id.txt_title);
		assertEquals("肠粉5元代金券", title.getText().toString());
		vouchers.performItemClick(null, 0, 0);
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// Taking a voucher writes a vouchers row for member_id 1 and voucher_t_id 1; the second
		// tap on the same row must be refused with its own toast.
		assertTrue(server.table("vouchers").stream().anyMatch(v -> "1".equals(v.get("member_id")) && "1".equals(v.get("voucher_t_id"))));
		vouchers.performItemClick(null, 0, 0);
		waitFor(() -> "您已领取过该代金券".equals(ShadowToast.getTextOfLatestToast()));

		// 储蓄红包 (nothing in the app starts it) opens with its list
		SaveRpActivity save = Robolectric.buildActivity(SaveRpActivity.class).setup().get();
		// SaveRpActivity is built directly with setup(); the test only checks that it stays open
		// and has a ListView with the id list.
		assertFalse(save.isFinishing());
		assertTrue(save.findViewById(R.id.list) instanceof ListView);
	}
}

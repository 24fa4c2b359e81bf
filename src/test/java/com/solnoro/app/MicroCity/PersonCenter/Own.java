package com.solnoro.app.MicroCity.PersonCenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solnoro.stubserver.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the personal-centre tests share: a member of their own, and a picker's answer handed back. */
public class Own {

	/** A new member (password 123456, no shop) on the server, so no other test's data is touched. */
	public static Map<String, Object> member(StubServer server, String phone) {
		int max = 0;
		for (Map<String, Object> m : server.table("members")) max = Math.max(max, Integer.parseInt(m.get("member_id").toString()));
		Map<String, Object> m = new LinkedHashMap<>(server.table("members").get(0));
		m.put("member_id", String.valueOf(max + 1));
		m.put("member_name", phone);
		m.put("member_phone", phone);
		m.put("member_passwd", "123456");
		m.put("member_shortname", "新会员");
		m.put("store_id", "0");
		server.table("members").add(m);
		return m;
	}

	/** Hands what `screen` set as its result back to `from`, which started it for a result. */
	public static void back(Activity from, Activity screen) {
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}

package com.solnoro.app.MicroCity.PersonCenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.ListView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AreaEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the personal-centre tests share: a member of their own, a picker's answer handed back, the region picker. */
public abstract class PersonBase extends AppTest {

	/** A new member (password 123456, no shop) on the server, so no other test's data is touched. */
	protected static Map<String, Object> member(String phone) {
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
	protected static void back(Activity from, Activity screen) {
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** In the region picker `from` opened: province, city and district tapped by name, then 完成; the answer handed back. */
	protected static void region(Activity from, String province, String city, String district) {
		SetAddrActivity region = next(from, SetAddrActivity.class);
		pick(region, R.id.layout_choose01, ChooseAddrActivity.class, province);
		pick(region, R.id.layout_choose02, ChooseAddrActivity02.class, city);
		pick(region, R.id.layout_choose03, ChooseAddrActivity03.class, district);
		region.findViewById(R.id.Right_Layout).performClick();
		back(from, region);
	}

	private static void pick(SetAddrActivity region, int level, Class<? extends Activity> picker, String name) {
		region.findViewById(level).performClick();
		Activity list = next(region, picker);
		ListView areas = list.findViewById(R.id.list);
		waitFor(() -> areas.getAdapter() != null);
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			if (name.equals(((AreaEntity) areas.getAdapter().getItem(i)).getArea_name()))
				areas.performItemClick(null, i, 0);
		}
		back(region, list);
	}
}

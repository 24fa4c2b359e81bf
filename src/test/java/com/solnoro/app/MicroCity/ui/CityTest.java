/*
 * Drives the city picker under Robolectric. It plants a GPS fix and a geocoder address, starts
 * MainActivity and opens CityMainActivity from the location bar. It then checks the list order and
 * a side-bar touch, and what tapping the located city changes in the application, the preferences,
 * the broadcasts and the home label.
 */
package com.solnoro.app.MicroCity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SideBar;
import com.solnoro.app.MicroCity.entity.CityEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The city picker from the home tab: the server's cities by pinyin, the side bar, the located city, the choice on home. */
public class CityTest extends AppTest {

	@Test
	public void homeTabPicksTheLocatedCityFromTheSortedList() {
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.53);
		here.setLongitude(113.93);
		here.setTime(System.currentTimeMillis());
		// The fix carries the current time, and LocationClient's locate() keeps the newest last
		// known location over all providers, so this GPS fix is the one it uses.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		// LocationClient.geocoder(app) keeps one Geocoder per application context, so locate()
		// reads this address: locality becomes the city, sub-locality the district.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));

		chooseCity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		settle();
		main.findViewById(R.id.layout_location).performClick();
		CityMainActivity city = next(main, CityMainActivity.class);
		final ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((CityEntity) list.getAdapter().getItem(i)).getArea_name());
		// Pinyin order puts G before H before S; names.toString() is the failure message, so a
		// wrong order prints the whole list.
		assertTrue(names.toString(), names.indexOf("广州市") < names.indexOf("杭州市") && names.indexOf("杭州市") < names.indexOf("深圳市"));

		SideBar bar = (SideBar) city.findViewById(R.id.sidrbar);
		// The y at the middle of S's band, each letter taking an equal share of the height: a
		// 260-pixel bar of 26 letters with S at index 18 gives 260 × 18.5 / 26 = 185.
		float s = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("S") + 0.5f) / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
		assertEquals(names.indexOf("深圳市"), list.getSelectedItemPosition());

		TextView located = (TextView) city.findViewById(R.id.gpstext);
		assertEquals("深圳市-南山区", located.getText().toString());
		located.performClick();
		assertTrue(city.isFinishing());
		assertEquals("291", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
		assertTrue(PreferenceHelper.GetIsThis(app));
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			sent.add(i.getAction());
		assertTrue(sent.contains("更换城市重新请求数据"));
		// Home's city label is read only after a pause and a resume, the step the test expects to
		// show the newly chosen city.
		controller.pause().resume();
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.location_city)).getText().toString());
	}
}

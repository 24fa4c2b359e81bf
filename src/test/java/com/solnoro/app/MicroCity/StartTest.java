/*
 * Drives the launch sequence with Robolectric, building each activity from the Intent the previous
 * one started. splash() builds Welcome, advances the main looper four seconds so its delayed work
 * runs, and returns the Intent Welcome started. opened() reads an activity's next started Intent
 * and checks its target class. The first-launch test chains from the guide pager through
 * MainActivity and the city picker, then waits for the home tab's adapters. The later-launch test
 * checks only where the splash goes.
 */
package com.solnoro.app.MicroCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.solnoro.app.MicroCity.ui.CityMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start as Android runs it: the splash, the first-run screens on a first launch, then the tab screen. */
public class StartTest extends AppTest {

	private static Intent splash() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// These are four seconds of simulated time; if Welcome waits longer, isFinishing is still
		// false and the assert fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	private static Intent opened(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void firstLaunchGoesThroughTheFirstRunScreensAndCityToTheHomeTab() {
		Intent next = splash();
		assertEquals(FristInApplicationActivity.class.getName(), next.getComponent().getClassName());
		FristInApplicationActivity guide = Robolectric.buildActivity(FristInApplicationActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.frist_page);
		// Jumps without animation to the last page, and idle() lets the pager lay it out before
		// its children are scanned.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Every child with a click listener is clicked, so the test does not depend on the id of
		// the button that leaves the guide.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, opened(guide, MainActivity.class)).setup().get();
		// no city yet: the home tab asks for one
		CityMainActivity city = Robolectric.buildActivity(CityMainActivity.class, opened(main, CityMainActivity.class)).setup().get();
		final ListView cities = (ListView) city.findViewById(R.id.country_lvcountry);
		// The city list fills in asynchronously, and clicking before its adapter exists would find
		// no row.
		waitFor(() -> cities.getAdapter() != null);
		// Picking row 0 chooses a city, which must close the picker.
		cities.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		final ListView specials = (ListView) main.findViewById(R.id.home_list);
		final GridView shops = (GridView) main.findViewById(R.id.gridview_hotshop);
		final ViewPager ads = (ViewPager) main.findViewById(R.id.home_focus_vp);
		// All three home adapters load in the background and must all be set before their counts
		// are read.
		waitFor(() -> specials.getAdapter() != null && shops.getAdapter() != null && ads.getAdapter() != null);
		assertTrue(specials.getAdapter().getCount() > 0);
		assertTrue(shops.getAdapter().getCount() > 0);
		assertTrue(ads.getAdapter().getCount() > 0);
		// The category grid on the home tab must hold exactly eight entries.
		assertEquals(8, ((GridView) main.findViewById(R.id.home_gridview)).getAdapter().getCount());
	}

	@Test
	public void laterLaunchGoesStraightToMain() {
		// The return value is ignored; the assert below holds only if this call leaves the
		// first-launch state spent.
		MicroBaseApplication.mApplication.isFirstIn();
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}
}

/*
 * Walks the app through a first launch the way Android would start it, printing the visible text
 * of each screen against the stub server. Each step builds the activity that the previous one
 * started, so the order Welcome, guide, main, city chooser, then the five tabs must be kept.
 * Main-looper time is advanced by hand where a screen waits before moving on.
 */
package com.solnoro.app.MicroCity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.ui.CityMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android does, against the stub server, and prints what each screen shows:
 * mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppRun extends AppTest {

	@Test
	public void run() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		show(welcome);
		// Runs the welcome screen's delayed start; without it no next activity would have been
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity guide = Robolectric.buildActivity(FristInApplicationActivity.class, next).setup().get();
		show(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.frist_page);
		// Jumps straight to the last guide page, whose child has the click listener that leaves
		// the guide.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks every page child with a listener, since which child is the last page is not
		// fixed.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// With no city saved, the main screen starts the city chooser, which is built from that
		// intent.
		Activity city = Robolectric.buildActivity(CityMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView cities = (ListView) city.findViewById(R.id.country_lvcountry);
		// The city list is filled from the server reply, so the run waits until it has an adapter.
		waitFor(() -> cities.getAdapter() != null);
		show(city);
		// Choosing the first row saves that city for the main screen's tabs.
		cities.performItemClick(null, 0, 0);
		for (int tab : new int[] { R.id.rb01, R.id.rb02, R.id.rb03, R.id.rb04, R.id.rb05 }) {
			main.findViewById(tab).performClick();
			// Lets each tab's requests come back before its text is printed.
			settle();
			show(main);
		}
	}

	private static void show(Activity screen) {
		StringBuilder text = new StringBuilder();
		texts(screen.getWindow().getDecorView(), text);
		// The line starts with the screen's class name and then lists each text in order.
		System.out.println("[" + screen.getClass().getSimpleName() + "]" + text);
	}

	private static void texts(View v, StringBuilder out) {
		// An invisible view hides its whole subtree, so none of its children are printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Only non-empty text views are printed, each after " | ".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}

/*
 * Chooses a city, builds MainActivity and clicks the five tab buttons in order. After each click
 * it checks that the fragment stored under the matching tag has a view.
 */
package com.solnoro.app.MicroCity;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each of the five tabs opens its fragment. */
public class TabsTest extends AppTest {

	@Test
	public void eachTabOpens() {
		chooseCity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.rb01, R.id.rb02, R.id.rb03, R.id.rb04, R.id.rb05 };
		// Tags pair with tab ids by index; a missing tag leaves f null and fails with a
		// NullPointerException.
		String[] fragments = { "HomeFragment", "SpaceFragment", "ChatFragment", "MakeMoneyFragment", "PersonCenterFragment" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Without settling first, the fragment transaction may not have run when the tag is
			// looked up.
			settle();
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragments[i]);
			assertNotNull(fragments[i], f.getView());
		}
	}
}

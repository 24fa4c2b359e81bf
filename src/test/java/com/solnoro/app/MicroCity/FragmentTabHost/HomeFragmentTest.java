/*
 * Opens MainActivity and clicks the home tab's ads, class grid, hot shops and specials. It checks
 * which activity each click starts and, for shops and specials, what the opened screen shows. A
 * second test logs in and changes the member's theme_image in the server table. It then checks
 * that the home screen saved the theme and the short name to preferences, and restores the table
 * afterwards.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.GetMoney.ui.RankingActivity;
import com.solnoro.app.MicroCity.Home.ui.AllClassifyActivity;
import com.solnoro.app.MicroCity.Home.ui.CityTasteActivity;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;
import com.solnoro.app.MicroCity.Home.ui.DeliciousFoodListActivity;
import com.solnoro.app.MicroCity.Home.ui.EntertainmentActivity;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.MicroCommunityActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerListActivity;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The home tab: its ads, class grid, hot shops and specials open their screens; a member's info is kept. */
public class HomeFragmentTest extends AppTest {

	@Test
	public void homeItemsOpenTheirScreens() {
		MainActivity main = main();
		// each ad opens the page its kind names
		ViewPager ads = (ViewPager) main.findViewById(R.id.home_focus_vp);
		// The ads arrive after a load, so the pager has no adapter at first.
		waitFor(() -> ads.getAdapter() != null);
		Map<String, Intent> opened = new HashMap<>();
		for (int i = 0; i < ads.getAdapter().getCount(); i++) {
			// The pager keeps only pages near the current one as children. Each page is therefore
			// selected, and the looper idled, before its children are read.
			ads.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < ads.getChildCount(); c++) {
				AdBean ad = (AdBean) ads.getChildAt(c).getTag();
				// Several ads can share a kind. Only the first of each kind is clicked, and the
				// map keeps its intent.
				if (opened.containsKey(ad.getMain_table_name()))
					continue;
				ads.getChildAt(c).performClick();
				// getNextStartedActivity removes the intent it returns, so the value holds the
				// start this click made.
				opened.put(ad.getMain_table_name(), shadowOf(main).getNextStartedActivity());
			}
		}
		assertEquals(GoodsInfoActivity.class.getName(), opened.get("goods").getComponent().getClassName());
		assertEquals("1", opened.get("goods").getStringExtra("goods_id"));
		assertEquals(SellerInfoActivity.class.getName(), opened.get("store").getComponent().getClassName());
		assertEquals(AdvertisementWeb.class.getName(), opened.get("url").getComponent().getClassName());
		// Only the path is checked, whatever host comes before it.
		assertTrue(opened.get("url").getStringExtra("url").endsWith("/img/page.html"));

		// each item of the class grid opens its screen
		GridView grid = (GridView) main.findViewById(R.id.home_gridview);
		Class<?>[] screens = { ConvenienceServicesActivity.class, DeliciousFoodListActivity.class, EntertainmentActivity.class,
				AllClassifyActivity.class, MicroCommunityActivity.class, SellerListActivity.class, RankingActivity.class,
				CityTasteActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// The screens array must follow the grid's item order.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// a hot shop opens its detail
		GridView shops = (GridView) main.findViewById(R.id.gridview_hotshop);
		shops.performItemClick(null, 0, 0);
		SellerInfoActivity shop = next(main, SellerInfoActivity.class);
		assertEquals("老广火锅", ((TextView) shop.findViewById(R.id.txt_shop_name)).getText().toString());

		// a special opens its detail
		ListView specials = (ListView) main.findViewById(R.id.home_list);
		specials.performItemClick(null, 0, 0);
		GoodsInfoActivity goods = next(main, GoodsInfoActivity.class);
		assertEquals("双人火锅套餐", ((TextView) goods.findViewById(R.id.txt01)).getText().toString());
	}

	@Test
	public void homeKeepsTheLoggedInMembersInfo() {
		// This must be the row of the account that logs in next, because the test changes the row
		// and reads it back through preferences.
		Map<String, Object> member = server.table("members").stream().filter(m -> "3".equals(m.get("member_id"))).findFirst().get();
		logIn("13800000003", "654321");
		member.put("theme_image", "{host}/img/theme3.png");
		try {
			MainActivity main = main();
			waitFor(() -> PreferenceHelper.getUSERThemePhoto(main).endsWith("/img/theme3.png"));
			assertEquals("王五", PreferenceHelper.GetUserShortName(main));
		} finally {
			// The server table outlives this test, so the change is undone even when an assertion
			// fails.
			member.put("theme_image", "");
		}
	}
}

/*
 * Walks the food and entertainment lists opened from the home grid against the stub server. It
 * first adds eleven goods copies so that entertainment spans more than one page, and sets a stored
 * location so that distance sorting has a fixed origin. Food is checked for its first row, its
 * distance sort, a class filter and an area filter; entertainment is checked for its paging, a
 * class filter and an area filter. The grid then opens city taste. The copies are removed in
 * finally, and only then is the food detail screen built on its own and its comments list opened.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static com.solnoro.app.MicroCity.Home.ui.GoodsTest.goods;
import static com.solnoro.app.MicroCity.Home.ui.ShopsTest.firstPage;
import static com.solnoro.app.MicroCity.Home.ui.ShopsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Food and entertainment lists from the home grid: classes, areas, sorts and paging; city taste; a food's comments. */
public class FoodAndFunTest extends AppTest {

	@Test
	public void foodAndEntertainmentLists() {
		// eleven films of the KTV shop (海珠区): more than a page of entertainment
		List<Map<String, Object>> films = new ArrayList<>();
		for (int i = 0; i < 11; i++) {
			// Each copy clones the goods row with id 4; only the id (801 to 811), the name and the
			// class (1180) change.
			Map<String, Object> g = new LinkedHashMap<>(server.table("goods").stream().filter(r -> "4".equals(r.get("goods_id"))).findFirst().get());
			g.put("goods_id", String.valueOf(801 + i));
			g.put("goods_name", "测试影票" + i);
			g.put("gc_id", "1180");
			films.add(g);
		}
		server.table("goods").addAll(films);
		try {
			// standing by 陈记肠粉
			PreferenceHelper.SaveLongitude(RuntimeEnvironment.getApplication(), "113.2700");
			PreferenceHelper.SaveLatitude(RuntimeEnvironment.getApplication(), "23.1290");
			MainActivity main = main();
			GridView grid = (GridView) main.findViewById(R.id.home_gridview);

			// food: nearest first, then a class, then an area
			grid.performItemClick(null, 1, 1);
			DeliciousFoodListActivity food = next(main, DeliciousFoodListActivity.class);
			// firstPage comes from ShopsTest and returns the list once its first page has loaded.
			PullToRefreshListView list = firstPage(food, R.id.list);
			assertEquals("双人火锅套餐", goods(list).get(0));
			assertTrue(goods(list).contains("招牌鲜虾肠粉"));
			assertFalse(goods(list).contains("KTV小包欢唱3小时"));
			food.findViewById(R.id.layout03).performClick();
			// After the sort opens from the third tab, sorting by shop distance from the stored
			// point puts the rice-roll item first.
			food.txt03.performClick(); // 商家距离
			waitFor(() -> goods(list).get(0).equals("招牌鲜虾肠粉"));
			food.findViewById(R.id.layout02).performClick();
			waitFor(() -> food.listview02.getAdapter() != null);
			// The second class leaves only the one snack item; the hotpot set drops out.
			food.listview02.performItemClick(null, 1, 1); // 小吃
			waitFor(() -> !goods(list).contains("双人火锅套餐"));
			assertEquals(List.of("招牌鲜虾肠粉"), goods(list));
			food.findViewById(R.id.layout01).performClick();
			waitFor(() -> food.listview01.getAdapter() != null);
			food.listview01.performItemClick(null, 0, 0); // 天河区
			// An area is applied on top of the class, and no item matches both, so the list
			// empties.
			waitFor(() -> rows(list).isEmpty());

			// entertainment: pages, a class, an area
			grid.performItemClick(null, 2, 2);
			EntertainmentActivity fun = next(main, EntertainmentActivity.class);
			PullToRefreshListView page = firstPage(fun, R.id.list);
			// The first page holds ten rows although the class holds more than ten items.
			assertEquals(10, rows(page).size());
			assertTrue(goods(page).contains("KTV小包欢唱3小时"));
			page.pullUp();
			// Pulling up loads the second page, bringing the list to twelve rows.
			waitFor(() -> rows(page).size() == 12);
			fun.findViewById(R.id.layout02).performClick();
			waitFor(() -> fun.listview02.getAdapter() != null);
			fun.listview02.performItemClick(null, 1, 1); // 电影
			waitFor(() -> !goods(page).contains("KTV小包欢唱3小时"));
			// Under the film class the KTV item is gone, and the eleven copies still fill a full
			// first page of ten.
			assertEquals(10, rows(page).size());
			fun.findViewById(R.id.layout01).performClick();
			waitFor(() -> fun.listview01.getAdapter() != null);
			fun.listview01.performItemClick(null, 0, 0); // 天河区
			waitFor(() -> rows(page).isEmpty());

			// city taste
			grid.performItemClick(null, 7, 7);
			next(main, CityTasteActivity.class);
		} finally {
			// The copies are removed even if an assertion fails, so tests that run later see the
			// goods table unchanged.
			server.table("goods").removeAll(films);
		}
		// a food's page (nothing opens it) leads to all comments
		DeliciousFoodsInfoActivity info = Robolectric.buildActivity(DeliciousFoodsInfoActivity.class).setup().get();
		info.findViewById(R.id.layout_all_comment).performClick();
		CommentListActivity comments = next(info, CommentListActivity.class);
		PullToRefreshListView all = (PullToRefreshListView) comments.findViewById(R.id.list);
		// The comments list has loaded once its adapter is set.
		waitFor(() -> all.getRefreshableView().getAdapter() != null);
	}
}

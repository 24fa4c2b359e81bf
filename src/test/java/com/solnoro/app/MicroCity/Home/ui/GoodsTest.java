/*
 * Drives the goods screens end to end against the stub server held in the inherited server field.
 * It adds a temporary goods row and logs in, then walks from the home grid through all classes and
 * a shop list to one shop's page. From there it checks the shop's goods under a sort and under a
 * class filter, one goods' detail with its comments, collecting that goods, and the home screen's
 * more-goods list. The goods helper turns the rows read by ShopsTest.rows into goods names, and
 * firstPage from the same class waits for a list's first load. The added row is removed in a
 * finally block, so the goods table is restored even when an assertion fails.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static com.solnoro.app.MicroCity.Home.ui.ShopsTest.firstPage;
import static com.solnoro.app.MicroCity.Home.ui.ShopsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Goods: all classes → a shop → its goods by class and sort, a goods' detail, comments and collecting; more hot goods. */
public class GoodsTest extends AppTest {

	/**
	 * Maps each row after the refresh header to its goods_name; every row is cast to GoodsBean, so
	 * a list holding any other item type throws ClassCastException.
	 */
	static List<String> goods(PullToRefreshListView list) {
		List<String> names = new ArrayList<>();
		for (Object row : rows(list))
			names.add(((GoodsBean) row).getGoods_name());
		return names;
	}

	@Test
	public void browseAShopsGoodsAndOneGoods() {
		// a goods of the shop rated above its others, filed under the shop's class 锅底
		Map<String, Object> mine = new LinkedHashMap<>(server.table("goods").stream().filter(g -> "2".equals(g.get("goods_id"))).findFirst().get());
		// The LinkedHashMap copy of goods_id 2's row keeps every other column valid, while the
		// puts below change only the copy; findFirst().get() throws NoSuchElementException if the
		// table has no goods_id 2.
		mine.put("goods_id", "701");
		mine.put("goods_name", "五星测试锅");
		mine.put("evaluation_good_star", "5.0");
		// goods_stcids is written as ",2," with commas around the id, the form the class filter
		// below must match for this row to appear next to 鸳鸯锅底.
		mine.put("goods_stcids", ",2,");
		// From this add on, the server serves the row to every request that reads the goods table,
		// including the hot list at the end.
		server.table("goods").add(mine);
		try {
			logIn("13800000003", "654321");
			MainActivity main = main();
			// all classes: a sub-class opens its shops
			((GridView) main.findViewById(R.id.home_gridview)).performItemClick(null, 3, 3);
			AllClassifyActivity classes = next(main, AllClassifyActivity.class);
			ListView parents = (ListView) classes.findViewById(R.id.all_list);
			assertEquals("美食", ((TextView) parents.getAdapter().getView(0, null, parents).findViewById(R.id.title)).getText().toString());
			// A second getView call builds the parent row again, so the title checked above and
			// this sub-class grid come from separate view instances.
			GridView sons = (GridView) parents.getAdapter().getView(0, null, parents).findViewById(R.id.gridView);
			sons.getAdapter().getView(0, null, sons).performClick(); // 火锅
			SellerListActivity sellers = next(classes, SellerListActivity.class);
			PullToRefreshListView shops = firstPage(sellers, R.id.list);
			// Only one shop matches this sub-class, so position 1 below (position 0 is the refresh
			// header) is that shop.
			assertEquals(1, rows(shops).size());
			shops.getRefreshableView().performItemClick(null, 1, 0);
			SellerInfoActivity shop = next(sellers, SellerInfoActivity.class);

			// the shop's goods, sorted by stars, then of one class
			shop.findViewById(R.id.btn_more_goods).performClick();
			GoodsListActivity list = next(shop, GoodsListActivity.class);
			PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.list);
			// Before any sort the first row is 双人火锅套餐 and the added goods only appears somewhere
			// in the list; after the star sort the added row, rated 5.0, must come first.
			assertEquals("双人火锅套餐", goods(rows).get(0));
			assertTrue(goods(rows).contains("五星测试锅"));
			list.findViewById(R.id.layout02).performClick();
			list.txt02.performClick(); // 商家星级
			// The list reloads asynchronously, so the test polls until the reply has replaced the
			// rows rather than asserting at once.
			waitFor(() -> goods(rows).get(0).equals("五星测试锅"));
			list.findViewById(R.id.layout01).performClick();
			// The class list is filled by a request, so the wait needs both an adapter and two
			// entries before index 1 is tapped.
			waitFor(() -> list.listview01.getAdapter() != null && list.listview01.getAdapter().getCount() == 2);
			list.listview01.performItemClick(null, 1, 1); // 锅底
			// Waiting for 双人火锅套餐 to drop out, rather than for the exact list, lets the assertion
			// below report the actual rows if the filter returns something else.
			waitFor(() -> !goods(rows).contains("双人火锅套餐"));
			assertEquals(List.of("五星测试锅", "鸳鸯锅底"), goods(rows));

			// a goods' detail from the shop's preview: specs, pictures, comments
			((ListView) shop.findViewById(R.id.seller_goodslist)).performItemClick(null, 0, 0);
			// The shop screen is the one that starts the detail, so next reads from shop even
			// though the goods list screen was opened from it earlier.
			GoodsInfoActivity info = next(shop, GoodsInfoActivity.class);
			waitFor(() -> info.entity != null);
			assertEquals("双人火锅套餐", ((TextView) info.findViewById(R.id.txt01)).getText().toString());
			assertEquals("198.00元", ((TextView) info.findViewById(R.id.txt_old_price)).getText().toString());
			assertEquals(3, info.pageAdapter.getCount());
			assertEquals("评价", ((TextView) info.findViewById(R.id.commentText)).getText().toString());
			assertTrue(((ListView) info.findViewById(R.id.list_comment)).getAdapter().getCount() >= 2);
			info.findViewById(R.id.layout_all_comment).performClick();
			CommentListActivity comments = next(info, CommentListActivity.class);
			assertTrue(rows((PullToRefreshListView) comments.findViewById(R.id.list)).size() >= 2);
			info.findViewById(R.id.btn_seller).performClick();
			// getNextStartedActivity takes this intent off the queue, so it cannot be mistaken for
			// a later start; the shop is passed as store_id "1".
			assertEquals("1", shadowOf(info).getNextStartedActivity().getStringExtra("store_id"));
			// collect it
			server.table("favorites").removeIf(f -> "3".equals(f.get("member_id")) && "2".equals(f.get("fav_type")) && "1".equals(f.get("fav_id")));
			// Any matching favorite (member_id 3, fav_type 2, fav_id 1) was removed just before
			// this click, so the anyMatch below can only pass if the click wrote one.
			info.findViewById(R.id.btn_collect).performClick();
			// The collect request answers asynchronously, so the test polls for the success toast
			// before reading the favorites table.
			waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(server.table("favorites").stream().anyMatch(f -> "3".equals(f.get("member_id")) && "2".equals(f.get("fav_type")) && "1".equals(f.get("fav_id"))));

			// more hot goods from home
			main.findViewById(R.id.btn_more).performClick();
			HomeMoreGoodsListActivity more = next(main, HomeMoreGoodsListActivity.class);
			// The hot list must contain the goods added at the start, so it is built from the same
			// goods table.
			PullToRefreshListView hot = firstPage(more, R.id.goodsList);
			assertTrue(goods(hot).containsAll(List.of("双人火锅套餐", "招牌鲜虾肠粉", "五星测试锅")));
			// Position 1 is the first goods after the header; only the target of the started
			// intent is checked, and the detail screen is not built.
			hot.getRefreshableView().performItemClick(null, 1, 0);
			Intent opened = shadowOf(more).getNextStartedActivity();
			assertEquals(GoodsInfoActivity.class.getName(), opened.getComponent().getClassName());
		} finally {
			// remove(Object) drops the first row equal to mine, and its goods_id 701 is what sets
			// it apart from the table's other rows.
			server.table("goods").remove(mine);
		}
	}
}

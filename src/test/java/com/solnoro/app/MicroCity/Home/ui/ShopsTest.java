/*
 * Covers finding shops and using a shop's page against the stub server, and provides the list
 * helpers that GoodsTest also imports. rows reads a pull-to-refresh list's items past its header,
 * firstPage waits out a list's first delayed load, and shops maps the rows to store names. The
 * first test searches by name, then applies the star sort, an area and a class in turn on the
 * grid's shop list, waiting each time for the list to change before checking it. It then opens a
 * shop to check its goods, its comments, collecting it once, and the buttons that start other
 * screens. The second test checks that collecting needs a log-in.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.chat.ChatActivity;
import com.solnoro.app.MicroCity.chat.FriendSpaceActivity;
import com.solnoro.app.MicroCity.entity.SellerBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding shops: by name, by class and area with the sorts, and a shop's detail with its goods, comments and buttons. */
public class ShopsTest extends AppTest {

	/** The rows a pull-to-refresh list shows (its first row is the refresh header). */
	static List<Object> rows(PullToRefreshListView list) {
		List<Object> rows = new ArrayList<>();
		ListAdapter a = list.getRefreshableView().getAdapter();
		// Index 1 skips the refresh header; a null adapter, as before the first load, gives an
		// empty list instead of throwing, so waitFor conditions can call this early.
		for (int i = 1; a != null && i < a.getCount(); i++)
			rows.add(a.getItem(i));
		return rows;
	}

	/** Lets a list's first pull (started 500 ms after the screen opens) and its reply land. */
	static PullToRefreshListView firstPage(Activity screen, int id) {
		// firstLoads lets the delayed first pull start; the wait then needs both an adapter and
		// the refresh to have ended, so a half-finished reload is not read.
		firstLoads();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(id);
		waitFor(() -> list.getRefreshableView().getAdapter() != null && !list.isRefreshing());
		return list;
	}

	/**
	 * Each row is cast to SellerBean, so this fits only shop lists.
	 */
	static List<String> shops(PullToRefreshListView list) {
		List<String> names = new ArrayList<>();
		for (Object row : rows(list))
			names.add(((SellerBean) row).getStore_name());
		return names;
	}

	@Test
	public void findShopsAndUseAShopsPage() {
		logIn("13800000003", "654321");
		MainActivity main = main();
		// search by name from the home box
		EditText box = (EditText) main.findViewById(R.id.edit_home);
		box.setText("火锅");
		// Only the ENTER key-down is sent, and that must be enough to start the search screen with
		// 火锅.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchShopActivity search = next(main, SearchShopActivity.class);
		PullToRefreshListView found = (PullToRefreshListView) search.findViewById(R.id.list);
		// Unlike the lists below, the search result is read at once with no waitFor.
		assertEquals(List.of("老广火锅"), shops(found));

		// the shop list from the grid: sort by stars, then an area, then a class
		GridView grid = (GridView) main.findViewById(R.id.home_gridview);
		// Position 5 opens the shop list, where 老广火锅 comes first before any sort is chosen.
		grid.performItemClick(null, 5, 5);
		SellerListActivity sellers = next(main, SellerListActivity.class);
		PullToRefreshListView list = firstPage(sellers, R.id.list);
		assertEquals("老广火锅", shops(list).get(0));
		sellers.findViewById(R.id.layout03).performClick();
		sellers.txt02.performClick();
		// Waiting for the first shop to change shows the star sort took effect; the loop then
		// compares each neighbouring pair by store_credit parsed as float, so 4.8 before 4.5
		// passes while 4.5 before 4.8 fails.
		waitFor(() -> !shops(list).get(0).equals("老广火锅"));
		List<Object> byStars = rows(list);
		for (int i = 1; i < byStars.size(); i++)
			assertTrue(Float.parseFloat(((SellerBean) byStars.get(i - 1)).getStore_credit()) >= Float.parseFloat(((SellerBean) byStars.get(i)).getStore_credit()));
		sellers.findViewById(R.id.layout01).performClick();
		// The area list comes from a request, so it is tapped only once its adapter exists.
		waitFor(() -> sellers.listview01.getAdapter() != null);
		sellers.listview01.performItemClick(null, 0, 0); // 天河区
		// Each filter reloads the list, so the wait looks for the dropped shop to disappear before
		// the kept ones are checked.
		waitFor(() -> !shops(list).contains("陈记肠粉"));
		assertTrue(shops(list).containsAll(List.of("老广火锅", "洁净洗衣")));
		sellers.findViewById(R.id.layout02).performClick();
		waitFor(() -> sellers.listview02_2.getAdapter() != null);
		sellers.listview02_2.performItemClick(null, 0, 0); // 美食 / 火锅
		waitFor(() -> !shops(list).contains("洁净洗衣"));
		assertEquals(List.of("老广火锅"), shops(list));

		// the shop's page
		list.getRefreshableView().performItemClick(null, 1, 0);
		// Position 1 is the first shop after the refresh header, the only one left after the class
		// filter.
		SellerInfoActivity shop = next(sellers, SellerInfoActivity.class);
		assertEquals("老广火锅", ((TextView) shop.findViewById(R.id.txt_shop_name)).getText().toString());
		assertEquals(2, ((ListView) shop.findViewById(R.id.seller_goodslist)).getAdapter().getCount());
		assertTrue(((ListView) shop.findViewById(R.id.seller_commentlist)).getAdapter().getCount() > 0);
		shop.findViewById(R.id.btn_more_comment).performClick();
		CommentListActivity comments = next(shop, CommentListActivity.class);
		assertTrue(rows((PullToRefreshListView) comments.findViewById(R.id.list)).size() >= 3);

		// collect it: once
		server.table("favorites").removeIf(f -> "3".equals(f.get("member_id")) && "1".equals(f.get("fav_id")));
		// Any favorite for member_id 3 and fav_id 1 was removed first, so a count of exactly one
		// with fav_type 1 proves this click wrote it; the second click is checked only by its
		// toast.
		shop.findViewById(R.id.btn_attention).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("favorites").stream().filter(f -> "3".equals(f.get("member_id")) && "1".equals(f.get("fav_id")) && "1".equals(f.get("fav_type"))).count());
		shop.findViewById(R.id.btn_attention).performClick();
		waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));

		// the owner's space, chat, and the map with the shop's place
		shop.findViewById(R.id.txt_toSpace).performClick();
		// getNextStartedActivity removes the space intent from the queue, so the chat check below
		// sees its own intent; the owner is passed as member_id "2".
		Intent space = shadowOf(shop).getNextStartedActivity();
		assertEquals(FriendSpaceActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("2", space.getStringExtra("member_id"));
		shop.findViewById(R.id.btn_chat).performClick();
		// peek reads the chat intent without removing it, and getNextStartedActivity then takes
		// that same intent to read its Name extra.
		assertEquals(ChatActivity.class.getName(), shadowOf(shop).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("老广火锅", shadowOf(shop).getNextStartedActivity().getStringExtra("Name"));
		shop.findViewById(R.id.txt_addr).performClick();
		MapActivity map = next(shop, MapActivity.class);
		// bmapView is cast to TextView, and its text must contain the shop's longitude 113.3245.
		assertTrue(((TextView) map.findViewById(R.id.bmapView)).getText().toString().contains("113.3245"));
	}

	@Test
	public void collectingAShopOrGoodsAsksForALogin() {
		// chooseCity without logIn leaves no member logged in; waiting for bean and then entity
		// means the details have loaded, so the log-in redirect comes only from the missing
		// log-in.
		chooseCity();
		SellerInfoActivity shop = Robolectric.buildActivity(SellerInfoActivity.class, new Intent().putExtra("store_id", "1")).setup().get();
		waitFor(() -> shop.bean != null);
		shop.findViewById(R.id.btn_attention).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("goods_id", "1")).setup().get();
		waitFor(() -> goods.entity != null);
		goods.findViewById(R.id.btn_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}
}

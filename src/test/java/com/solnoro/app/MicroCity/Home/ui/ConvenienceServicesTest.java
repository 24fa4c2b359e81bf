/*
 * Opens the convenience-services home through BmTest and checks that it shows two city ads. For
 * each of its four class grids, the test checks the first class's label, opens that class's list,
 * and asserts that a listing of that class appears while one of another class does not.
 */
package com.solnoro.app.MicroCity.Home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.BmServices.BmTest;
import com.solnoro.app.MicroCity.BmServices.HousekeepingListActivity;
import com.solnoro.app.MicroCity.BmServices.RecruitmentListActivity;
import com.solnoro.app.MicroCity.BmServices.RentalHousingListActivity;
import com.solnoro.app.MicroCity.BmServices.SecondHandListActivity;
import com.solnoro.app.MicroCity.R;

import org.junit.Test;

/** 便民服务 home: the city's ads, and each class grid opening its list of that class. */
public class ConvenienceServicesTest extends BmTest {

	@Test
	public void adsAndClassGridsOpenTheirLists() {
		ConvenienceServicesActivity home = convenience();
		ViewPager ads = (ViewPager) home.findViewById(R.id.home_focus_vp);
		int[] grids = { R.id.gridView01, R.id.gridView02, R.id.gridView03, R.id.gridView04 };
		// The ads and the grids fill after the server replies; waiting for the last grid as well
		// as the ads keeps their counts from being read too early.
		waitFor(() -> ads.getAdapter() != null && ((GridView) home.findViewById(R.id.gridView04)).getAdapter() != null);
		assertEquals(2, ads.getAdapter().getCount());

		// These arrays run in parallel with the grid ids: index i of each refers to the same grid,
		// its list screen, its first class, a listing in that class and one outside it.
		@SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] lists = new Class[] { RecruitmentListActivity.class, HousekeepingListActivity.class, RentalHousingListActivity.class, SecondHandListActivity.class };
		String[] classes = { "销售", "保洁", "出租", "手机数码" };
		String[] seen = { "门店销售", "家庭日常保洁", "天河两房出租", "九成新手机" };
		String[] notSeen = { "火锅店服务员", "金牌月嫂", "越秀单间合租", "旧书桌" };
		for (int i = 0; i < 4; i++) {
			GridView grid = (GridView) home.findViewById(grids[i]);
			waitFor(() -> grid.getAdapter() != null);
			// Grid labels carry a separator "|" that is stripped before comparing.
			assertEquals(classes[i], row(grid.getAdapter(), 0, grid).replace("|", ""));
			grid.performItemClick(null, 0, 0);
			PullToRefreshListView list = (PullToRefreshListView) open(home, lists[i]).findViewById(R.id.list);
			// The expected text is copied into a local because the lambda below cannot capture the
			// loop variable i, which changes.
			String want = seen[i];
			waitFor(() -> shown(list).contains(want));
			assertFalse(shown(list).contains(notSeen[i]));
		}
	}
}

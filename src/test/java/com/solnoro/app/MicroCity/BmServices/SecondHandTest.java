/*
 * Publishes a second-hand item with one photo through the form and checks that the server stored
 * the photo's exact bytes. The item is then found in the 家具 list and narrowed by area, group,
 * price and class, with each change reloading the rows. Last, the item is opened to its detail.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 二手物品: publish an item with a photo, find it by area, class, group and price, see it in detail. */
public class SecondHandTest extends BmTest {

	@Test
	public void publishFindByFiltersAndSeeDetail() throws Exception {
		logIn("13800000001", "123456");
		ConvenienceServicesActivity home = convenience();
		home.findViewById(R.id.btn_send_eswp).performClick();
		PublishSecondHandActivity form = next(home, PublishSecondHandActivity.class);
		File photo = picture();
		pickPhoto(form, R.id.img_photo, photo);
		type(form, R.id.edit_title, "实木衣柜");
		choose(form.findViewById(R.id.space_layout), "海珠区");
		choose(form.findViewById(R.id.layout_type), "家具");
		type(form, R.id.edit_price, "300");
		type(form, R.id.edit_lxr, "张三");
		type(form, R.id.edit_phone, "13800000001");
		type(form, R.id.edit_ms, "搬家转让");
		ShadowToast.reset();
		form.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		Map<String, Object> item = server.table("second_hands").stream().filter(s -> "实木衣柜".equals(s.get("title"))).findFirst().get();
		// The first stored image url must return exactly the bytes of the picked file.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(((List<?>) item.get("images")).get(0).toString()));

		GridView classes = (GridView) home.findViewById(R.id.gridView04);
		classes.performItemClick(null, 2, 2);   // 家具
		SecondHandListActivity list = open(home, SecondHandListActivity.class);
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.list);
		// Both the new item and a seeded one are listed before any filter is set.
		waitFor(() -> shown(rows).contains("实木衣柜") && shown(rows).contains("旧书桌"));
		choose(list.findViewById(R.id.rb01), "海珠区");
		choose(list.findViewById(R.id.rb04), "男士");   // 旧书桌 is for children; 衣柜 for anyone
		waitFor(() -> !shown(rows).contains("旧书桌"));
		choose(list.findViewById(R.id.rb03), "100元以下");
		// A 300 price is outside 100元以下, so no row is left.
		waitFor(() -> shown(rows).isEmpty());
		choose(list.findViewById(R.id.rb03), "100-500元");
		// Exactly one row, with the price in 元 and the stored send time.
		waitFor(() -> shown(rows).equals("实木衣柜|搬家转让|300元|" + item.get("send_time") + "|\n"));
		choose(list.findViewById(R.id.rb02), "手机数码");
		// Another class leaves no row.
		waitFor(() -> shown(rows).isEmpty());
		choose(list.findViewById(R.id.rb02), "家具");

		tap(rows, "实木衣柜");
		SecondHandInfoActivity detail = next(list, SecondHandInfoActivity.class);
		assertEquals("实木衣柜", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("海珠区", ((TextView) detail.findViewById(R.id.txt_addr)).getText().toString());
		assertEquals("张三", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
		// Opening the detail counted one view.
		assertEquals("1次浏览", ((TextView) detail.findViewById(R.id.txt_num)).getText().toString());
		// One pager page for the one photo.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.info_viewpage)).getAdapter().getCount());
	}
}

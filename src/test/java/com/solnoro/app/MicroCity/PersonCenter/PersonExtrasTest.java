/*
 * Exercises the personal tab's smaller screens against the stub server, checking both what the
 * screens show and what lands in the server's tables. Most tests log in as a seeded member.
 * Covered are gift exchange for points and its history, suggestions and the web pages behind the
 * about-style entries, collected goods and shops, a voucher taken from a shake, sharing with its
 * points, and the access-choice screen. Helpers find a member row, run one gift exchange through
 * its dialog, open the first item of a home list, and tap a button then check the toast it raises.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.GetMoney.ui.TaskDetailActivity;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.ScoreHistoryActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.ShakeActivity;
import com.solnoro.app.MicroCity.Home.ui.ShakeTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.TaskBean;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The personal tab's own corners: points and gifts, suggestions, about. */
public class PersonExtrasTest extends AppTest {

	/**
	 * Returns the server's own row, so setting member_points through it changes what the server
	 * answers. An unknown id fails the test.
	 */
	private static Map<String, Object> member(String id) {
		for (Map<String, Object> m : server.table("members"))
			if (id.equals(m.get("member_id")))
				return m;
		throw new AssertionError("no member " + id);
	}

	/**
	 * Builds the gift row at the given index, taps its exchange button, then enters the phone in
	 * the dialog and sends. The toast is reset first so the wait ends only on this exchange's
	 * reply.
	 */
	private static void exchange(ExchangeGiftActivity gifts, int row, String phone) {
		ListView list = (ListView) gifts.findViewById(R.id.listView);
		list.getAdapter().getView(row, null, list).findViewById(R.id.btn_exchange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.commentContent)).setText(phone);
		ShadowToast.reset();
		dialog.findViewById(R.id.send_myDialog).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void pointsBuyAGiftTooFewAreRefusedAndTheHistoryShowsIt() {
		logIn("13800000001", "123456");
		// Points are set on the server row after log-in but before the points screen opens, so
		// that screen reads 150.
		member("1").put("member_points", "150");
		MainActivity main = main();
		tab(main, R.id.rb05);
		main.findViewById(R.id.layout_my_currency).performClick();
		IntegralActivity points = next(main, IntegralActivity.class);
		assertEquals("150", ((TextView) points.findViewById(R.id.txt_num)).getText().toString());
		points.findViewById(R.id.btn_can).performClick();
		ExchangeGiftActivity gifts = next(points, ExchangeGiftActivity.class);
		exchange(gifts, 0, "13800000001");
		// The first gift costs 100, so 150 minus 100 leaves 50 on the member row.
		assertEquals("兑换成功，消耗100微币", ShadowToast.getTextOfLatestToast());
		assertEquals("50", member("1").get("member_points"));
		// The second gift is refused and the balance stays at 50. The toast states how much is
		// still missing.
		exchange(gifts, 1, "13800000001");
		assertEquals("微币不足，还差450微币", ShadowToast.getTextOfLatestToast());
		assertEquals("50", member("1").get("member_points"));
		points.findViewById(R.id.layout_news).performClick();
		ScoreHistoryActivity history = next(points, ScoreHistoryActivity.class);
		ListView lines = (ListView) history.findViewById(R.id.history_List);
		// The history's first line records the exchange just made.
		assertTrue(((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.news)).getText().toString()
				.contains("兑换火锅代金券50元 -100微币"));
		points.findViewById(R.id.Right_Layout).performClick();
		next(points, GetIntegralActivity.class);
	}

	@Test
	public void aSuggestionIsStoredAndAnsweredAndThePersonalTabsPagesShowTheirText() {
		logIn("13800000002", "123456");
		MainActivity main = main();
		tab(main, R.id.rb05);
		// The expected count is taken from the friends table: rows with member_id 2 and status 1,
		// which the personal tab shows for member 2.
		long fans = server.table("friends").stream().filter(f -> "2".equals(f.get("member_id")) && "1".equals(f.get("status"))).count();
		assertEquals(String.valueOf(fans), ((TextView) main.findViewById(R.id.txt_num)).getText().toString());
		main.findViewById(R.id.layout_feedback).performClick();
		SuggestActivity suggest = next(main, SuggestActivity.class);
		EditText edit = (EditText) suggest.findViewById(R.id.edit);
		edit.setText("希望多些商家");
		suggest.findViewById(R.id.btn_send).performClick();
		// The cleared input marks the send as done; only then is the last ideas row checked for
		// the text.
		waitFor(() -> edit.getText().length() == 0);
		assertEquals("希望多些商家", server.table("ideas").get(server.table("ideas").size() - 1).get("idea_content"));
		ListView list = (ListView) suggest.findViewById(R.id.list);
		// The suggestion list must reach at least three entries, not an exact count.
		waitFor(() -> list.getAdapter().getCount() >= 3);
		// 赚钱指引, 我要合作, 关于我们 open pages the server has, each with its heading
		int[] entries = { R.id.layout_make_money, R.id.layout_cooperation, R.id.layout_about_us };
		String[] headings = { "赚钱指引", "我要合作", "关于我们" };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			AdvertisementWeb page = next(main, AdvertisementWeb.class);
			// Robolectric's WebView does not render pages, so the URL it was given is fetched here
			// and its HTML is checked for the heading.
			String url = shadowOf((WebView) page.findViewById(R.id.AdvertisementWeb)).getLastLoadedUrl();
			assertTrue(url, fetch(url).contains("<h1>" + headings[i] + "</h1>"));
		}
		// The about screen is built directly rather than opened by a tap. Its text arrives through
		// loadDataWithBaseURL, which the test waits for.
		AboutMicroCityActivity about = Robolectric.buildActivity(AboutMicroCityActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一个APP全搞定"));
	}

	/** Opens the shop or special (home_list / gridview_hotshop) at the row, from the home tab. */
	private static <T extends Activity> T openFromHome(MainActivity main, int list, Class<T> screen) {
		// AbsListView covers both the home ListView and the hot-shop grid. The first item is
		// clicked once an adapter exists.
		AbsListView rows = (AbsListView) main.findViewById(list);
		waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		return next(main, screen);
	}

	/**
	 * Resets the toast before the tap, so a toast left over from an earlier step cannot end the
	 * wait.
	 */
	private static void clickAndToast(Activity screen, int button, String toast) {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectedGoodsAndShopsAreListedOpenAndAreRemoved() {
		// Member 3's favorites are removed first, so the lists hold only what this test collects.
		server.table("favorites").removeIf(f -> "3".equals(f.get("member_id")));
		logIn("13800000003", "654321");
		MainActivity main = main();
		clickAndToast(openFromHome(main, R.id.home_list, GoodsInfoActivity.class), R.id.btn_collect, "收藏成功");
		clickAndToast(openFromHome(main, R.id.gridview_hotshop, SellerInfoActivity.class), R.id.btn_attention, "收藏成功");
		tab(main, R.id.rb05);
		main.findViewById(R.id.layout_my_collection).performClick();
		MyCollectActivity collect = next(main, MyCollectActivity.class);
		ListView goods = (ListView) collect.findViewById(R.id.list01), shops = (ListView) collect.findViewById(R.id.list02);
		assertEquals("双人火锅套餐", ((GoodsBean) goods.getAdapter().getItem(0)).getGoods_name());
		goods.performItemClick(null, 0, 0);
		next(collect, GoodsInfoActivity.class);
		((RadioGroup) collect.findViewById(R.id.mRadioGroup)).getChildAt(1).performClick();
		assertEquals(1, shops.getAdapter().getCount());
		shops.performItemClick(null, 0, 0);
		next(collect, SellerInfoActivity.class);
		// the goods page: edit, tick the row, delete
		((RadioGroup) collect.findViewById(R.id.mRadioGroup)).getChildAt(0).performClick();
		collect.findViewById(R.id.btn_img01).performClick();
		goods.performItemClick(null, 0, 0);
		clickAndToast(collect, R.id.btn_del01, "删除成功");
		assertEquals(0, goods.getAdapter().getCount());
		// After the goods favourite is deleted, member 3 has exactly one favourite left, the shop,
		// and its fav_type is 1.
		assertEquals(List.of("1"), server.table("favorites").stream().filter(f -> "3".equals(f.get("member_id")))
				.map(f -> f.get("fav_type")).collect(Collectors.toList()));
	}

	@Test
	public void aVoucherTakenFromAShakeIsListedWithItsCode() {
		// Before the shake screen opens, the sensor manager gets an accelerometer, and every media
		// source is given default media info.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		logIn("13800000003", "654321");
		MainActivity main = main();
		main.findViewById(R.id.layout_yao).performClick();
		ShakeActivity shake = next(main, ShakeActivity.class);
		((RadioGroup) shake.findViewById(R.id.radiogroup)).getChildAt(2).performClick();
		ListView offered = (ListView) shake.findViewById(R.id.list03);
		ShakeTest.shake(shake, offered);
		offered.performItemClick(null, 0, 0);
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		tab(main, R.id.rb05);
		main.findViewById(R.id.layout_my_coupon).performClick();
		MyQuanActivity mine = next(main, MyQuanActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("肠粉5元代金券", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		// Only the prefix of the remaining-time text is checked, since the count depends on the
		// current date. The fixed deadline is compared whole.
		assertTrue(((TextView) row.findViewById(R.id.txt_time01)).getText().toString().startsWith("还有"));
		assertEquals("截止日期：2099.12.31", ((TextView) row.findViewById(R.id.txt_time02)).getText().toString());
		list.performItemClick(null, 0, 0);
		// The wait ends once the tapped voucher's dialog shows a shop name.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.shopName) != null);
		assertEquals("陈记肠粉", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shopName)).getText().toString());
		mine.findViewById(R.id.layout_description).performClick();
		next(mine, CouponDescriptionActivity.class);
	}

	@Test
	public void sharingGoodsAShopAndATaskGoesThroughTheShareDialogAndEarnsPointsOnceADay() {
		logIn("13800000002", "123456");
		MainActivity main = main();
		// Points are read before any share, so the final check adds to this baseline.
		int before = Integer.parseInt((String) member("2").get("member_points"));
		GoodsInfoActivity goods = openFromHome(main, R.id.home_list, GoodsInfoActivity.class);
		goods.findViewById(R.id.Right_Layout).performClick();
		assertEquals("双人火锅套餐", OnekeyShare.last.title);
		ShadowToast.reset();
		assertTrue(OnekeyShare.last.share(Wechat.NAME));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功，获得2微币", ShadowToast.getTextOfLatestToast());
		// Three shares are made in all, and the first alone gave 2 points. The check below expects
		// the total to rise by exactly 4.
		OnekeyShare.last.share(QQ.NAME);
		SellerInfoActivity shop = openFromHome(main, R.id.gridview_hotshop, SellerInfoActivity.class);
		shop.findViewById(R.id.Right_Layout).performClick();
		assertEquals("老广火锅", OnekeyShare.last.title);
		OnekeyShare.last.share(Wechat.NAME);
		settle();
		assertEquals(String.valueOf(before + 4), member("2").get("member_points"));
		// a task's share carries the member in its link
		tab(main, R.id.rb04);
		ListView tasks = (ListView) main.getSupportFragmentManager().findFragmentByTag("MakeMoneyFragment").getView().findViewById(R.id.listView);
		waitFor(() -> tasks.getAdapter() != null);
		// Finds the task with id 1 and clicks its row view, built afresh through getView.
		for (int i = 0; i < tasks.getAdapter().getCount(); i++)
			if ("1".equals(((TaskBean) tasks.getAdapter().getItem(i)).getId()))
				tasks.getAdapter().getView(i, null, tasks).performClick();
		TaskDetailActivity task = next(main, TaskDetailActivity.class);
		task.findViewById(R.id.btn_receive).performClick();
		assertEquals("转发微城APP领红包", OnekeyShare.last.title);
		// The task's share link ends with the logged-in member's id.
		assertTrue(OnekeyShare.last.url.endsWith("member_id=2"));
	}

	/** Nothing opens the access screen; as its code runs, a choice is handed back at once. */
	@Test
	public void accessChoiceIsHandedBack() {
		SetFwqxActivity access = Robolectric.buildActivity(SetFwqxActivity.class).setup().get();
		// A single tap on rb02 finishes the screen and puts the choice's label in the result
		// intent's txt extra.
		access.findViewById(R.id.rb02).performClick();
		assertTrue(access.isFinishing());
		assertEquals("仅好友可见", shadowOf(access).getResultIntent().getStringExtra("txt"));
	}
}

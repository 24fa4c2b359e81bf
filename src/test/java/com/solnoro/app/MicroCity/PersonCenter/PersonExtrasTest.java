package com.solnoro.app.MicroCity.PersonCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.Home.ui.ScoreHistoryActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.entity.ShopBean;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal tab's own corners: points and gifts, suggestions, about. */
public class PersonExtrasTest extends AppTest {

	private static Map<String, Object> member(String id) {
		for (Map<String, Object> m : server.table("members"))
			if (id.equals(m.get("member_id")))
				return m;
		throw new AssertionError("no member " + id);
	}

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
		member("1").put("member_points", "150");
		MainActivity main = main();
		tab(main, R.id.rb05);
		main.findViewById(R.id.layout_my_currency).performClick();
		IntegralActivity points = next(main, IntegralActivity.class);
		assertEquals("150", ((TextView) points.findViewById(R.id.txt_num)).getText().toString());
		points.findViewById(R.id.btn_can).performClick();
		ExchangeGiftActivity gifts = next(points, ExchangeGiftActivity.class);
		exchange(gifts, 0, "13800000001");
		assertEquals("兑换成功，消耗100微币", ShadowToast.getTextOfLatestToast());
		assertEquals("50", member("1").get("member_points"));
		exchange(gifts, 1, "13800000001");
		assertEquals("微币不足，还差450微币", ShadowToast.getTextOfLatestToast());
		assertEquals("50", member("1").get("member_points"));
		points.findViewById(R.id.layout_news).performClick();
		ScoreHistoryActivity history = next(points, ScoreHistoryActivity.class);
		ListView lines = (ListView) history.findViewById(R.id.history_List);
		assertTrue(((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.news)).getText().toString()
				.contains("兑换火锅代金券50元 -100微币"));
		points.findViewById(R.id.Right_Layout).performClick();
		next(points, GetIntegralActivity.class);
	}

	@Test
	public void aSuggestionIsStoredAndAnsweredAndAboutShowsTheAppText() {
		logIn("13800000002", "123456");
		MainActivity main = main();
		tab(main, R.id.rb05);
		long fans = server.table("friends").stream().filter(f -> "2".equals(f.get("member_id")) && "1".equals(f.get("status"))).count();
		assertEquals(String.valueOf(fans), ((TextView) main.findViewById(R.id.txt_num)).getText().toString());
		main.findViewById(R.id.layout_feedback).performClick();
		SuggestActivity suggest = next(main, SuggestActivity.class);
		EditText edit = (EditText) suggest.findViewById(R.id.edit);
		edit.setText("希望多些商家");
		suggest.findViewById(R.id.btn_send).performClick();
		waitFor(() -> edit.getText().length() == 0);
		assertEquals("希望多些商家", server.table("ideas").get(server.table("ideas").size() - 1).get("idea_content"));
		ListView list = (ListView) suggest.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		main.findViewById(R.id.layout_about_us).performClick();
		next(main, AdvertisementWeb.class);
		AboutMicroCityActivity about = Robolectric.buildActivity(AboutMicroCityActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一个APP全搞定"));
	}

	@Test
	public void aCollectedShopIsListedOpensAndIsRemoved() {
		logIn("13800000003", "654321");
		MainActivity main = main();
		GridView shops = (GridView) main.findViewById(R.id.gridview_hotshop);
		waitFor(() -> shops.getAdapter() != null);
		shops.performItemClick(null, 0, 0);
		SellerInfoActivity shop = next(main, SellerInfoActivity.class);
		ShadowToast.reset();
		shop.findViewById(R.id.btn_attention).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		tab(main, R.id.rb05);
		main.findViewById(R.id.layout_my_collection).performClick();
		MyCollectActivity collect = next(main, MyCollectActivity.class);
		((RadioGroup) collect.findViewById(R.id.mRadioGroup)).getChildAt(1).performClick();
		ListView list = (ListView) collect.findViewById(R.id.list02);
		assertEquals(((ShopBean) shops.getAdapter().getItem(0)).getStore_id(), ((SellerBean) list.getAdapter().getItem(0)).getStore_id());
		list.performItemClick(null, 0, 0);
		next(collect, SellerInfoActivity.class);
		collect.findViewById(R.id.btn_img02).performClick();
		list.performItemClick(null, 0, 0);
		ShadowToast.reset();
		collect.findViewById(R.id.btn_del02).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(server.table("favorites").stream().noneMatch(f -> "3".equals(f.get("member_id"))));
	}

	@Test
	public void sharingAShopEarnsPointsOnceADay() {
		logIn("13800000002", "123456");
		MainActivity main = main();
		GridView shops = (GridView) main.findViewById(R.id.gridview_hotshop);
		waitFor(() -> shops.getAdapter() != null);
		shops.performItemClick(null, 0, 0);
		SellerInfoActivity shop = next(main, SellerInfoActivity.class);
		shop.findViewById(R.id.Right_Layout).performClick();
		OnekeyShare share = OnekeyShare.last;
		assertEquals(((ShopBean) shops.getAdapter().getItem(0)).getStore_name(), share.title);
		int before = Integer.parseInt((String) member("2").get("member_points"));
		ShadowToast.reset();
		assertTrue(share.share(Wechat.NAME));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享成功，获得2微币", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 2), member("2").get("member_points"));
		share.share(QQ.NAME);
		settle();
		assertEquals(String.valueOf(before + 2), member("2").get("member_points"));
	}

	/** Nothing opens the access screen; as its code runs, a choice is handed back at once. */
	@Test
	public void accessChoiceIsHandedBack() {
		SetFwqxActivity access = Robolectric.buildActivity(SetFwqxActivity.class).setup().get();
		access.findViewById(R.id.rb02).performClick();
		assertTrue(access.isFinishing());
		assertEquals("仅好友可见", shadowOf(access).getResultIntent().getStringExtra("txt"));
	}
}

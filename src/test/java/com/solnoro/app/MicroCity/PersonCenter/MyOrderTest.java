/*
 * Drives one buyer's orders through the my-orders screen from start to finish against the stub
 * server. Three orders are created straight through the server's create_order endpoint. Two are
 * then paid, the unpaid one is deleted, one gets a refund request whose progress is followed, the
 * shop owner verifies the other's consumption code, and the buyer comments on it. The test reads
 * order state from the very maps found in the server's orders table, so it relies on the server
 * updating those maps in place. The row and button helpers find an order's row in a tab's ListView
 * by order_id.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.OrderBean;
import com.solnoro.app.MicroCity.entity.RefundBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: created orders under their state tabs, pay, delete, refund and its progress, the shop's check, a comment. */
public class MyOrderTest extends PersonBase {

	@Test
	public void ordersMoveThroughTheirStates() throws Exception {
		// A fresh member keeps these orders apart from other tests' data. The orders are created
		// before log-in, so the first list load already holds all three.
		Map<String, Object> me = member("13813000004");
		Map<String, Object> unpaid = order(me), refunded = order(me), used = order(me);
		logIn("13813000004", "123456");
		MyOrderActivity orders = myOrders();
		ListView all = orders.findViewById(R.id.order_listview01);
		// Waits until the all-orders list has an adapter and exactly this member's three orders.
		waitFor(() -> all.getAdapter() != null && all.getCount() == 3);

		// The paid flag is held only for the two payments. The finally block resets it even if an
		// assertion fails, so it never outlives this loop.
		PayTask.setPaid(true);
		try {
			for (Map<String, Object> o : List.of(refunded, used)) {
				// Clearing the toast first lets the wait below tell this order's success toast
				// apart from the previous order's.
				ShadowToast.reset();
				button(all, o).performClick();
				waitFor(() -> "付款成功".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals("20", o.get("order_state"));
			}
		} finally {
			PayTask.setPaid(false);
		}
		RadioGroup tabs = orders.findViewById(R.id.radioGroup);
		// Radio child 1 selects the tab whose list is order_listview02. The same index-plus-one
		// pairing holds for children 2, 3 and 4 below.
		tabs.getChildAt(1).performClick();
		ListView notPaid = orders.findViewById(R.id.order_listview02);
		waitFor(() -> notPaid.getAdapter() != null && notPaid.getCount() == 1);
		row(notPaid, unpaid).findViewById(R.id.recent_del_btn).performClick();
		// Deletion only goes through after the confirm dialog's yes button. The order must then be
		// gone from both the list and the server table.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		waitFor(() -> notPaid.getCount() == 0);
		assertNull(find(unpaid));

		tabs.getChildAt(4).performClick();
		ListView refunds = orders.findViewById(R.id.order_listview05);
		// The refunds tab is opened once while still empty, so the later count of one shows the
		// refund request moved the order there.
		waitFor(() -> refunds.getAdapter() != null && refunds.getCount() == 0);
		tabs.getChildAt(2).performClick();
		ListView notUsed = orders.findViewById(R.id.order_listview03);
		waitFor(() -> notUsed.getAdapter() != null && notUsed.getCount() == 2);
		button(notUsed, refunded).performClick();
		// On the reason screen the first reason is tapped, a name is entered and the request is
		// sent. Success finishes the screen and opens SuccessActivity, titled with the action.
		ReasonActivity reason = next(orders, ReasonActivity.class);
		((ListView) reason.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		((EditText) reason.findViewById(R.id.edit_name)).setText("测试买家");
		reason.findViewById(R.id.btn_refund).performClick();
		waitFor(reason::isFinishing);
		assertEquals("申请退款", next(reason, SuccessActivity.class).getIntent().getStringExtra("title"));
		assertEquals("50", refunded.get("order_state"));
		tabs.getChildAt(4).performClick();
		waitFor(() -> refunds.getCount() == 1);
		refunds.performItemClick(null, 0, 0);
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		// The detail screen shows the order's pay_sn as its order number.
		assertEquals("订单号：" + refunded.get("pay_sn"), ((TextView) detail.findViewById(R.id.txt_order_num)).getText().toString());
		// In this refunded order's detail, the btn_pay button leads to the refund progress screen,
		// whose first step and amount are checked.
		detail.findViewById(R.id.btn_pay).performClick();
		ReFundMoneyActivity progress = next(detail, ReFundMoneyActivity.class);
		ListView steps = progress.findViewById(R.id.listView);
		assertEquals("退款申请已提交", ((RefundBean) steps.getAdapter().getItem(0)).getSchedule_title());
		assertEquals("128.00元", ((TextView) progress.findViewById(R.id.txt_money)).getText().toString());

		// the shop (member 2 owns shop 1) checks the consumption code the buyer shows
		logIn("13800000002", "123456");
		MainActivity main = main();
		tab(main, R.id.rb05);
		main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView().findViewById(R.id.layout_xd).performClick();
		ChangeOrderActivity check = next(main, ChangeOrderActivity.class);
		((EditText) check.findViewById(R.id.edit)).setText(used.get("order_sn").toString());
		check.findViewById(R.id.btn_sure).performClick();
		// Submitting the code asks for confirmation first. The wait then watches the used order's
		// own map until the server sets its state to 40.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		waitFor(() -> "40".equals(used.get("order_state")));

		// Back as the buyer, a new my-orders screen is opened so its lists load after the shop's
		// check.
		logIn("13813000004", "123456");
		orders = myOrders();
		((RadioGroup) orders.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
		ListView toComment = orders.findViewById(R.id.order_listview04);
		waitFor(() -> toComment.getAdapter() != null && toComment.getCount() == 1);
		button(toComment, used).performClick();
		SubmmitCommentActivity comment = next(orders, SubmmitCommentActivity.class);
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.edit)).setText("味道不错");
		comment.findViewById(R.id.Right_Layout).performClick();
		waitFor(comment::isFinishing);
		assertEquals("评价成功", next(comment, SuccessActivity.class).getIntent().getStringExtra("title"));
		assertEquals("70", used.get("order_state"));
		// The 4-star rating reaches the server row as the string 4.0.
		assertEquals("4.0", used.get("goods_score"));
		// Once commented, the order drops out of the to-comment list, which empties.
		waitFor(() -> toComment.getCount() == 0);
	}

	/** 我的订单 from the personal tab. */
	private static MyOrderActivity myOrders() {
		MainActivity main = main();
		tab(main, R.id.rb05);
		// Opens the personal tab, finds PersonCenterFragment by its tag and taps the my-orders
		// entry inside its view.
		main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView().findViewById(R.id.layout_my_order).performClick();
		return next(main, MyOrderActivity.class);
	}

	/** An order of goods 1 (shop 1) made through the server's create_order, as the order form sends it. */
	private static Map<String, Object> order(Map<String, Object> member) throws Exception {
		// Posts form-encoded fields to create_order the way the order form does. %7C is the
		// URL-encoded vertical bar.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mobile/?act=member_buy&op=create_order").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("goods_list=1%7C1&ifcart=0&store_id=1&address_id=&city_id=&phone=&member_id=" + member.get("member_id")).getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// pay_sn is cut from the raw reply with a regular expression. If the reply has no pay_sn,
		// replaceAll returns the whole reply, no row matches, and the AssertionError carries the
		// reply.
		String paySn = reply.replaceAll(".*\"pay_sn\":\"([^\"]+)\".*", "$1");
		for (Map<String, Object> o : server.table("orders"))
			if (paySn.equals(o.get("pay_sn")))
				return o;
		throw new AssertionError(reply);
	}

	/**
	 * contains compares the maps by equals, so any row with the same entries would also count as
	 * present.
	 */
	private static Map<String, Object> find(Map<String, Object> order) {
		return server.table("orders").contains(order) ? order : null;
	}

	/** The row of that order as its tab shows it. */
	private static View row(ListView list, Map<String, Object> order) {
		// Matches rows by order_id and builds the matching one afresh through getView with no view
		// to reuse. An order not in the list fails the test with its id.
		for (int i = 0; i < list.getCount(); i++)
			if (order.get("order_id").equals(((OrderBean) list.getAdapter().getItem(i)).getOrder_id()))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("order " + order.get("order_id") + " not listed");
	}

	/** The row's action button (付款 / 退款 / 评价). */
	private static View button(ListView list, Map<String, Object> order) {
		return row(list, order).findViewById(R.id.btn_click);
	}
}

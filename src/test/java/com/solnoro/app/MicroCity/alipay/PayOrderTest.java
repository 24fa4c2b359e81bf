/*
 * Buys goods_id 1 from the home list as a logged-in member and checks the test server's orders
 * table. A new address for the member is copied from the first addresses row. The test opens the
 * goods page and the order screen, checks the address line and the quantity box, then orders
 * twice. Left unpaid, the first order stays in state 10; with PayTask.setPaid(true), a second
 * order is added in state 20. ordersOf filters the server's orders by the member's id.
 */
package com.solnoro.app.MicroCity.alipay;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.PersonCenter.PersonBase;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buying from a goods page: the default address, create_order, and the payment stand-in (unpaid unless set). */
public class PayOrderTest extends PersonBase {

	@Test
	public void orderWithTheDefaultAddressThenPay() {
		Map<String, Object> me = member("13813000003");
		// Copying an existing row keeps every column; only id, owner, phone and street are
		// replaced, so province, city and district come from row 0.
		Map<String, Object> addr = new LinkedHashMap<>(server.table("addresses").get(0));
		addr.put("address_id", "1303");
		addr.put("member_id", me.get("member_id"));
		addr.put("mob_phone", "13813000003");
		addr.put("address", "花城大道3号");
		server.table("addresses").add(addr);
		logIn("13813000003", "123456");
		MainActivity main = main();
		ListView specials = main.findViewById(R.id.home_list);
		waitFor(() -> specials.getAdapter() != null);
		// Scans every row and clicks the one whose goods id is "1"; if none matches, no goods page
		// is started.
		for (int i = 0; i < specials.getCount(); i++)
			if ("1".equals(((GoodsBean) specials.getAdapter().getItem(i)).getGoods_id()))
				specials.performItemClick(null, i, 0);
		GoodsInfoActivity goods = next(main, GoodsInfoActivity.class);
		goods.findViewById(R.id.btn_buy).performClick();
		PayOrderActivity pay = next(goods, PayOrderActivity.class);
		// The address line is the region, then a tab, then the street.
		assertEquals("广东省 广州市 天河区\t花城大道3号", ((TextView) pay.findViewById(R.id.txt_addr)).getText().toString());

		// a quantity too big for a number, or minus below one, leaves one
		EditText num = pay.findViewById(R.id.edit_num);
		// Eleven digits overflow an int, and the screen resets the box to 1.
		num.setText("99999999999");
		assertEquals("1", num.getText().toString());
		num.setText("0");
		pay.findViewById(R.id.btn_minus).performClick();
		assertEquals("1", num.getText().toString());

		// Plus raises the quantity from 1 to 2 before the order is placed.
		pay.findViewById(R.id.btn_plus).performClick();
		pay.findViewById(R.id.layout_pay01).performClick();
		// Clears earlier toasts so that the wait sees only the toast from this order.
		ShadowToast.reset();
		pay.findViewById(R.id.btn_order).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> mine = ordersOf(me);
		assertEquals(1, mine.size());
		// A failed payment leaves the order in state 10, while the paid order below reads 20.
		assertEquals("10", mine.get(0).get("order_state"));
		assertEquals("256.00", mine.get(0).get("order_amount"));
		assertEquals("1303", mine.get(0).get("address_id"));

		// The finally resets the flag, so later tests start unpaid even if the wait times out.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.btn_order).performClick();
			waitFor(pay::isFinishing);
		} finally {
			PayTask.setPaid(false);
		}
		mine = ordersOf(me);
		assertEquals(2, mine.size());
		// The first order keeps state 10: paying again adds a new order instead of settling the
		// old one.
		assertEquals("10", mine.get(0).get("order_state"));
		assertEquals("20", mine.get(1).get("order_state"));
	}

	private static List<Map<String, Object>> ordersOf(Map<String, Object> member) {
		return server.table("orders").stream().filter(o -> member.get("member_id").equals(o.get("member_id"))).collect(Collectors.toList());
	}
}

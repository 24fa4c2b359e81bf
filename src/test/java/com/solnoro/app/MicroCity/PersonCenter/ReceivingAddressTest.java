/*
 * Takes one new member's receiving addresses through add, edit, set-default and delete, starting
 * from the personal data screen. Each change is made on AddOrEditAddressActivity or by a long
 * press. The test then waits for the address list to show the result, so each step checks the list
 * as reloaded from the server.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AddrBean;
import com.solnoro.app.MicroCity.ui.PersonDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Receiving addresses from the personal data screen: list, add, edit, set the default, delete. */
public class ReceivingAddressTest extends PersonBase {

	@Test
	public void addEditSetDefaultAndDelete() {
		// A fresh member has no addresses, so the list starts empty.
		member("13813000002");
		logIn("13813000002", "123456");
		MainActivity main = main();
		tab(main, R.id.rb05);
		main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView().findViewById(R.id.person_layout).performClick();
		PersonDataActivity data = next(main, PersonDataActivity.class);
		data.findViewById(R.id.layout_addr).performClick();
		ReceivingAddressActivity addresses = next(data, ReceivingAddressActivity.class);
		ListView list = addresses.findViewById(R.id.list_addr);
		assertEquals(0, list.getCount());

		addresses.findViewById(R.id.btn_add).performClick();
		AddOrEditAddressActivity add = next(addresses, AddOrEditAddressActivity.class);
		((EditText) add.findViewById(R.id.txt_name)).setText("王五");
		((EditText) add.findViewById(R.id.txt_phone)).setText("13900000000");
		((EditText) add.findViewById(R.id.txt_addrNum)).setText("南山大道1号");
		add.findViewById(R.id.txt_city).performClick();
		// The region comes from the inherited picker helper. The shown address joins province,
		// city and district with spaces, then a tab before the street.
		region(add, "广东省", "深圳市", "南山区");
		add.findViewById(R.id.Right_Layout).performClick();
		waitFor(() -> list.getCount() == 1);
		AddrBean added = (AddrBean) list.getAdapter().getItem(0);
		assertEquals("广东省 深圳市 南山区\t南山大道1号", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_addr)).getText().toString());
		// A newly added address is not the default.
		assertEquals("0", added.getIs_default());

		list.performItemClick(null, 0, 0);
		AddOrEditAddressActivity edit = next(addresses, AddOrEditAddressActivity.class);
		((EditText) edit.findViewById(R.id.txt_addrNum)).setText("南山大道2号");
		edit.findViewById(R.id.Right_Layout).performClick();
		waitFor(() -> "南山大道2号".equals(((AddrBean) list.getAdapter().getItem(0)).getAddress()));

		// The same edit screen, opened a second time, is used to set the default.
		list.performItemClick(null, 0, 0);
		AddOrEditAddressActivity detail = next(addresses, AddOrEditAddressActivity.class);
		detail.findViewById(R.id.btn_setDefalut).performClick();
		waitFor(() -> "1".equals(((AddrBean) list.getAdapter().getItem(0)).getIs_default()));

		// The long press is invoked directly through the list's listener with a null view, opening
		// the delete confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		waitFor(() -> list.getCount() == 0);
	}
}

package com.solnoro.app.MicroCity.GetMoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The make-money tab and the screens it opens, against the stub server. */
public class MakeMoneyTest extends AppTest {

	/** The make-money tab's own view. */
	private static View moneyTab(MainActivity main) {
		tab(main, R.id.rb04);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("MakeMoneyFragment");
		return f.getView();
	}

	/** Runs the screens' delayed first refresh (500 ms after they open). */
	private static void firstRefresh() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The list's own adapter (a pull-to-refresh list puts its header row in front). */
	private static ListAdapter rows(View pull) {
		ListView list = pull instanceof PullToRefreshListView ? ((PullToRefreshListView) pull).getRefreshableView() : (ListView) pull;
		waitFor(() -> list.getAdapter() != null);
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Each row's text of the view id. */
	private static List<String> column(View pull, int id) {
		ListAdapter a = rows(pull);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			out.add(text(a.getView(i, null, null), id));
		return out;
	}

	/** The row whose view id shows the text. */
	private static View row(View pull, int id, String text) {
		int i = column(pull, id).indexOf(text);
		assertTrue(text + " not listed", i >= 0);
		return rows(pull).getView(i, null, null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tasksListDetailReceiveAndMyRecordWithItsClicks() {
		logIn("13800000003", "654321");
		MainActivity main = main();
		View tab = moneyTab(main);
		// the chosen city (广州) lists its task and the one for every city, not 深圳's
		List<String> titles = column(tab.findViewById(R.id.listView), R.id.txt_title);
		assertTrue(titles.contains("转发微城APP领红包"));
		assertTrue(titles.contains("老广火锅试吃体验"));
		assertFalse(titles.contains("海岸影城新片推广"));

		tab.findViewById(R.id.allTask).performClick();
		AllTaskActivity all = next(main, AllTaskActivity.class);
		row(all.findViewById(R.id.listView), R.id.txt_title, "转发微城APP领红包").performClick();
		TaskDetailActivity detail = next(all, TaskDetailActivity.class);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txt_title).equals("转发微城APP领红包"));
		int left = Integer.parseInt(text(detail.getWindow().getDecorView(), R.id.txt_num));
		detail.findViewById(R.id.btn_receive).performClick();
		settle();

		// received: one fewer left, and 王五 among those who took it
		TaskDetailActivity again = Robolectric.buildActivity(TaskDetailActivity.class, detail.getIntent()).setup().get();
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.txt_num).equals(String.valueOf(left - 1)));
		assertTrue(column(again.findViewById(R.id.listView), R.id.txt_name).contains("王五"));

		// a friend opens the shared link: the server counts a click for 王五
		Map<String, Object> click = new LinkedHashMap<>();
		click.put("click_id", "k12");
		click.put("task_id", "1");
		click.put("member_id", "3");
		click.put("click_time", "2026-01-02 10:20:30");
		click.put("price", "0.10");
		server.table("task_clicks").add(click);

		tab(main, R.id.rb05);
		main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView()
				.findViewById(R.id.layout_task_detail).performClick();
		TaskDetailListActivity records = next(main, TaskDetailListActivity.class);
		firstRefresh();
		View record = row(records.findViewById(R.id.listView), R.id.txt_title, "转发微城APP领红包");
		assertEquals("1", text(record, R.id.txt_num));
		assertEquals("0.10", text(record, R.id.txt_price));
		assertEquals("结束时间：未结束", text(record, R.id.txt_time));
		record.performClick();
		MoneyDetailActivity money = next(records, MoneyDetailActivity.class);
		waitFor(() -> text(money.getWindow().getDecorView(), R.id.txt_title).equals("转发微城APP领红包"));
		assertEquals("1", text(money.getWindow().getDecorView(), R.id.txt_num));
		assertEquals("2026.01.02 10:20:30", column(money.findViewById(R.id.listView), R.id.txt_name).get(0));
	}
}

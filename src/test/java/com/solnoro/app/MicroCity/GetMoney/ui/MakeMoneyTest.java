/*
 * Drives the make-money tab and the screens it opens against the stub server. It covers the city's
 * task list, a task's detail and receiving it, shared links counted as clicks, the member's
 * records and income, login gates, a once-a-day sign-in, notices, income filtered by date,
 * rankings and applying for cash. The helpers unwrap a pull-to-refresh list to its plain adapter
 * and read one view id's text from every row, so rows are found by text rather than by position.
 * Where later data depends on earlier steps, a value is read before the action and compared after
 * it, such as the tasks left or the cash balance.
 */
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
		// Selecting the fourth bottom tab attaches the fragment, which is then found by its tag;
		// buttons and lists are looked up in its root view.
		tab(main, R.id.rb04);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("MakeMoneyFragment");
		return f.getView();
	}

	/** Runs the screens' delayed first refresh (500 ms after they open). */
	private static void firstRefresh() {
		// firstLoads() comes from AppTest; until it runs, screens that refresh on a delay still
		// show an empty list.
		firstLoads();
	}

	/** The list's own adapter (a pull-to-refresh list puts its header row in front). */
	private static ListAdapter rows(View pull) {
		// The helper accepts either the pull-to-refresh wrapper or a plain ListView, since the
		// screens use both.
		ListView list = pull instanceof PullToRefreshListView ? ((PullToRefreshListView) pull).getRefreshableView() : (ListView) pull;
		// The adapter is set only after the server replies, so reading it earlier could return
		// null.
		waitFor(() -> list.getAdapter() != null);
		ListAdapter a = list.getAdapter();
		// The wrapped adapter is returned so that position 0 is the first data row and not the
		// header that the pull-to-refresh list adds.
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
		// indexOf gives the first row whose text matches exactly; -1 fails the assertion with the
		// missing text in its message.
		int i = column(pull, id).indexOf(text);
		assertTrue(text + " not listed", i >= 0);
		return rows(pull).getView(i, null, null);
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
		// The number left is read before receiving, so the later check expects one fewer and does
		// not depend on a fixed number.
		int left = Integer.parseInt(text(detail.getWindow().getDecorView(), R.id.txt_num));
		detail.findViewById(R.id.btn_receive).performClick();
		settle();

		// received: one fewer left, and 王五 among those who took it
		TaskDetailActivity again = Robolectric.buildActivity(TaskDetailActivity.class, detail.getIntent()).setup().get();
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.txt_num).equals(String.valueOf(left - 1)));
		assertTrue(column(again.findViewById(R.id.listView), R.id.txt_name).contains("王五"));

		// receiving shares 王五's link of the task; a friend opens it: a click at the task's price, booked as 王五's income
		fetch(OnekeyShare.last.url);

		tab(main, R.id.rb05);
		main.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView()
				.findViewById(R.id.layout_task_detail).performClick();
		TaskDetailListActivity records = next(main, TaskDetailListActivity.class);
		// The records screen fills its list only on its delayed first refresh.
		firstRefresh();
		View record = row(records.findViewById(R.id.listView), R.id.txt_title, "转发微城APP领红包");
		// One click at 0.10 each, and the task shows as not yet ended.
		assertEquals("1", text(record, R.id.txt_num));
		assertEquals("0.10", text(record, R.id.txt_price));
		assertEquals("结束时间：未结束", text(record, R.id.txt_time));
		record.performClick();
		MoneyDetailActivity money = next(records, MoneyDetailActivity.class);
		waitFor(() -> text(money.getWindow().getDecorView(), R.id.txt_title).equals("转发微城APP领红包"));
		assertEquals("1", text(money.getWindow().getDecorView(), R.id.txt_num));
		// The first income row's text begins with today's date in dotted form, so the click
		// fetched above was booked today.
		assertTrue(column(money.findViewById(R.id.listView), R.id.txt_name).get(0).startsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
	}

	@Test
	public void memberOnlyEntriesAskForLoginAndATaskIsReceivedOnce() {
		MainActivity main = main();
		View tab = moneyTab(main);
		// None of the three entries is allowed without login. getNextStartedActivity takes the
		// intent off the queue, so each pass checks the activity its own click started.
		for (int id : new int[] { R.id.sign, R.id.moneyDetail, R.id.cashManger }) {
			tab.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		row(tab.findViewById(R.id.listView), R.id.txt_title, "转发微城APP领红包").performClick();
		TaskDetailActivity detail = next(main, TaskDetailActivity.class);
		detail.findViewById(R.id.btn_receive).performClick();
		// Receiving is gated as well, this time from the detail screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// 张三 took this task before
		logIn("13800000001", "123456");
		// The toast is cleared after logging in, so the wait below ends only on the reply to this
		// second receive.
		ShadowToast.reset();
		detail.findViewById(R.id.btn_receive).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已领取过该任务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInOnceADayFromTheTabAndMakeMoneyActivityAndTheTotals() {
		logIn("13800000002", "123456");
		MainActivity main = main();
		moneyTab(main).findViewById(R.id.sign).performClick();
		// The wait ends only once the latest dialog's layout holds the back view, which means the
		// sign-in reply has filled the dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.back) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Map<String, Object> reward = null;
		// The server's incomes are scanned for a sign-in row of member 2 dated today; if several
		// match, the last one found is kept.
		for (Map<String, Object> in : server.table("incomes"))
			if ("2".equals(in.get("member_id")) && "sign".equals(in.get("pl_type")) && in.get("pl_addtime").toString().startsWith(today))
				reward = in;
		assertNotNull("no reward booked", reward);
		// The reward must be between 0.01 and 0.05 written with two decimals: 0.03 passes, while
		// 0.10 and 0.050 do not.
		assertTrue(reward.get("money").toString().matches("0\\.0[1-5]"));

		// the home tab's red-packet entry opens MakeMoneyActivity: a second sign-in today is refused
		tab(main, R.id.rb01);
		// The home tab's red-packet entry reaches the same sign-in through MakeMoneyActivity,
		// which the server refuses because the member signed in above.
		main.findViewById(R.id.layout_rp).performClick();
		MakeMoneyActivity money = next(main, MakeMoneyActivity.class);
		ShadowToast.reset();
		money.findViewById(R.id.sign).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

		// the totals: all income (the reward included), all cash applied for, the number of members
		money.findViewById(R.id.ranking).performClick();
		RankingActivity ranking = next(money, RankingActivity.class);
		double all = 0;
		// Every income row is summed, including today's sign-in reward, and formatted to two
		// decimals; for example 0.10 + 0.03 shows as 0.13.
		for (Map<String, Object> in : server.table("incomes"))
			all += Double.parseDouble(in.get("money").toString());
		assertEquals(String.format("%.2f", all), text(ranking.getWindow().getDecorView(), R.id.txt_price01));
		assertEquals(String.valueOf(server.table("members").size()), text(ranking.getWindow().getDecorView(), R.id.txt_num));
	}

	@Test
	public void noticesAndANoticesDetail() {
		MainActivity main = main();
		moneyTab(main).findViewById(R.id.btn_notice).performClick();
		NoticeActivity notices = next(main, NoticeActivity.class);
		firstRefresh();
		// Only notices for the chosen city are listed; the other city's notice is absent.
		List<String> titles = column(notices.findViewById(R.id.noticList), R.id.txt_title);
		assertTrue(titles.contains("赚钱任务上线啦"));
		assertFalse(titles.contains("深圳站新任务预告"));
		row(notices.findViewById(R.id.noticList), R.id.txt_title, "广州站提现说明").performClick();
		NoticeDetailActivity notice = next(notices, NoticeDetailActivity.class);
		waitFor(() -> text(notice.getWindow().getDecorView(), R.id.title).equals("广州站提现说明"));
		assertEquals("发布时间：2024-05-03 08:00:00", text(notice.getWindow().getDecorView(), R.id.time));
	}

	@Test
	public void incomeByDateRankingCashListAndApplyingForCash() {
		logIn("13800000001", "123456");
		MainActivity main = main();
		View tab = moneyTab(main);

		// 张三 took task 1 before: tapping 领取 again shares the link all the same, and three friends open it today
		row(tab.findViewById(R.id.listView), R.id.txt_title, "转发微城APP领红包").performClick();
		next(main, TaskDetailActivity.class).findViewById(R.id.btn_receive).performClick();
		for (int i = 0; i < 3; i++)
			fetch(OnekeyShare.last.url);

		tab.findViewById(R.id.moneyDetail).performClick();
		IncomeDetailsActivity income = next(main, IncomeDetailsActivity.class);
		firstRefresh();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Rows are read again for each assertion, since the list may be refilled between reads.
		assertTrue(column(income.findViewById(R.id.list), R.id.txt_time).stream().anyMatch(t -> t.startsWith(today)));
		assertTrue(column(income.findViewById(R.id.list), R.id.txt_time).contains("2024-05-02 10:00:00"));
		// from 2024-05-03 on: the income of 2024-05-02 is left out
		income.findViewById(R.id.staretime).performClick();
		// Idling the main looper lets the picker's dialog fragment attach before it is found by
		// its tag.
		shadowOf(Looper.getMainLooper()).idle();
		View picker = income.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker").getView();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2024, 4, 3);
		picker.findViewById(R.id.okButton).performClick();
		assertEquals("2024-05-03", text(income.getWindow().getDecorView(), R.id.staretime));
		income.findViewById(R.id.search).performClick();
		// After searching, the list is reloaded from the start date on; the wait ends once the
		// 2024-05-02 row is gone, while today's rows remain.
		waitFor(() -> !column(income.findViewById(R.id.list), R.id.txt_time).contains("2024-05-02 10:00:00"));
		assertTrue(column(income.findViewById(R.id.list), R.id.txt_time).stream().anyMatch(t -> t.startsWith(today)));

		tab.findViewById(R.id.ranking).performClick();
		RankingActivity ranking = next(main, RankingActivity.class);
		// Both ranking lists put the member with the booked clicks first.
		assertEquals("张三", column(ranking.findViewById(R.id.list01), R.id.txt_name).get(0));
		assertEquals("张三", column(ranking.findViewById(R.id.list02), R.id.txt_name).get(0));

		tab.findViewById(R.id.cashManger).performClick();
		CashManagerActivity cash = next(main, CashManagerActivity.class);
		waitFor(() -> text(cash.getWindow().getDecorView(), R.id.txt_price01).startsWith("￥"));
		// The balance is read from the screen with its leading currency sign cut off, for
		// comparison after the application.
		double balance = Double.parseDouble(text(cash.getWindow().getDecorView(), R.id.txt_price01).substring(1));
		assertEquals("￥0.30", text(cash.getWindow().getDecorView(), R.id.txt_price02));
		cash.findViewById(R.id.btn_tx).performClick();
		ApplyMoneyActivity apply = next(cash, ApplyMoneyActivity.class);
		((EditText) apply.findViewById(R.id.edit_phone)).setText("13800000001");
		((EditText) apply.findViewById(R.id.edit_name)).setText("张三");
		((EditText) apply.findViewById(R.id.edit_zh)).setText("zhangsan@example.com");
		// below the minimum: refused on the phone
		((EditText) apply.findViewById(R.id.edit_price)).setText("0.10");
		apply.findViewById(R.id.btn_submmit).performClick();
		assertEquals("提现金额不能少于0.30元", ShadowToast.getTextOfLatestToast());
		// above the balance: refused by the server, the dialog stays
		((EditText) apply.findViewById(R.id.edit_price)).setText("99999");
		// An amount above the balance passes the local check, so it reaches the server, which
		// refuses it.
		assertEquals("您的可提现金额不足", confirm(apply));
		assertTrue(apply.mDialog.isShowing());
		((EditText) apply.findViewById(R.id.edit_price)).setText("0.50");
		// A valid amount is accepted and the confirm dialog closes.
		assertEquals("申请成功，请等待审核", confirm(apply));
		assertFalse(apply.mDialog.isShowing());

		tab.findViewById(R.id.cashManger).performClick();
		CashManagerActivity after = next(main, CashManagerActivity.class);
		waitFor(() -> text(after.getWindow().getDecorView(), R.id.txt_price01).startsWith("￥"));
		// The new balance is the old one less the amount applied for: a balance of ￥1.20 would now
		// show ￥0.70.
		assertEquals(String.format("￥%.2f", balance - 0.5), text(after.getWindow().getDecorView(), R.id.txt_price01));
		// The application just made is in the first row of the reopened cash screen.
		View applied = rows(after.findViewById(R.id.listView)).getView(0, null, null);
		assertEquals("0.50", text(applied, R.id.txt_price));
		assertEquals("正在审核", text(applied, R.id.txt_state));
	}

	/** Submits the form, confirms in the dialog, and gives the server's word. */
	private static String confirm(ApplyMoneyActivity apply) {
		// Submitting opens mDialog; the server is called only when its confirm button is pressed.
		apply.findViewById(R.id.btn_submmit).performClick();
		// The toast is cleared after submitting and before confirming, so the wait below returns
		// only the server's reply.
		ShadowToast.reset();
		apply.mDialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}

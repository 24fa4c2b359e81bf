package com.solnoro.app.MicroCity.Home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Flash sale, the city's activities with sign-up, and the shops' promotions, against the stub server. */
public class PromotionsTest extends AppTest {

	/** Row i of a list as its adapter draws it (the pull-to-refresh header not counted). */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}


	/** The list inside a pull-to-refresh list, after the screen's delayed first pull has run. */
	static ListView list(android.app.Activity a, int id) {
		firstLoads();
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void flashSaleActivitiesSignUpAndPromotions() {
		logIn("13800000003", "654321");
		MainActivity main = main();

		// 整点抢购: the city's sale goods, soonest first; the one whose hour has come is on
		main.findViewById(R.id.layout_qiang).performClick();
		QiangGouActivity qiang = next(main, QiangGouActivity.class);
		ListView goods = list(qiang, R.id.list);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(2, goods.getAdapter().getCount() - 1);
		assertEquals("双人火锅套餐", text(row(goods, 0), R.id.goodsName));
		assertEquals("抢购中", text(row(goods, 0), R.id.state));
		assertEquals("未开始", text(row(goods, 1), R.id.state));

		// 同城活动 → 活动详情, then sign up: the count and the sign-up list grow
		main.findViewById(R.id.layout_tuan).performClick();
		ClockGrabActivity grab = next(main, ClockGrabActivity.class);
		ListView actions = list(grab, R.id.list);
		waitFor(() -> actions.getAdapter() != null);
		assertEquals("珠江夜跑", text(row(actions, 0), R.id.txt_shop_name));
		row(actions, 0).performClick();
		ActionDetailActivity detail = next(grab, ActionDetailActivity.class);
		TextView num = detail.findViewById(R.id.txt_num);
		waitFor(() -> num.getText().length() > 0);
		assertEquals("1人", num.getText().toString());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.home_focus_vp)).getAdapter().getCount());
		detail.findViewById(R.id.btn_submmit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText("王五");
		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13800000003");
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "2人".equals(num.getText().toString()));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		ListView people = detail.findViewById(R.id.mListView);
		waitFor(() -> people.getAdapter().getCount() == 2);
		assertEquals("王五", text(row(people, 0), R.id.txt_name));

		// 热门活动 (nothing in the app starts it): its ads and the shops' promotions, a row opening its page
		TodayExerciseActivity today = Robolectric.buildActivity(TodayExerciseActivity.class).setup().get();
		ListView promos = list(today, R.id.pull_refresh_list);
		waitFor(() -> promos.getAdapter() != null);
		assertEquals(2, ((ViewPager) today.findViewById(R.id.viewpage)).getAdapter().getCount());
		assertEquals("火锅周末七折", text(row(promos, 0), R.id.name));
		assertEquals(1, promos.getAdapter().getCount() - 1);
		row(promos, 0).performClick();
		assertTrue(shadowOf(today).getNextStartedActivity().getStringExtra("url").endsWith("/img/xianshi1.html"));
	}

	@Test
	public void signUpNeedsLoginNameAndPhoneAndIsTakenOnce() {
		chooseCity();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class).putExtra("id", "1");
		ActionDetailActivity guest = Robolectric.buildActivity(ActionDetailActivity.class, open).setup().get();
		guest.findViewById(R.id.btn_submmit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// 李四 signed up already: the form wants both fields, then the server refuses a second sign-up
		logIn("13800000002", "123456");
		ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, open).setup().get();
		TextView num = detail.findViewById(R.id.txt_num);
		waitFor(() -> num.getText().length() > 0);
		String count = num.getText().toString();
		detail.findViewById(R.id.btn_submmit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edit_name)).setText("李四");
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13800000002");
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		assertEquals(count, num.getText().toString());
	}
}

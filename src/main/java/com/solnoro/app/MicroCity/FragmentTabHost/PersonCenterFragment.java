/*
 * Shows the person-center tab: the signed-in user's profile, balances and menu entries, or a login
 * prompt when the application holds no login info. onCreateView inflates the layout.
 * onActivityCreated binds the views through initView and registers a broadcast receiver on the
 * host activity. onResume re-checks the login state, shows the store entries only for a non-"0"
 * store id, and starts a GetUserNum request. The receiver either reloads the profile through
 * GetUserInfo or switches to the signed-in layout. Every step reads the login info held in
 * MicroBaseApplication.mApplication, and the views must be bound before onResume or the receiver
 * touch them.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.GetMoney.ui.TaskDetailListActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PersonCenter.ChangeOrderActivity;
import com.solnoro.app.MicroCity.PersonCenter.IntegralActivity;
import com.solnoro.app.MicroCity.PersonCenter.MyCollectActivity;
import com.solnoro.app.MicroCity.PersonCenter.MyOrderActivity;
import com.solnoro.app.MicroCity.PersonCenter.MyQuanActivity;
import com.solnoro.app.MicroCity.PersonCenter.SuggestActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;
import com.solnoro.app.MicroCity.ui.PersonDataActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so that a single onClick, registered on each entry in initView, can
 * dispatch every tap by view id.
 */
public class PersonCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Profile header views; initView fills them from the cached login info and the GetUserInfo
	 * result refreshes them.
	 */
	private ImageView person_img;
	private TextView txt_person_name;
	private TextView txt_person_detail;
	private TextView txt_person_sign;

	/**
	 * Menu entries; each one is matched by its id in onClick to pick the screen it opens.
	 */
	private TextView layout_task_detail;
	private TextView layout_order;
	private TextView layout_coupon;
	private TextView layout_collection;
	private TextView layout_currency;
	private TextView layout_feedback;
	private TextView layout_make_money;
	private TextView layout_cooperation;
	private TextView layout_about_us;
	private TextView layout_setting;
	private LinearLayout layout01;
	private LinearLayout layout02;
	private LinearLayout layout03;

	/**
	 * Filled from the GetUserNum result with the money, today's income and fans count.
	 */
	private TextView txt_price01;
	private TextView txt_price02;
	private TextView txt_num;

	/**
	 * Tapping this header opens PersonDataActivity.
	 */
	private RelativeLayout person_layout;
	/**
	 * layout_Main and layout_unLogin are toggled together, so only one of them is visible at a
	 * time.
	 */
	private LinearLayout layout_Main;
	private LinearLayout layout_unLogin;
	private Button btnLogin;

	/**
	 * Displays the app version name set in initView.
	 */
	TextView textView;

	CustomProgressDialog dialog;

	/**
	 * Request codes passed to Asyn.execute and switched on in both doInBackground and onResult;
	 * they must stay distinct for the two requests to be told apart.
	 */
	protected static final int GetUserNum = 1;
	private static final int GetUserInfo = 0;

	/**
	 * Store-only entries, shown by onResume only when the login info's store id is not "0".
	 */
	LinearLayout layout_shop;
	LinearLayout layout_xd;

	/**
	 * Broadcast actions the receiver listens for: ACTION_NAME reloads the profile, Login only
	 * switches to the signed-in layout.
	 */
	public static String ACTION_NAME = "Request";
	public static String Login = "Request_First";
	/**
	 * Set while mBroadcastReceiver is registered on the host activity, so a repeated
	 * onActivityCreated does not register it twice.
	 */
	private boolean receiverRegistered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.layout_person, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The receiver is registered on the host activity and removed in onDestroy. This runs again
		// each time the tab is re-attached; the flag keeps the receiver registered once.
		registerBoradcastReceiver();
	}

	/**
	 * Relies on getView(), so it can only run after onCreateView has returned the inflated layout.
	 */
	private void initView() {
		layout_Main = (LinearLayout) getView().findViewById(R.id.layoutPerson);
		layout_unLogin = (LinearLayout) getView().findViewById(
				R.id.layoutUnLogin);
		btnLogin = (Button) getView().findViewById(R.id.Login);
		person_layout = (RelativeLayout) getView().findViewById(
				R.id.person_layout);
		person_img = (ImageView) getView().findViewById(R.id.img_person);
		txt_person_name = (TextView) getView().findViewById(R.id.txt_name);
		txt_person_detail = (TextView) getView()
				.findViewById(R.id.txt_sex_addr);
		txt_person_sign = (TextView) getView().findViewById(R.id.txt_qianming);
		layout_task_detail = (TextView) getView().findViewById(
				R.id.layout_task_detail);
		layout_order = (TextView) getView().findViewById(R.id.layout_my_order);
		layout_coupon = (TextView) getView()
				.findViewById(R.id.layout_my_coupon);
		layout_collection = (TextView) getView().findViewById(
				R.id.layout_my_collection);
		layout_currency = (TextView) getView().findViewById(
				R.id.layout_my_currency);
		layout_feedback = (TextView) getView().findViewById(
				R.id.layout_feedback);
		layout_make_money = (TextView) getView().findViewById(
				R.id.layout_make_money);
		layout_cooperation = (TextView) getView().findViewById(
				R.id.layout_cooperation);
		layout_about_us = (TextView) getView()
				.findViewById(R.id.layout_about_us);

		textView = (TextView) getView().findViewById(R.id.versionCode);

		layout01 = (LinearLayout) getView().findViewById(R.id.layout01);
		layout02 = (LinearLayout) getView().findViewById(R.id.layout02);
		layout03 = (LinearLayout) getView().findViewById(R.id.layout03);
		txt_price01 = (TextView) getView().findViewById(R.id.txt_price01);
		txt_price02 = (TextView) getView().findViewById(R.id.txt_price02);
		txt_num = (TextView) getView().findViewById(R.id.txt_num);
		layout_shop = (LinearLayout) getView().findViewById(R.id.layout_shop);
		layout_xd = (LinearLayout) getView().findViewById(R.id.layout_xd);
		layout_task_detail.setOnClickListener(this);
		person_layout.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_coupon.setOnClickListener(this);
		layout_collection.setOnClickListener(this);
		layout_currency.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout_xd.setOnClickListener(this);
		layout_shop.setOnClickListener(this);
		layout_make_money.setOnClickListener(this);
		layout_cooperation.setOnClickListener(this);
		layout_about_us.setOnClickListener(this);
		// Reads the installed package's versionName; if the lookup throws NameNotFoundException,
		// the label keeps whatever text the layout gives it.
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			textView.setText("版本号：V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// With no login info, only the login prompt is shown and none of the profile fields are
		// filled.
		if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
			layout_Main.setVisibility(View.GONE);
			layout_unLogin.setVisibility(View.VISIBLE);
		} else {
			UserLoginInfo user = MicroBaseApplication.mApplication
					.getLoginInfo();
			// The avatar is loaded only for a non-empty URL; otherwise person_img keeps its layout
			// image.
			if (!StringUtils.isEmptyOrNull(user.getMember_avatar()))
				MicroBaseApplication.mApplication.imageLoader.displayImage(
						user.getMember_avatar(), person_img);
			// A sex value of "1" shows male; any other value shows female.
			if (user.getMember_sex().equals("1"))
				txt_person_detail.setText("性别：男");
			else
				txt_person_detail.setText("性别：女");
			// Name and signature are set only when non-empty, so the layout's text stays
			// otherwise; the GetUserInfo result path instead writes a placeholder signature.
			if (!StringUtils.isEmptyOrNull(user.getMember_shortname())) {
				txt_person_name.setText(user.getMember_shortname());
			}
			if (!StringUtils.isEmptyOrNull(user.getMember_sign())) {
				txt_person_sign.setText(user.getMember_sign());
			}
			layout_Main.setVisibility(View.VISIBLE);
			layout_unLogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.Login:
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
				break;
			case R.id.person_layout:
				Intent in_edit = new Intent(getActivity(),
						PersonDataActivity.class);
				startActivity(in_edit);
				break;
			// AdvertisementWeb gets the page to open through the "url" and "title" extras; the
			// other web entries below use the same two keys.
			case R.id.layout_shop:
				Intent in = new Intent(getActivity(), AdvertisementWeb.class);
				in.putExtra("url", URLs.ShopCenterPersonal);
				in.putExtra("title", "商家中心");
				startActivity(in);
				break;
			case R.id.layout_xd:
				Intent in_xd = new Intent(getActivity(), ChangeOrderActivity.class);
				// The store id comes from the current login info and is passed as the "store_id"
				// extra.
				in_xd.putExtra("store_id", MicroBaseApplication.mApplication.getLoginInfo().getStore_id());
				startActivity(in_xd);
				break;
			case R.id.layout_task_detail:
				Intent in01 = new Intent(getActivity(),
						TaskDetailListActivity.class);
				startActivity(in01);
				break;
			case R.id.layout_my_order:
				Intent in_order = new Intent(getActivity(), MyOrderActivity.class);
				startActivity(in_order);
				break;
			case R.id.layout_my_coupon:
				Intent in_coupon = new Intent(getActivity(), MyQuanActivity.class);
				startActivity(in_coupon);
				break;
			case R.id.layout_my_collection:
				Intent in_collection = new Intent(getActivity(), MyCollectActivity.class);
				startActivity(in_collection);
				break;
			case R.id.layout_my_currency:
				Intent in_currency = new Intent(getActivity(), IntegralActivity.class);
				startActivity(in_currency);
				break;
			case R.id.layout_feedback:
				Intent in_feedback = new Intent(getActivity(), SuggestActivity.class);
				startActivity(in_feedback);
				break;
			case R.id.layout_make_money:
				Intent in1 = new Intent(getActivity(), AdvertisementWeb.class);
				in1.putExtra("url", URLs.MakeMoneyUrl);
				in1.putExtra("title", "赚钱指引");
				startActivity(in1);
				break;
			case R.id.layout_cooperation:
				Intent in2 = new Intent(getActivity(), AdvertisementWeb.class);
				in2.putExtra("url", URLs.BeTeamUrl);
				in2.putExtra("title", "我要合作");
				startActivity(in2);
				break;
			case R.id.layout_about_us:
				Intent in3 = new Intent(getActivity(), AdvertisementWeb.class);
				in3.putExtra("url", URLs.AboutUsUrl);
				in3.putExtra("title", "关于我们");
				startActivity(in3);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the login check from initView because onResume also runs on return from other
		// screens, such as LoginActivity, after the login state may have changed.
		if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
			layout_Main.setVisibility(View.GONE);
			layout_unLogin.setVisibility(View.VISIBLE);
		} else {
			// A store id of "0" hides both store entries; any other value shows them.
			if (MicroBaseApplication.mApplication.getLoginInfo().getStore_id().equals("0")){
				layout_shop.setVisibility(View.GONE);
				layout_xd.setVisibility(View.GONE);
			} else {
				layout_shop.setVisibility(View.VISIBLE);
				layout_xd.setVisibility(View.VISIBLE);
			}
			layout_Main.setVisibility(View.VISIBLE);
			layout_unLogin.setVisibility(View.GONE);
			// Balances are requested on every resume while signed in, so returning to the tab
			// refreshes them.
			new Asyn().execute(GetUserNum);
		}
		// Paired with onPageEnd in onPause under the same page name, so analytics time this tab
		// while it is in the foreground.
		MobclickAgent.onPageStart("PersonScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonScreen");
	}

	public void registerBoradcastReceiver() {
		if (receiverRegistered) {
			return;
		}
		// One filter carries both actions, so a single receiver handles the profile reload and the
		// login switch.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(Login);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
		receiverRegistered = true;
	}

	public void unregisterBoradcastReceiver() {
		// Clears the flag so that registerBoradcastReceiver can register again later.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		receiverRegistered = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onActivityCreated, so the host activity stops
		// delivering broadcasts to this fragment after it is destroyed.
		unregisterBoradcastReceiver();
	}

	/**
	 * ACTION_NAME starts a background profile reload, while Login only swaps layouts and loads no
	 * data itself.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				new Asyn().execute(GetUserInfo);
			} else if (action.equals(Login)) {
				layout_Main.setVisibility(View.VISIBLE);
				layout_unLogin.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Wraps the two server requests: execute passes a request code that doInBackground uses to
	 * choose the call, and onResult receives the same code to apply the returned object.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null for any code other than the two handled below.
			Object obj = null;
			switch (what) {
				case GetUserInfo:
					// Sends an empty parameter map, together with the simple class name of the
					// expected bean, to the application's CommonPost.
					Map<String, String> map0 = new HashMap<String, String>();
					obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserInfo, map0,
							UserLoginInfo.class.getSimpleName());
					break;
				case GetUserNum:
					Map<String, String> map1 = new HashMap<String, String>();
					obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserNum, map1,
							BaseBean.class.getSimpleName());
					break;
				default:
					break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
				case GetUserInfo:
					// A type of 1 is treated as success; for any other type the views and cached
					// login info are left unchanged.
					Result<UserLoginInfo> re0 = (Result<UserLoginInfo>) result;
					if (re0.getType() == 1) {
						// Uses only the first element of the returned list as the current user.
						UserLoginInfo bean = re0.list.get(0);
						if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
							MicroBaseApplication.mApplication.imageLoader
									.displayImage(bean.getMember_avatar(),
											person_img);
						}
						txt_person_name.setText(bean.getMember_shortname());
						if (bean.getMember_sex().equals("1")) {
							txt_person_detail.setText("性别：男");
						} else {
							txt_person_detail.setText("性别：女");
						}
						if (!StringUtils.isEmptyOrNull(bean.getMember_sign())) {
							txt_person_sign.setText(bean.getMember_sign());
						} else {
							txt_person_sign.setText("暂无签名");
						}
						// Saves the short name when it is non-empty and otherwise falls back to
						// the member name; for example, an empty short name with the name "abc"
						// stores "abc".
						if (!StringUtils.isEmptyOrNull(bean
								.getMember_shortname())) {
							PreferenceHelper.SaveUserShortName(MicroBaseApplication.mApplication,
									bean.getMember_shortname());
						} else {
							PreferenceHelper.SaveUserShortName(MicroBaseApplication.mApplication,
									bean.getMember_name());
						}
						PreferenceHelper.saveUserPhoto(MicroBaseApplication.mApplication,
								bean.getMember_avatar());
						// Replaces the application's login info, so later onResume checks and the
						// store-id visibility use the refreshed profile.
						MicroBaseApplication.mApplication.setLoginInfo(bean);
					}
					break;
				case GetUserNum:
					// The balance values are read straight from the Result through its own
					// getters, not from a list element.
					Result<BaseBean> re1 = (Result<BaseBean>) result;
					if (re1.getType() == 1) {
						txt_price01.setText(re1.getMy_money());
						txt_price02.setText(re1.getToday_income());
						txt_num.setText(re1.getFans_count());
					}
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Shows the user's coin balance and a reward news line, and links to the earning, exchangeable
 * goods and score history screens. On creation two independent Asyn tasks start. Num loads user
 * info for the balance, and News loads reward text. Each result fills its own view only when the
 * server reports type 1. onClick routes the right title button, the exchange button and the news
 * row to their screens.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Home.ui.ScoreHistoryActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Reward;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 微币页面
 */
public class IntegralActivity extends MicroCityActivity implements View.OnClickListener {

	private RelativeLayout layout_has_integral, layout_no_integral;
	private LinearLayout layout_news;
	private TextView text_news;
	private TextView txt_num, btn_can;
	private static final int Num = 0;
	private static final int News = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inegral_layout);
		setLeftTitle(R.string.txt_person_currency);
		// Registers this activity as the right title listener. onClick matches that view by
		// R.id.Right_Layout.
		setRightListener(R.drawable.ico_hope, "", this);
		initView();
		initData();
	}

	private void initView() {
		layout_has_integral = (RelativeLayout) findViewById(R.id.layout_has_integral);
		layout_no_integral = (RelativeLayout) findViewById(R.id.layout_no_integral);
		txt_num = (TextView) findViewById(R.id.txt_num);
		btn_can = (TextView) findViewById(R.id.btn_can);
		layout_news = (LinearLayout) findViewById(R.id.layout_news);
		text_news = (TextView) findViewById(R.id.news);
		btn_can.setOnClickListener(this);
		layout_news.setOnClickListener(this);
		// Each request gets its own Asyn instance, so the two run separately and may finish in
		// either order.
		new Asyn().execute(Num); // 获取余额 资讯列表
		new Asyn().execute(News);
	}

	private void initData() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Right_Layout:
			this.startActivity(new Intent(this, GetIntegralActivity.class));
			break;
		case R.id.btn_can: //可兑换商品
			// Sending "center" rather than "home" makes ExchangeGiftActivity show its "可兑换商品"
			// title.
			this.startActivity(new Intent(this, ExchangeGiftActivity.class).putExtra("flag", "center"));
			break;
		case R.id.layout_news:
			startActivity(new Intent(this, ScoreHistoryActivity.class));
			break;
		default:
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the balance request opens the loading dialog. onPreResult hides it for both
			// requests, so a News result arriving first can close the dialog while the balance is
			// still loading.
			if (what == Num)
				MicroCityActivity.showDialog(IntegralActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case Num:
				// The user info request sends no parameters, and its class name matches the Result
				// type that onResult casts to.
				Map<String, String> map0 = new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserInfo, map0,
						UserLoginInfo.class.getSimpleName());
				break;
			case News:
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Reward_list, map,
						Reward.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			MicroCityActivity.hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Num:
				Result<UserLoginInfo> re0 = (Result<UserLoginInfo>) result;
				if (re0.getType() == 1) {
					// Only the first user entry is read, and its member_points value becomes the
					// displayed balance.
					UserLoginInfo bean = re0.list.get(0);
					txt_num.setText(bean.getMember_points());
				}
				break;
			case News:
				Result<Reward> re = (Result<Reward>) result;
				if (re.getType() == 1) {
					// The news row becomes visible only on success. On failure it keeps its layout
					// state, and only the first reward entry's text is shown.
					layout_news.setVisibility(View.VISIBLE);
					text_news.setText(re.list.get(0).getReward_list());
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

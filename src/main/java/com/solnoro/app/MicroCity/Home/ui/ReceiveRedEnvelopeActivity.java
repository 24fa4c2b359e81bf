/*
 * Shows a red envelope passed in as the serializable "bean" extra and claims it from the GetBonus
 * endpoint, using the envelope id, as soon as the screen opens. On success it fills in the store
 * name and amount. A progress dialog covers the request, and the button opens the seller page for
 * the envelope's store_id.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.RedCashBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收红包界面
 * 
 */
public class ReceiveRedEnvelopeActivity extends MicroCityActivity {

	private TextView hint01;
	private TextView txt_from;
	private TextView txt_num;
	private TextView hint02;
	private TextView btn;
	private RedCashBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_red_envelope_layout);
		setTitle("红包详情");
		// bean must be present in the intent, because the claim request, the result text and the
		// button all read from it.
		bean = (RedCashBean) getIntent().getSerializableExtra("bean");

		txt_from = (TextView) findViewById(R.id.txt_from);
		txt_num = (TextView) findViewById(R.id.txt_num);
		hint01 = (TextView) findViewById(R.id.hint01);
		hint02 = (TextView) findViewById(R.id.hint02);
		btn = (TextView) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ReceiveRedEnvelopeActivity.this,
						SellerInfoActivity.class).putExtra("store_id",
						bean.getStore_id()));
			}
		});

		new Asyn().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Shown before the claim request and hidden in onPreResult, which runs before onResult
			// handles the response.
			showDialog(ReceiveRedEnvelopeActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... arg0)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", bean.getId());
			return mApplication.task.CommonPost(URLs.Option.GetBonus, map,
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object object) {
			super.onResult(what, object);
			Result<BaseBean> re = (Result<BaseBean>) object;
			if (re.getType() == 1) {
				hint01.setText("恭喜！您获得");
				txt_from.setText(bean.getStore_name());
				// Money is read as a string and divided by 100.0, so "500" shows as "￥5.0".
				txt_num.setText("￥" + Float.parseFloat(bean.getMoney()) / 100.0);
				hint02.setText("红包金额将添加到您的微币中");
				
			} else {
				// On any type other than 1, only the server message is shown; the hint and amount
				// views keep whatever the layout set.
				showText(re.getMsg());
			}
		}

	}
}

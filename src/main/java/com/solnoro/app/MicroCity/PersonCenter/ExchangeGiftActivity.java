/*
 * Lists gifts fetched from the server and lets the user exchange one after typing a phone number.
 * A single inner task class, Asyn, serves both requests and picks one by a "what" code. GetList
 * runs once on creation, and Exchange runs from the adapter's DoExchange callback. The adapter
 * exists only after a successful list result, which also registers this activity as its exchange
 * listener. A list tap opens the detail screen with that item's goods id.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.ExchangeGiftAdapter;
import com.solnoro.app.MicroCity.Home.ui.ExchangeGiftDetailActivity;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.ExchangeGiftBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换礼品
 */
public class ExchangeGiftActivity extends MicroCityActivity implements
		ExchangeGiftAdapter.OnExchangeGiftListener {

	private ListView listView;
	private ExchangeGiftAdapter mAdapter;
	/**
	 * Request codes passed to Asyn.execute and switched on in both doInBackground and onResult.
	 */
	public static final int GetList = 0;
	public static final int Exchange = 1;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_gift_layout);
		flag = this.getIntent().getStringExtra("flag");
		// Callers must supply "flag". "home" selects one title, and any other value, such as the
		// "center" that IntegralActivity sends, selects the other.
		if(flag.equals("home")){
			setLeftTitle("微币兑换");
		}else{
			setLeftTitle("可兑换商品");
		}
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(ExchangeGiftActivity.this,
						ExchangeGiftDetailActivity.class);
				// Taps can only reach here once mAdapter has been set, since the list has no items
				// before a successful GetList result.
				in.putExtra("goods_id",
						mAdapter.getItem(position)
								.getPgoods_id());
				ExchangeGiftActivity.this.startActivity(in);
			}
		});
	}

	private void initData() {
		new Asyn().execute(GetList);
	}

	/**
	 * Runs on the project's own net.AsyncTask, not Android's, so every hook also receives the
	 * request code. onPreExecute shows the loading dialog, doInBackground posts the request,
	 * onPreResult hides the dialog whatever the outcome, and onResult updates the UI.
	 */
	class Asyn extends
			AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			MicroCityActivity.showDialog(ExchangeGiftActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetList:
				// The list request sends no parameters. The simple class name passed along is the
				// same entity type that onResult casts the result to.
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.GetGiftList, map,
						ExchangeGiftBean.class.getSimpleName());
				break;
			case Exchange:
				Map<String, String> map1 = new HashMap<String, String>();
				// The parameter order is fixed by DoExchange, which passes the goods id first and
				// the phone number second.
				map1.put("pgoods_id", params[0]);
				map1.put("phone", params[1]);
				obj = mApplication.task.CommonPost(
						URLs.Option.Exchange, map1,
						BaseBean.class.getSimpleName());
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
			case GetList:
				Result<ExchangeGiftBean> re = (Result<ExchangeGiftBean>) result;
				// Type 1 counts as success. Any other type leaves the list with no adapter and
				// shows nothing.
				if (re.getType() == 1) {
					mAdapter = new ExchangeGiftAdapter(mActivity,
							re.list);
					listView.setAdapter(mAdapter);
					mAdapter.SetOnExchangeGiftListener(ExchangeGiftActivity.this);
				}
				break;
			case Exchange:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				// Both branches show the server's message, so success and failure differ only in
				// its text.
				if (re1.getType() == 1) {
					showText(re1.getMsg());
				}else{
					showText(re1.getMsg());
				}
				break;
			}

		}
	}

	/**
	 * Builds a bottom dialog asking for a phone number. On confirm, it starts the Exchange request
	 * with the captured goods id and the phone text exactly as typed.
	 */
	@Override
	public void DoExchange(int position, final String id) {
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.mydialog);
		final EditText edit = (EditText) dialog.findViewById(R.id.commentContent);
		edit.setHint("请输入手机号");
		Button send_myDialog = (Button) dialog.findViewById(R.id.send_myDialog);
		send_myDialog.setText("确定");
		send_myDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Asyn().execute(Exchange,new String[]{id,edit.getText().toString()});
				// The dialog closes right away, and the outcome appears later as a text message
				// from onResult.
				dialog.dismiss();

			}
		});
		Button cancel_myDialog = (Button) dialog
				.findViewById(R.id.cancel_myDialog);
		cancel_myDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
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

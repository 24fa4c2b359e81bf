/*
 * Refund request screen: it loads the list of refund reasons from the server, lets the user tick
 * exactly one and enter a name, then posts the reason and the name with the order_id taken from
 * the launching intent. One inner Asyn task serves both requests, keyed by the GetReasonList and
 * SubmmitReason codes. Its onResult either builds the adapter or handles the submit outcome. The
 * selection lives in each reason bean's flag: the item click handler writes it and
 * GetCheckedString reads it back. A successful submit broadcasts a refund-update action, opens
 * SuccessActivity and closes this screen.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MyListView;
import com.solnoro.app.MicroCity.Adapter.RefundCauseAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.RefundCauseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

public class ReasonActivity extends MicroCityActivity implements View.OnClickListener {
	private static final int GetReasonList = 0;
	private static final int SubmmitReason = 1;

	TextView btn_refund;
	MyListView listView;
	EditText edit_name;
	RefundCauseAdapter mRefundCauseAdapter;
	String order_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reason_layout);
		setLeftTitle("申请退款");
		// May be null if the launcher sent no order_id; the value is put into the submit map as it
		// is.
		order_id = getIntent().getStringExtra("order_id");
		edit_name = (EditText) findViewById(R.id.edit_name);
		listView = (MyListView) findViewById(R.id.listView);
		btn_refund = (TextView) findViewById(R.id.btn_refund);
		btn_refund.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SetItemChecked(position);
			}
		});

		// The reason list is requested once, at creation; until that request succeeds
		// mRefundCauseAdapter stays null and the refund button does nothing.
		new Asyn().execute(GetReasonList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refund:
			// Without a loaded list there is nothing to select. The name is checked before the
			// reason, so with both missing the user sees the name prompt first.
			if (mRefundCauseAdapter != null) {
				String str = GetCheckedString();
				String str_name = edit_name.getText().toString();
				if (StringUtils.isEmptyOrNull(str_name)) {
					showText("请填写姓名");
					break;
				}

				if (StringUtils.isEmptyOrNull(str)) {
					showText("请选择退款原因");
					break;
				}

				// Argument order matters: doInBackground reads params[0] as the refund reason and
				// params[1] as the buyer name.
				new Asyn().execute(SubmmitReason, str, str_name);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the selection to one item by rewriting every flag: with three reasons and position 1
	 * tapped, the flags become 0, 1, 0.
	 */
	private void SetItemChecked(int position) {
		for (int i = 0; i < mRefundCauseAdapter.getCount(); i++) {
			if (i == position) {
				mRefundCauseAdapter.getItem(position).setFlag("1");
			} else {
				mRefundCauseAdapter.getItem(i).setFlag("0");
			}
		}
		mRefundCauseAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the refund_cause of the flagged item, or an empty string when none is flagged, which
	 * onClick reports as no reason chosen. If several were flagged, the last one wins.
	 */
	private String GetCheckedString() {
		String txt = "";
		for (int i = 0; i < mRefundCauseAdapter.getCount(); i++) {
			if (mRefundCauseAdapter.getItem(i).getFlag().equals("1")) {
				txt = mRefundCauseAdapter.getItem(i).getRefund_cause();
			}
		}
		return txt;
	}

	class Asyn extends AsyncTask<String, Object> {

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetReasonList:
				map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.GetReasonList, map, RefundCauseBean.class.getSimpleName());
				break;
			case SubmmitReason:
				map = new HashMap<String, String>();
				map.put("order_id", order_id);
				map.put("refund_cause", params[0]);
				map.put("buyer_true_name", params[1]);
				obj = mApplication.task.CommonPost(URLs.Option.SubmmitReFund, map, BaseBean.class.getSimpleName());
				break;

			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(ReasonActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetReasonList:
				Result<RefundCauseBean> re1 = (Result<RefundCauseBean>) result;
				// A type of 1 marks success; on any other value the adapter stays null.
				if (re1.getType() == 1) {
					mRefundCauseAdapter = new RefundCauseAdapter(mActivity, re1.list);
					listView.setAdapter(mRefundCauseAdapter);
				}
				break;
			case SubmmitReason:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if (re2.getType() == 1) {
					// 发送广播
					Intent intent = new Intent("更新退款");
					// Receivers registered for this exact action string are notified; the string
					// must match their filter character for character.
					sendBroadcast(intent);
					startActivity(new Intent(ReasonActivity.this, SuccessActivity.class).putExtra("title", "申请退款"));
					finish();
				} else {
					// 显示提示信息
					showText(re2.getMsg());
				}
				break;

			default:
				break;
			}
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Dismisses the dialog shown in onPreExecute, whether the request succeeded or not.
			hideDialog();
		}
	}
}

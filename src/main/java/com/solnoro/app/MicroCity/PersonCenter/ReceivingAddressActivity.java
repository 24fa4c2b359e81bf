/*
 * Shows the signed-in member's shipping addresses and either edits them or, when launched with a
 * non-empty type extra, returns the tapped address to the caller. The inner Asyn task fetches the
 * list under the GetMyAddr code, keyed by the member id from PreferenceHelper. The list is fetched
 * again after a delete succeeds or when a broadcast with the UpDataListView action arrives. A long
 * press opens a bottom dialog whose confirm button runs DeleteAddr. The receiver is registered in
 * onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.AddrAdapter;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AddrBean;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址
 */
public class ReceivingAddressActivity extends MicroCityActivity implements View.OnClickListener {

	/**
	 * Public so that code outside this class can broadcast this action and make an open list
	 * reload.
	 */
	public static final String UpDataListView = "更新我的收货地址列表";
	private static final int GetMyAddr = 0;
	protected static final int DeleteAddr = 1;

	private RelativeLayout view_empty;
	private ListView list_addr;
	private TextView btn_add;
	private AddrAdapter mAddrAdapter;
	/**
	 * Picker-mode switch: any non-empty value makes a tap return the address instead of opening it
	 * for editing.
	 */
	private String type = "";

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UpDataListView)) {
				new Asyn().execute(GetMyAddr);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiving_addr_layout);
		setLeftTitle("收货地址");
		type = getIntent().getStringExtra("type");
		initView();
		initData();
		registerBoradcastReceiver();
	}

	private void initView() {
		view_empty = (RelativeLayout) findViewById(R.id.view_empty);
		list_addr = (ListView) findViewById(R.id.list_addr);
		btn_add = (TextView) findViewById(R.id.btn_add);

		list_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!StringUtils.isEmptyOrNull(type)) {
					// 返回带出选中地址值
					Intent intent = new Intent();
					// The bean goes back in the result intent, so the caller reads it under the
					// key bean together with RESULT_OK.
					intent.putExtra("bean", mAddrAdapter.getItem(position));
					setResult(RESULT_OK, intent);
					// 这个方法作用就是销毁这个Activity,上面两行的作用是给传递的值一个赋值的过程
					finish();
				} else {
					// A detail value of 1 opens the editor on an existing address; the add button
					// passes 0 instead.
					startActivity(new Intent(ReceivingAddressActivity.this, AddOrEditAddressActivity.class).putExtra("detail", "1").putExtra("bean", mAddrAdapter.getItem(position)));
				}

			}
		});
		list_addr.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the normal click (select or edit)
				// does not also fire.
				ShowDeleteDialog(mAddrAdapter.getItem(position).getAddress_id());
				return true;
			}
		});
		// The empty view replaces the list whenever the adapter has no rows, including before the
		// first load sets an adapter.
		list_addr.setEmptyView(view_empty);
		btn_add.setOnClickListener(this);
	}

	private void initData() {
		new Asyn().execute(GetMyAddr);
	}

	// 注册广播
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UpDataListView);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 取消广播注册
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library records each visit to this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			startActivity(new Intent(ReceivingAddressActivity.this, AddOrEditAddressActivity.class).putExtra("detail", "0"));
			break;
		default:
			break;
		}
	}

	// 删除地址
	public void ShowDeleteDialog(final String address_id) {
		// A new dialog is built on every long press; it deletes only the id captured here.
		final Dialog mDialog = new Dialog(ReceivingAddressActivity.this, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.delete_addr_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		TextView btn_yes = (TextView) mDialog.findViewById(R.id.btn_yes);
		TextView btn_no = (TextView) mDialog.findViewById(R.id.btn_no);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The delete runs asynchronously: the dialog closes at once and the outcome
				// arrives later in onResult.
				new Asyn().execute(DeleteAddr, address_id);
				mDialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});

		mDialog.show();
	}

	class Asyn extends AsyncTask<String, Object> {

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetMyAddr:
				map = new HashMap<String, String>();
				// Both requests identify the user by the stored member id.
				map.put("member_id", PreferenceHelper.getUserID(mContext));
				obj = mApplication.task.CommonPost(URLs.Option.AddrList, map, AddrBean.class.getSimpleName());
				break;
			case DeleteAddr:
				map = new HashMap<String, String>();
				map.put("member_id", PreferenceHelper.getUserID(mContext));
				map.put("address_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.DeleteAddress, map, BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// A new progress dialog is created for each request and kept in the dialog field that
			// onPreResult dismisses.
			dialog = new CustomProgressDialog(ReceivingAddressActivity.this, "正在请求...", R.anim.frame);
			dialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetMyAddr:
				Result<AddrBean> re1 = (Result<AddrBean>) result;
				if (re1.getType() == 1) {
					// The old adapter is emptied and then replaced by a new one over the fresh
					// list, not updated in place.
					if (mAddrAdapter != null) {
						mAddrAdapter.clear();
					}
					mAddrAdapter = new AddrAdapter(mActivity, re1.list);
					list_addr.setAdapter(mAddrAdapter);
				}
				break;
			case DeleteAddr:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if (re2.getType() == 1) {
					// After a successful delete the whole list is fetched again instead of
					// removing the row locally.
					new Asyn().execute(GetMyAddr);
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
			if (null != dialog)
				dialog.dismiss();
		}
	}
}

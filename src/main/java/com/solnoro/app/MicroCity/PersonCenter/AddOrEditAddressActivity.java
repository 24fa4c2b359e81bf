/*
 * Shows a shipping-address form that either creates a new address or, when the "detail" extra is
 * "1", displays and edits the AddrBean passed in the intent. Save validates the recipient, phone,
 * chosen area and address line in that order, then runs the inner Asyn task with either the add or
 * the edit request code. The region is picked in SetAddrActivity and comes back through
 * onActivityResult into area_id, which both requests send. On a result type of 1 the screen
 * broadcasts a list-refresh action and finishes, and the server message is toasted either way.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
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

public class AddOrEditAddressActivity extends MicroCityActivity implements View.OnClickListener {
	private EditText txt_name, txt_phone, txt_addrNum, txt_postcode;
	/**
	 * Request codes passed to Asyn.execute; doInBackground and onResult both switch on them, so
	 * each must stay distinct from the others and from SetAddr.
	 */
	public static final int SetAddrDefult = 0, AddAddress = 1, GetAddrDetail = 2,
			EditAddress = 3;

	/**
	 * Request code for the region picker; it is matched only in onActivityResult.
	 */
	private static final int SetAddr = 4;
	private AddrBean bean;
	private TextView btn_setDefalut, txt_city;
	/**
	 * area_id starts empty, so saving a new address is rejected until a region is picked or an
	 * existing bean supplies one.
	 */
	private String detail, area_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_addr_layout);
		// A value of "1" means an existing address is shown; any other value gives the add form.
		detail = getIntent().getStringExtra("detail");
		bean = (AddrBean) getIntent().getSerializableExtra("bean");
		if(detail.equals("1")){
			setLeftTitle("收货地址详情");
		} else {
			setLeftTitle("添加收货地址");
		}
		setRightListener(0, "保存", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in this order so only the first missing field is reported; area_id is
				// tested instead of the city text because only the id is sent.
				if (StringUtils.isEmptyOrNull(txt_name.getText().toString())) {
					showText("收件人不能为空");
				} else if (StringUtils.isEmptyOrNull(txt_phone.getText().toString())) {
					showText("联系方式不能为空");
				} else if (StringUtils.isEmptyOrNull(area_id)) {
					showText("地区不能为空");
				} else if (StringUtils.isEmptyOrNull(txt_addrNum.getText().toString())) {
					showText("地址不能为空");
				} else if (detail.equals("1")) {
					new Asyn().execute(EditAddress);
				} else {
					new Asyn().execute(AddAddress);
				}
			}
		});
		// initView must run before initData, since initData writes into the views that initView
		// looks up.
		initView();
		initData();

	}

	private void initView() {
		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_addrNum = (EditText) findViewById(R.id.txt_addrNum);
		txt_postcode = (EditText) findViewById(R.id.txt_postcode);
		btn_setDefalut = (TextView) findViewById(R.id.btn_setDefalut);
		// Setting the default needs the shown address's id, so the button is visible and wired
		// only in detail mode.
		if(detail.equals("1")){
			btn_setDefalut.setVisibility(View.VISIBLE);
			btn_setDefalut.setOnClickListener(this);
		} else {
			btn_setDefalut.setVisibility(View.GONE);
		}
		txt_city.setOnClickListener(this);
	}

	private void initData() {
		if (bean != null) {
			// Prefills the form and the area id from the passed address, so saving without
			// re-picking a region keeps the old one.
			area_id = bean.getArea_id();
			txt_name.setText(bean.getTrue_name());
			txt_phone.setText(bean.getMob_phone());
			txt_city.setText(bean.getArea_info());
			txt_addrNum.setText(bean.getAddress());
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_city:
			// The choice comes back in onActivityResult under request code SetAddr, with "id" and
			// "name" extras.
			startActivityForResult(new Intent(this, SetAddrActivity.class), SetAddr);
			break;
		case R.id.btn_setDefalut:
			new Asyn().execute(SetAddrDefult);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves the current area and city text unchanged.
		if (data != null) {
			switch (requestCode) {
			case SetAddr:
				area_id = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				txt_city.setText(name);
				break;
			default:
				break;
			}
		}

	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Progress dialog shown for the request; onPreResult closes it.
			dialog = new CustomProgressDialog(AddOrEditAddressActivity.this, "正在请求...",
					R.anim.frame);
			dialog.show();
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			switch (what) {
			case SetAddrDefult:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("member_id", PreferenceHelper.getUserID(mContext));
				map2.put("address_id", bean.getAddress_id());
				return mApplication.task.CommonPost(URLs.Option.SetDefault, map2, BaseBean.class
						.getSimpleName());
			case AddAddress:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("member_id", PreferenceHelper.getUserID(mContext));
				map3.put("true_name", txt_name.getText().toString());
				map3.put("address", txt_addrNum.getText().toString());
				map3.put("mob_phone", txt_phone.getText().toString());
				map3.put("area_id", area_id);
				return mApplication.task.CommonPost(URLs.Option.AddAddress, map3, BaseBean.class
						.getSimpleName());
			case GetAddrDetail:// 获取地址详情
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("address_id", params[0]);
				return mApplication.task.CommonPost(URLs.Option.GetAddrDetail, map1,
						AddrBean.class.getSimpleName());
			case EditAddress:// 保存地址
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("member_id", PreferenceHelper.getUserID(mContext));
				map4.put("address_id", bean.getAddress_id());
				map4.put("area_id", area_id);
				map4.put("address", txt_addrNum.getText().toString());
				map4.put("true_name", txt_name.getText().toString());
				map4.put("mob_phone", txt_phone.getText().toString());
				// tel_phone is always sent as an empty string.
				map4.put("tel_phone", "");
				return mApplication.task.CommonPost(URLs.Option.EditAddress, map4, BaseBean.class
						.getSimpleName());
			default:
				break;
			}
			// Unknown request codes post nothing and yield null.
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			if (dialog != null)
				dialog.dismiss();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case SetAddrDefult:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				if (re1.getType() == 1) {
					Intent intent1 = new Intent("更新我的收货地址列表");
					sendBroadcast(intent1);
					finish();
				}
				showText(re1.getMsg());
				break;

			// Detail results are not used here.
			case GetAddrDetail:

				break;
			case AddAddress:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if (re2.getType() == 1) {
					Intent intent1 = new Intent("更新我的收货地址列表");
					sendBroadcast(intent1);
					finish();
				}
				showText(re2.getMsg());
				break;
			case EditAddress:
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				// Type 1 counts as success: the broadcast tells listeners to reload the address
				// list and the screen finishes, yet the message toast is still shown after finish.
				if (re3.getType() == 1) {
					Intent intent1 = new Intent("更新我的收货地址列表");
					sendBroadcast(intent1);
					finish();
				}
				showText(re3.getMsg());
				break;
			default:
				break;
			}
		}

	}
}

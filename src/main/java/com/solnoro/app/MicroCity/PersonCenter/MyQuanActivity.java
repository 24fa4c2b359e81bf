/*
 * Lists the user's coupons and, when one is tapped, fetches its QR code and shows it with the
 * store name in a bottom dialog. Both requests go through the inner Asyn task keyed by request
 * codes, and onResult either fills the list adapter or opens the dialog.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.MyTicketsAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.MyTickets;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的优惠券
 */
public class MyQuanActivity extends MicroCityActivity {
	/**
	 * Request codes switched on by doInBackground and onResult.
	 */
	private static final int Request = 0;
	private static final int GetCodeImage = 1; // 获取二维码图片

	private ListView listView;
	private MyTicketsAdapter mAdapter;
	private TextView layout_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon_layout);
		setLeftTitle(R.string.txt_person_my_coupon);

		layout_description = (TextView)findViewById(R.id.layout_description);
		layout_description.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击优惠券使用说明
				startActivity(new Intent(MyQuanActivity.this, CouponDescriptionActivity.class));
				
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		// mAdapter stays null until a type 1 list response arrives.
		new Asyn().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the tapped coupon's voucher_password; the GetCodeImage branch of onResult
				// handles the reply.
				new Asyn().execute(GetCodeImage,
						mAdapter.getItem(position)
								.getVoucher_password());
			}
		});

	}
	
	/**
	 * 优惠券　二维码
	 */
	private void initDialog(String shopName,String imageCode) {
		// The dialog is shown before its views are looked up; the close icon dismisses it, and
		// imageLoader fills the code view from imageCode.
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_cod);
		dialog.show();

		TextView shopNameText = (TextView) dialog.findViewById(R.id.shopName);
		ImageView dismiss = (ImageView) dialog.findViewById(R.id.dismiss);
		ImageView code = (ImageView) dialog.findViewById(R.id.code);
		shopNameText.setText(shopName);
		mApplication.imageLoader.displayImage(imageCode,code);
		
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Every request shows the progress dialog, which onPreResult hides.
			showDialog(MyQuanActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... args)
				throws AppException {
			switch (what) {
			case Request:
				Map<String, String> map = new HashMap<String, String>();
				// A page size of 1000 asks for the whole list in one page.
				map.put("PageSize", "1000");
				return mApplication.task
						.CommonPost(URLs.Option.get_my_voucher_list, map,
								MyTickets.class.getSimpleName());
			case GetCodeImage:
				Map<String, String> image = new HashMap<String, String>();
				image.put("voucher_password", args[0]);
				return mApplication.task.CommonPost(
						URLs.Option.GetCodeImage, image,
						MyTickets.class.getSimpleName());
			default:
				break;
			}

			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {

			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what) {
			case Request:
				Result<MyTickets> re = (Result<MyTickets>) result;
				if (re.getType() == 1) {
					mAdapter = new MyTicketsAdapter(MyQuanActivity.this, re.list);
					listView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					
				}else {
					showText(re.getMsg());
				}
				break;
			case GetCodeImage:
				
				Result<MyTickets> result1 = (Result<MyTickets>) result;
				if (result1.getType()==1 && !result1.list.isEmpty()) {
					// Only a successful response with at least one entry opens the dialog.
					MyTickets bean = result1.list.get(0);
					initDialog(bean.getStore_name(), bean.getVoucher_two_dimension_code());
				} else {
					showText(result1.getMsg());
				}
				
				
				
				break;
			default:
				break;
			}

		}

	}
	
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}

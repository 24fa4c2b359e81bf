/*
 * Shows refund details for one order. The order id and amount come from the intent, such as the
 * extras OrderDetailActivity sends from its refund button. The amount is shown at once with "元"
 * appended, then Asyn posts the order id to the refund-list endpoint and binds the returned
 * entries to a RefundAdapter.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.RefundAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RefundBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

public class ReFundMoneyActivity extends MicroCityActivity {
	ListView listView;
	RefundAdapter mRefundAdapter;
	TextView txt_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_list_layout);
		setLeftTitle("退款详情");
		order_id = this.getIntent().getStringExtra("order_id");
		money = this.getIntent().getStringExtra("money");
		txt_money=(TextView) findViewById(R.id.txt_money);
		listView=(ListView) findViewById(R.id.listView);
		txt_money.setText(money+"元");
		// Runs without a request code; doInBackground and onResult ignore what, so this task only
		// ever makes this one request.
		new Asyn().execute();
	}
	/**
	 * These initial values are replaced in onCreate by the intent extras.
	 */
	String order_id="";
	String money="";

	/**
	 * call by thread
	 * 
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(ReFundMoneyActivity.this);
		}

		@Override
		protected Object doInBackground(int what,String... params) throws AppException {
			Object obj = null;
				Map<String, String> map = new HashMap<String, String>();
				map.put("order_id", order_id);
				obj = mApplication.task.CommonPost(URLs.Option.GetRefundList,
						map, RefundBean.class.getSimpleName());
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
				Result<RefundBean> re=(Result<RefundBean>) result;
				// A type of 1 means success and fills the list. Any other type shows the server's
				// message and leaves the list without an adapter.
				if(re.getType()==1){
					mRefundAdapter=new RefundAdapter(mActivity, re.list);
					listView.setAdapter(mRefundAdapter);
				}else{
					showText(re.getMsg());
				}
				
		}
	}
}

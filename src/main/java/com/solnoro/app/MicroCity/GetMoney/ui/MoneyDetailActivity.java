/*
 * Shows the earnings breakdown for one task. onCreate reads the task id from the launching intent,
 * and a single Asyn request posts it to the money-detail endpoint. On a success response, the
 * first RwDetailBean fills the header views and its click list feeds a RwClickAdapter in the list
 * view. A failure response leaves the views as laid out and shows no message.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.RwClickAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RwDetailBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MoneyDetailActivity extends MicroCityActivity {
	private String id = "";
	ImageView img,img_type;
	TextView txt_title, txt_price, txt_num, txt_money;
	ListView listView;
	RwClickAdapter mRwClickAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_detail_layout);
		// getStringExtra returns null when the caller put no "id" extra, and that null then
		// replaces the field's empty default.
		id = getIntent().getStringExtra("id");
		setLeftTitle("收益明细");
		initView();
		initData();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		img_type = (ImageView) findViewById(R.id.img_type);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_money = (TextView) findViewById(R.id.txt_money);
		listView = (ListView) findViewById(R.id.listView);
	}
	
	private void initData(){
		// Only one request kind exists, so no what code or parameters are passed.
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
	

	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(MoneyDetailActivity.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The id field is read here on the task side; onCreate sets it before this task is
			// started.
			map.put("task_id", id);
			return mApplication.task.CommonPost(URLs.Option.GetMoneyDetail, map, RwDetailBean.class.getSimpleName());
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<RwDetailBean> re = (Result<RwDetailBean>) result;
			if(re.getType()==1){
				// The detail endpoint answers with a list, and only its first item is used.
				RwDetailBean bean = re.list.get(0);
				// An empty or null image URL skips loading, so img keeps its layout image.
				if(!StringUtils.isEmptyOrNull(bean.getImg()))
					mApplication.imageLoader.displayImage(bean.getImg(), img);
				txt_title.setText(bean.getThe_title());
				txt_price.setText(bean.getPrice());
				txt_num.setText(bean.getValid_num());
				txt_money.setText(bean.getTotal_money());
				// Only the exact type text 转发任务 gets the forwarding icon; every other value gets
				// the participate icon.
				if(StringUtils.isEquals(bean.getTask_type(),"转发任务")){
					img_type.setBackgroundResource(R.drawable.ico_forwarding01);
				}else{
					img_type.setBackgroundResource(R.drawable.ico_participate);
				}
				
				// A new adapter replaces any previous one each time a success response arrives.
				mRwClickAdapter = new RwClickAdapter(mActivity, bean.getClick_list());
				listView.setAdapter(mRwClickAdapter);
			}
		}
	}

}

/*
 * Shows the details of one housekeeping listing. onCreate reads the listing id from the launching
 * intent, and initView binds the views and starts an Asyn task. The task posts that id in the
 * background and then fills the views from the first record of the reply. The loaded record is
 * kept in bean, which the phone click handler later reads.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.entity.HouseKeepDetail;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HousekeepingInfoActivity extends MicroCityActivity{
	private TextView title,txt_time,txt_num,txt_fw_name,txt_check,txt_lx,txt_qy,txt_addr,txt_name,txt_phone,txt_describe;
	private LinearLayout layout_star;
	private ListView list_comment;
	ImageView img;
	HouseKeepDetail bean;
	/**
	 * Listing id sent as hk_id; getStringExtra returns null when the intent carries no such extra.
	 */
	String Hk_id = "";//ID 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jzfw_info_layout);
		setLeftTitle(R.string.txt_bm_jzfw);
		Hk_id = getIntent().getStringExtra("hk_id");
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_num = (TextView) findViewById(R.id.txt_num);
		layout_star = (LinearLayout) findViewById(R.id.layout_star);	
		txt_fw_name = (TextView) findViewById(R.id.txt_fw_name);
		txt_check = (TextView) findViewById(R.id.txt_check);
		txt_lx = (TextView) findViewById(R.id.txt_lx);
		txt_qy = (TextView) findViewById(R.id.txt_qy);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_describe = (TextView) findViewById(R.id.txt_describe);
		list_comment = (ListView) findViewById(R.id.list_comment);
		img = (ImageView) findViewById(R.id.showImg);
		
		// The id Detail selects the detail request in doInBackground and the matching branch in
		// onResult.
		new Asyn().execute(Detail);
	}

	/**
	 * Request id passed through execute to each callback as what; it is the only id the task
	 * handles.
	 */
	private static final int Detail = 0;
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(HousekeepingInfoActivity.this);
		}
		@Override
		protected Object doInBackground(int what, String... params)throws AppException {
			Object obj = null;
			switch (what) {
			case Detail:
				Map<String, String> map = new HashMap<String, String>();
				map.put("hk_id", Hk_id);
				obj = mApplication.task.CommonPost(URLs.Option.getHkEntity, map, HouseKeepDetail.class.getSimpleName());
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The progress dialog opened in onPreExecute is closed without checking isSuccess, so
			// it is also hidden after a failed request.
			hideDialog();
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Detail:
				com.solnoro.app.MicroCity.net.Result<HouseKeepDetail> re = (com.solnoro.app.MicroCity.net.Result<HouseKeepDetail>) result;
				// Only a reply of type 1 fills the views; any other type leaves them as the layout
				// set them.
				if (re.getType() == 1) {
					bean = re.list.get(0);
					title.setText(bean.getTitle());
					txt_time.setText(bean.getSend_time());
					// Appends the view-count suffix to the browse count, so a count of 12 is shown
					// as "12次浏览".
					txt_num.setText(bean.getBrowse_times()+"次浏览");
					txt_fw_name.setText(bean.getCompany());
					txt_lx.setText(bean.getType_name());
					txt_addr.setText(bean.getDetail_area());
					txt_name.setText(bean.getLinkman());
					txt_phone.setText(bean.getTel());
					// The click handler is attached only when a phone number exists, so tapping an
					// empty number field does nothing.
					if (!StringUtils.isEmptyOrNull(bean.getTel())) {
						txt_phone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Call(bean.getTel(), HousekeepingInfoActivity.this);
							}
						});
					}
					txt_describe.setText("家政描述 ："+bean.getDescription());
					// With no image URL the view is set to GONE so it takes no space; otherwise
					// imageLoader fetches the image into it.
					if (StringUtils.isEmptyOrNull(bean.getImg())) {
						img.setVisibility(View.GONE);
					}else {
						img.setVisibility(View.VISIBLE);
						mApplication.imageLoader.displayImage(bean.getImg(), img);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below so Umeng analytics can track when this
		// screen is visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	private View.OnClickListener rightListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 分享
			if (bean != null) {
				ShareUtil.doShareFopHouseKeeping(HousekeepingInfoActivity.this, bean);
			}
		}
	};
}

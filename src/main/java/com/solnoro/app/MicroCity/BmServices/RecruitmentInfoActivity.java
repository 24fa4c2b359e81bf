/*
 * Shows the details of one job posting. onCreate reads the "job_id" extra, binds the views and
 * starts an Asyn task with the Detail code. In the background the task posts the id to the
 * job-detail endpoint. When the task returns it closes the dialog it opened, and on a type 1
 * result it fills the text views from the first JobDetail. It also splits the welfare string into
 * a grid and makes the call row dial the listed phone. onResume and onPause forward the lifecycle
 * to the analytics agent.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.FldyAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.JobDetail;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RecruitmentInfoActivity extends MicroCityActivity {
	private TextView txt_addr, txt_company_name, txt_job, txt_job01,
			txt_job_describe, txt_name, txt_phone, title, txt_time, txt_money, txt_num;
	LinearLayout layout_call;
	private LinearLayout layout_star;
	// 详细
	private final static int Detail = 0;
	private String job_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qzzp_info_layout);
		setLeftTitle("职位详情");

		// If the extra is missing this is null, and the null is put into the request map as the
		// job_id value.
		job_id = getIntent().getStringExtra("job_id");
		initView();
	}

	private GridView gridview;
	private FldyAdapter mAdapter;

	private void initView() {

		layout_call = (LinearLayout) findViewById(R.id.layout_call);
		gridview = (GridView) findViewById(R.id.gridview);
		title = (TextView) findViewById(R.id.title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		layout_star = (LinearLayout) findViewById(R.id.layout_star);
		txt_money = (TextView) findViewById(R.id.txt_money);
		
		txt_company_name = (TextView) findViewById(R.id.txt_company_name);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		
		txt_job = (TextView) findViewById(R.id.txt_job);
		txt_job01 = (TextView) findViewById(R.id.txt_job_type);
		txt_job_describe = (TextView) findViewById(R.id.txt_job_describe);
		
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_num = (TextView) findViewById(R.id.txt_num);
		// Started last because onResult writes into every view bound above.
		new Asyn().execute(Detail);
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
			// This dialog stays open until onPreResult closes it.
			showDialog(RecruitmentInfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Detail:
				Map<String, String> map = new HashMap<String, String>();
				map.put("job_id", job_id);
				obj = mApplication.task.CommonPost(URLs.Option.getJobDetail, map,
						JobDetail.class.getSimpleName());
				break;

			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// hideDialog runs whatever isSuccess is, so the dialog is closed after both success
			// and failure.
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Detail:
				Result<JobDetail> re = (Result<JobDetail>) result;

				// Only type 1 fills the screen, using just the first item of the list; any other
				// type leaves the layout as inflated.
				if (re.getType() == 1) {
					final JobDetail bean = re.list.get(0);
					
					title.setText(bean.getTitle());
					// For example, 12 browse times shows as "12次浏览".
					txt_num.setText(bean.getBrowse_times() + "次浏览");
					txt_time.setText(bean.getSend_time());
					txt_money.setText(bean.getPay());
					txt_company_name.setText(bean.getCompany());
					txt_addr.setText(bean.getDetail_area());
					txt_name.setText(bean.getPerson());
					txt_job_describe.setText(bean.getSynopsis());
					txt_phone.setText(bean.getTel());

					String temp = bean.getWelfare();
					// A welfare value of "a,b,c" gives three grid cells; a null or empty value
					// leaves the grid without an adapter.
					if (!StringUtils.isEmptyOrNull(temp)) {
						String[] strs = temp.split(",");
						mAdapter = new FldyAdapter(RecruitmentInfoActivity.this, strs);
						gridview.setAdapter(mAdapter);
					}
					
					// The listener is only attached after a successful load, and it dials only
					// when the phone number is non-empty.
					layout_call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(!StringUtils.isEmptyOrNull(bean.getTel())){
								Call(bean.getTel(), RecruitmentInfoActivity.this);
							}
						}
					});
				}

				break;
			}
		}
	}
}

/*
 * Shows one task named by the id intent extra: a detail request fills the image, title, price,
 * remaining count, area, rules and record list, and keeps the loaded TaskBean for the buttons. The
 * receive button sends the user to login when no login info exists; otherwise, once details are
 * loaded, it checks the task's city id and a location preference, then either sends the receive
 * request and opens the share screen together or shows a dialog that can close this screen. The
 * look button opens a web page with the task's outside link. Every request carries the same
 * task_id and shares one progress dialog field.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MyListView;
import com.solnoro.app.MicroCity.Adapter.TaskRecordAdapter;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.TaskBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity extends MicroCityActivity implements
		OnClickListener {
	/**
	 * Read from the intent in onCreate and sent as task_id by every request.
	 */
	private String id = "";
	private ImageView img;
	private TextView txt_title, txt_price, txt_num, txt_addr, txt_rule,
			btn_look, btn_receive;
	private MyListView listView;
	private TaskRecordAdapter mTaskRecordAdapter;
	/**
	 * Stays null until the detail request succeeds; both button handlers check it first.
	 */
	TaskBean bean;
	private final static int GetTaskDetail = 0, IsTaskCanReceive = 1,
			ReceiveTask = 2;
	CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_layout);
		id = getIntent().getStringExtra("id");
		setTitle("任务详情");
		initView();
		initData();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_rule = (TextView) findViewById(R.id.txt_rule);
		btn_look = (TextView) findViewById(R.id.btn_look);
		listView = (MyListView) findViewById(R.id.listView);
		btn_receive = (TextView) findViewById(R.id.btn_receive);
		btn_look.setOnClickListener(this);
		btn_receive.setOnClickListener(this);
	}

	private void initData() {
		new Asyn().execute(GetTaskDetail);
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			dialog = new CustomProgressDialog(TaskDetailActivity.this,
					"正在加载...", R.anim.frame);
			dialog.show();
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case GetTaskDetail: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("task_id", id);
				return MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetTaskDetail,
						map, TaskBean.class.getSimpleName());
			}
			case IsTaskCanReceive: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("task_id", id);
				return MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Validate_task,
						map, BaseBean.class.getSimpleName());
			}
			case ReceiveTask: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("task_id", id);
				return MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Receive_task,
						map, BaseBean.class.getSimpleName());
			}
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetTaskDetail: {
				Result<TaskBean> re = (Result<TaskBean>) result;
				if (re.getType() == 1) {
					// Only the first element is used, so a successful detail result must carry at
					// least one entry.
					bean = re.list.get(0);
					// With no image URL the image view is removed from the layout rather than left
					// blank.
					if (!StringUtils.isEmptyOrNull(bean.getImg()))
						mApplication.imageLoader.displayImage(bean.getImg(),img);
					else
						img.setVisibility(View.GONE);
					txt_title.setText(bean.getThe_title());
					txt_price.setText(bean.getPrice());
					txt_num.setText(bean.getRemaining_num());
					txt_addr.setText("有效区域："+bean.getCity_name());
					txt_rule.setText(bean.getTask_rule());
					mTaskRecordAdapter = new TaskRecordAdapter(mActivity,
							bean.getTask_record());
					listView.setAdapter(mTaskRecordAdapter);
				} else {
					showText(re.getMsg());
				}
			}
				break;
			case IsTaskCanReceive: {
				Result<BaseBean> re = (Result<BaseBean>) result;
				// On success the share screen opens straight away with the loaded bean.
				if(re.getType()==1){
					//跳转到分享页面
					ShareUtil.DoTaskShare(TaskDetailActivity.this, bean);
				}else{
					showText(re.getMsg());
				}
			}
			break;
			case ReceiveTask: {
				Result<BaseBean> re = (Result<BaseBean>) result;
				// A successful receive shows nothing, since onClick opened the share screen when
				// it sent the request; only a failure shows the server message.
				if (re.getType() != 1) {
					showText(re.getMsg());
				}
			}
			break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_receive:
			// With no login info the login screen opens and the click ends there, whatever state
			// bean is in.
			if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
				Intent in_login = new Intent(mContext,LoginActivity.class);
				startActivity(in_login);
				Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
			} else if (bean != null) {
				// City id "0" skips the location check; any other id needs GetIsThis to be true,
				// else the dialog offers to go back.
				if(bean.getCity_id().equals("0")){
					// The share screen opens right after the request is sent, without waiting for
					// its result.
					new Asyn().execute(ReceiveTask);
					ShareUtil.DoTaskShare(this, bean);
				}else{
					if(PreferenceHelper.GetIsThis(mContext)){
						new Asyn().execute(ReceiveTask);
						ShareUtil.DoTaskShare(this, bean);
					}else {
						ShowDialog("您当前定位城市无法参与外地任务,返回列表看看别的任务吧~~");
					}
				}
			}
			break;
		case R.id.btn_look:
			// Ignored until details have loaded, since the link comes from bean.
			if (bean == null)
				break;
			Intent in = new Intent(this, AdvertisementWeb.class);
			in.putExtra("url", bean.getOutside_link());
			in.putExtra("title", "详情预览");
			startActivity(in);
			break;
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
	/**
	 * Replaced on each ShowDialog call; the button listeners dismiss whichever dialog the field
	 * holds when they run.
	 */
	Dialog mDialog;
	/**
	 * Cancel only closes the dialog; confirm closes it and also finishes this activity.
	 */
	private void ShowDialog(String text){
		mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.apply_dialog_layout);
		TextView txt = (TextView)mDialog.findViewById(R.id.txt);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button btn_sure = (Button) mDialog.findViewById(R.id.btn_sure);
		txt.setText(text);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}
		});
		mDialog.show();
	}
}

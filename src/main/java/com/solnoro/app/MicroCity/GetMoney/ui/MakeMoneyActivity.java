/*
 * Runs the earning screen: a pull-to-refresh scroll view wraps a task list loaded ten rows a page,
 * and six buttons either open other screens or post a sign-in. Every network call goes through the
 * inner Asyn task. It picks a request by its what code (GetTaskList or Sign), posts it in
 * doInBackground and hands the parsed Result to onResult. The list view's tag is the page counter
 * shared by the refresh listener, the broadcast receiver and onResult. Callers set it before a
 * list request, and onResult reads it to decide whether to replace or append rows. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.TaskAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.TaskBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MakeMoneyActivity extends MicroCityActivity implements View.OnClickListener {

	private TextView sign, ranking, btn_notice, allTask, moneyDetail, cashManger;
	private TaskAdapter mTaskAdapter;
	private PullToRefreshScrollView mScrollView;
	Dialog dialog;
	private ListView listView;
	/**
	 * Request codes passed as the first execute argument; doInBackground and onResult switch on
	 * them to pick the endpoint and the handling.
	 */
	private static final int GetAdv = 0;
	private static final int GetTaskList = 1;
	private static final int Sign = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_makemoney);
		setTitle("我要赚钱");
		initView();
		initData();
		// Paired with unregisterReceiver in onDestroy; a registration with no matching unregister
		// would leak the receiver when the activity is destroyed.
		registerBoradcastReceiver();
	}

	private void initView() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page).
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// the list view's tag holds the current page index
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Resetting the tag before the request makes onResult treat the response as page 1
				// and rebuild the adapter.
				listView.setTag("1");
				new Asyn().execute(GetTaskList,"1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The tag is advanced before the response arrives: "1" becomes 2, and page 2 is
				// requested. The failure branch in onResult undoes this step. toString reads both
				// the String "1" and the Integer stored here.
				int page = Integer.parseInt(listView.getTag().toString()) + 1;
				listView.setTag(page);
				new Asyn().execute(GetTaskList,String.valueOf(page));
			}
		});
		sign = (TextView) findViewById(R.id.sign);
		ranking = (TextView) findViewById(R.id.ranking);
		btn_notice = (TextView) findViewById(R.id.btn_notice);
		allTask = (TextView) findViewById(R.id.allTask);
		moneyDetail = (TextView) findViewById(R.id.moneyDetail);
		cashManger = (TextView) findViewById(R.id.cashManger);
		listView = (ListView) findViewById(R.id.listView);
		
		sign.setOnClickListener(this);
		ranking.setOnClickListener(this);
		btn_notice.setOnClickListener(this);
		allTask.setOnClickListener(this);
		moneyDetail.setOnClickListener(this);
		cashManger.setOnClickListener(this);
	}
	
	private void initData(){
		// The first load requests page 1 through the same Asyn path a pull-down uses.
		new Asyn().execute(GetTaskList,"1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign://签到
			// Sign passes no page parameter, and doInBackground posts an empty map for it.
			new Asyn().execute(Sign);
			break;
		case R.id.ranking://排名
			startActivity(new Intent(this, RankingActivity.class));
			break;
		case R.id.btn_notice://公告
			Intent noticeIntent = new Intent(this, NoticeActivity.class);
			startActivity(noticeIntent);
			break;
		case R.id.allTask://任务列表
			startActivity(new Intent(this, AllTaskActivity.class));
			break;
		case R.id.moneyDetail://收益明细
			Intent incomeIntent = new Intent(this,IncomeDetailsActivity.class);
			startActivity(incomeIntent);
			break;
		case R.id.cashManger://资金管理
			startActivity(new Intent(this, CashManagerActivity.class));
			break;
		}
	}

	private void initSignDialog(String money) {
		dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.sign_dialog);
		ImageView image = (ImageView) dialog.findViewById(R.id.back);
		// Only the five exact strings "0.01" to "0.05" pick a picture. Any other amount, such as
		// "0.1", keeps whatever image the sign_dialog layout gives.
		if (money.equals("0.01")) {
			image.setImageResource(R.drawable.money_1);
		} else if (money.equals("0.02")) {
			image.setImageResource(R.drawable.money_2);
		} else if (money.equals("0.03")) {
			image.setImageResource(R.drawable.money_3);
		} else if (money.equals("0.04")) {
			image.setImageResource(R.drawable.money_4);
		} else if (money.equals("0.05")) {
			image.setImageResource(R.drawable.money_5);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the picture is the only dismissal wired here; the dialog field is
				// overwritten on each sign-in, so it refers to the latest dialog.
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	class Asyn extends AsyncTask<String, Object>{
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Shown for both request kinds and hidden again in onPreResult.
			showDialog(MakeMoneyActivity.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetTaskList:
				map = new HashMap<String , String>();
				// Pages hold ten tasks. PageIndex is the page string given to execute, and
				// order_type asks for the newest ids first.
				map.put("PageSize", "10");
				map.put("PageIndex", params[0]);
				map.put("order_type", "id desc");
				obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetTaskList, map, TaskBean.class.getSimpleName());
				break;
			case Sign:
				map = new HashMap<String , String>();
				// The sign-in request carries no fields of its own.
				obj = mApplication.task.CommonPost(URLs.Option.Sign, map, BaseBean.class.getSimpleName());
				break;
			}
			return obj;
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
			switch (what) {
			case GetTaskList:
				Result<TaskBean> re = (Result<TaskBean>) result;
				// Type 1 is the success code checked in every handler here.
				if(re.getType() == 1){
					// The page is read from the tag when the response arrives: page 1, or any page
					// while no adapter exists yet, rebuilds the adapter, later pages append.
					int page = Integer.parseInt(listView.getTag().toString());
					if (page == 1 || mTaskAdapter == null) {
						if (mTaskAdapter != null) {
							mTaskAdapter.clear();
						}
						mTaskAdapter = new TaskAdapter(mActivity, re.list);
						listView.setAdapter(mTaskAdapter);
						// The list sits inside a scroll view, so its height is recomputed to fit
						// all rows whenever the row count changes.
						setListViewHeightBasedOnChildren(listView);
					} else {
						if (re.list.size() > 0) {
							mTaskAdapter.addAll(re.list);
							setListViewHeightBasedOnChildren(listView);
						}
					}
					// onRefreshComplete is called on both branches so the pull indicator stops
					// whether the page loaded or not.
					mScrollView.onRefreshComplete();
					mTaskAdapter.notifyDataSetChanged();
				}else{
					// A failed later page steps the tag back so the next pull-up asks for it again.
					int page = Integer.parseInt(listView.getTag().toString());
					if (page > 1) {
						listView.setTag(page - 1);
					}
					mScrollView.onRefreshComplete();
					showText(re.getMsg());
				}
				break;
			case Sign:
				Result<BaseBean> signResult = (Result<BaseBean>) result;
				if(signResult.getType() == 1){
					// A successful sign-in with no income text shows nothing.
					if(!StringUtils.isEmptyOrNull(signResult.getIncome())){
						initSignDialog(signResult.getIncome());
					}
					
				}else{
					showText(signResult.getMsg());
				}
				break;

			default:
				break;
			}
		}
	}
	
	
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Any intent broadcast with this action resets the tag and reloads page 1 through the
		// receiver below.
		myIntentFilter.addAction("更新任务列表");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("更新任务列表")) {
				listView.setTag("1");
				new Asyn().execute(GetTaskList, "1");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls are kept as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

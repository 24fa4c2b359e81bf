/*
 * Shows a paged list of task detail entries in a pull-to-refresh list that loads in both
 * directions. The list view's tag holds the current page: pull-down sets it to "1", pull-up
 * increments it, and onResult reads it to choose between replacing the adapter and appending to
 * it. Failed loads step the tag back one page so the next pull-up asks for the same page again.
 * The first load starts through the same refresh path shortly after creation.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.RwDetailAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RwDetailBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailListActivity extends MicroCityActivity {
	PullToRefreshListView listView;
	RwDetailAdapter mAdapter;
	protected final static int GetTaskList = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_task_layout);
		setLeftTitle("任务明细");
		initView();
		initData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The tag is set before the request so onResult treats the response as page 1.
				listView.setTag("1");
				new Asyn().execute(GetTaskList,
						"1");
			}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-up assumes a pull-down already set the tag. The tag may hold the
						// String "1" or an Integer, so it is read through toString.
						// With no adapter yet (first page never loaded), page 1 is requested again.
						int page = mAdapter == null ? 0 : Integer.parseInt(listView.getTag().toString());
						// E.g. a tag of "2" becomes 3, stored as an Integer and sent as "3".
						page++;
						listView.setTag(page);
						new Asyn().execute(GetTaskList,
								String.valueOf(page));
					}
				});
	}

	private void initData() {
		// After 500 ms the list is put into refreshing state, which runs the pull-down listener
		// and loads page 1.
		listView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(TaskDetailListActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case GetTaskList: {
				Map<String, String> map2 = new HashMap<String, String>();
				// Ten entries per page; params[0] is the page string each caller passes after the
				// code.
				map2.put("PageSize", "10");
				map2.put("PageIndex", params[0]);
				return mApplication.task.CommonPost(
						URLs.Option.GetRwDetail,
						map2, RwDetailBean.class.getSimpleName());
			}
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
			// Example: a failed request for page 3 sets the tag to 2, so the next pull-up asks for
			// 3 again; the tag is never stepped below 1.
			if (!isSuccess && what == GetTaskList) {
				restorePreviousPage();
			}
		}

		private void restorePreviousPage() {
			int page = Integer.parseInt(listView.getTag().toString());
			if (page > 1) {
				listView.setTag(page - 1);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetTaskList: {
				Result<RwDetailBean> re = (Result<RwDetailBean>) result;
				if (re.getType() == 1) {
					int page = Integer.parseInt(listView.getTag().toString());
					// Page 1 replaces the adapter with a new one; later pages append, and an empty
					// page adds nothing but still ends the refresh.
					if (page == 1) {
						if (mAdapter != null)
							mAdapter.clear();
						mAdapter = new RwDetailAdapter(mActivity, re.list);
						listView.setAdapter(mAdapter);
					} else {
						if (re.list.size() > 0) {
							mAdapter.addAll(re.list);
						}
					}
					listView.onRefreshComplete();
					mAdapter.notifyDataSetChanged();
				} else {
					restorePreviousPage();
					listView.onRefreshComplete();
					showText(re.getMsg());
				}
			}
				break;
			}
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
}

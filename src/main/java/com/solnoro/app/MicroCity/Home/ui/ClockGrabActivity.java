/*
 * Shows a paged, pull-to-refresh list of local events. Pulling down requests page 1 and pulling up
 * requests the next page. The current page number lives as a String in the list view's tag. When a
 * result arrives, onResult reads that tag to decide whether to replace the adapter or append to
 * it. A delayed setRefreshing call triggers the first load.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.ActionAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SameCityEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 打卡抢购
 * 
 *
 */
public class ClockGrabActivity extends MicroCityActivity {

	private PullToRefreshListView listView;
	private ActionAdapter mAdapter;

	public static final int DoRequest = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_grab_layout);
		setLeftTitle("同城活动");
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The tag is set before the request, so onResult sees "1" and replaces the list
				// instead of appending.
				listView.setTag("1");
				new Asyn().execute(DoRequest, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page comes from the tag. For example, tag "3" requests and stores "4".
				int page = StringUtils.toInt(listView.getTag()) + 1;
				listView.setTag(String.valueOf(page));
				new Asyn().execute(DoRequest, String.valueOf(page));
			}
		});
		// Waits 500 ms before starting the first refresh, so the view is on screen when its
		// refreshing header appears.
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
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
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case DoRequest:
				Map<String, String> map = new HashMap<String, String>();
				// The page index comes from the execute argument, and each page asks for 10 rows.
				map.put("PageIndex", params[0]);
				map.put("PageSize", "10");
				obj = mApplication.task.CommonPost(
						URLs.Option.GetHuoDong, map,
						SameCityEntity.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DoRequest:
				Result<SameCityEntity> re = (Result<SameCityEntity>) result;
				if (re.getType() == 1) {

					// The tag is read when the result arrives, not when the request was made. Page
					// 1 clears the old adapter and sets a new one, and any other page appends to
					// the existing one. Both the success and failure paths call onRefreshComplete,
					// so the header closes either way.
					int page = StringUtils.toInt(listView.getTag());
					if (page == 1) {
						if (mAdapter != null)
							mAdapter.clear();
						mAdapter = new ActionAdapter(ClockGrabActivity.this,
								re.list);
						listView.setAdapter(mAdapter);
					} else {
						if (re.list.size() >= 0)
							mAdapter.addAll(re.list);
					}
					mAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					showText(re.getMsg());
					listView.onRefreshComplete();
				}
				break;
			}
		}
	}
}

/*
 * Lists system notices in a pull-to-refresh list, ten per page. Pulling down requests page 1, and
 * pulling up requests the page after the tag. A delayed setRefreshing starts the first load
 * through the same pull-down path. Each Asyn remembers the page it asked for, and onResult writes
 * that page into the tag only after a success. A failed pull-up therefore leaves the tag where it
 * was, and the next pull-up asks for the same page again.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.NoticeAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Notice;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NoticeActivity extends MicroCityActivity {

	PullToRefreshListView listView;
	NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_notice);
		setTitle("公告");
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.noticList);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// the list view's tag holds the current page index
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Page 1 is written here too, so the tag has a value before the first pull-up
				// reads it.
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag holds the last page loaded, stored by onResult once a page succeeds:
				// tag "2" requests "3".
				int page = StringUtils.toInt(listView.getTag()) + 1;
				new Asyn().execute(String.valueOf(page));
			}
		});
		// After 500 ms, setRefreshing fires the pull-down listener, which sets the tag and loads
		// page 1; no other call starts the first load.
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
		/**
		 * Taken from this request's own parameter, so a response records the page it answered even
		 * if another request was started meanwhile.
		 */
		int pageIndex;

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			pageIndex = StringUtils.toInt(params[0]);
			Map<String, String> map = new HashMap<String, String>();
			map.put("PageIndex", params[0]);
			map.put("PageSize", "10");
			return mApplication.task.CommonPost(URLs.Option.GetSystemNotic, map,
					Notice.class.getSimpleName());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Notice> re = (Result<Notice>) result;
			// On a failure response the tag and adapter stay as they were and no message is shown;
			// only the indicator below is reset.
			if (re.getType() == 1) {
				int page = pageIndex;
				listView.setTag(String.valueOf(page));
				if (page == 1) {
					if (adapter != null) {
						adapter.clear();
					}
					adapter = new NoticeAdapter(NoticeActivity.this, re.list);
					listView.setAdapter(adapter);
				} else {
					// A later page that arrives before any adapter exists starts the list with
					// that page's rows.
					if (adapter == null) {
						adapter = new NoticeAdapter(NoticeActivity.this, re.list);
						listView.setAdapter(adapter);
					} else if (re.list.size() > 0) {
						adapter.addAll(re.list);
					}
				}
				// Any successful response has set the adapter by this point.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			// Runs for success and failure alike, so the pull indicator stops in both cases.
			listView.onRefreshComplete();

		}
	}
}

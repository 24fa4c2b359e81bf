/*
 * Loads the city's community posts ten at a time into a pull-to-refresh list; pulling down reloads
 * page 1 and pulling up requests the next page. The list's tag holds the current page number. The
 * request task reads it to decide between replacing and appending, and puts the old value back
 * when a request fails. Publishing and "my posts" both pass through CheckLogin first.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.NoteAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 微社区: 本城帖子列表, 发帖, 我的动态.
 * 抢购、微币记录、预约界面继承本类, 它们自己设置界面, 不加载帖子.
 */
public class MicroCommunityActivity extends MicroCityActivity implements OnClickListener {

	private PullToRefreshListView listView;
	private NoteAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses stop here after the base setup, so for them listView stays null and no posts
		// are requested.
		if (getClass() != MicroCommunityActivity.class)
			return;
		setContentView(R.layout.micro_community_layout);
		setLeftTitle("微社区");
		setRightListener(0, "我的动态", this);
		findViewById(R.id.btn_publish).setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables both callbacks below: pull-down refresh and pull-up load-more.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// tag 存当前页, onResult 据此决定替换还是追加
				listView.setTag("1");
				new Asyn().execute(0, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String page = String.valueOf(StringUtils.toInt(listView.getTag()) + 1);
				// The task is built before the tag changes, so its lastTag keeps the old page. For
				// example, tag "2" requests "3", and on failure the tag goes back to "2".
				Asyn task = new Asyn();
				listView.setTag(page);
				task.execute(0, page);
			}
		});
		// The first load is started as a programmatic refresh 500 ms after creation, not by
		// calling the task directly.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// The publish screen opens only when CheckLogin returns false.
			if (!CheckLogin())
				startActivity(new Intent(this, MicroCommunityPublishActivity.class));
			break;
		case R.id.Right_Layout:
			if (!CheckLogin())
				startActivity(new Intent(this, MicroCommunityMyPublishActivity.class));
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		// 请求前的页码, 失败时恢复
		private final Object lastTag = listView.getTag();

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PageIndex", params[0]);
			// Each request asks for a fixed page size of 10 rows.
			map.put("PageSize", "10");
			return mApplication.task.CommonPostSpace(URLs.Option.get_community_list, map,
					SpaceBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The refresh indicator closes on success and on failure alike.
			listView.onRefreshComplete();
			if (!isSuccess)
				listView.setTag(lastTag);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<SpaceBean> re = (Result<SpaceBean>) result;
			if (re.getType() != 1) {
				listView.setTag(lastTag);
				showText(re.getMsg());
			} else if (StringUtils.toInt(listView.getTag()) == 1 || mAdapter == null) {
				mAdapter = new NoteAdapter(MicroCommunityActivity.this, re.list);
				listView.setAdapter(mAdapter);
			} else {
				// Later pages are appended to the existing rows and the list is redrawn.
				mAdapter.addAll(re.list);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}

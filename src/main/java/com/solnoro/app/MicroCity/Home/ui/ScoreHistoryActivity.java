/*
 * Shows the coin reward history. initView starts one request to the Reward_list endpoint, and the
 * result either fills the list through a new HistoryAdapter or shows the empty-text view. A
 * progress dialog covers the request and is hidden in onPreResult before onResult runs.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.HistoryAdapter;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Reward;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多微币记录界面
 * 
 */
public class ScoreHistoryActivity extends MicroCommunityActivity {

	HistoryAdapter adapter;
	ListView listview;
	TextView history_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_history);
		setLeftTitle("更多微币记录");
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.history_List);
		history_empty = (TextView) findViewById(R.id.history_empty);
		new Asyn().execute();
	}

	/**
	 * Paired with MobclickAgent.onPause below so Umeng analytics records when this screen is
	 * visible.
	 */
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
			showDialog(ScoreHistoryActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... arg0)
				throws AppException {
			// Sent with an empty map, so the request carries no page or filter fields.
			Map<String, String> map = new HashMap<String, String>();
			return mApplication.task.CommonPost(URLs.Option.Reward_list, map,
					Reward.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object object) {
			super.onResult(what, object);
			Result<Reward> re = (Result<Reward>) object;
			// A type of 1 hides the empty view even if re.list has no items. Any other type leaves
			// the list without an adapter and shows the empty view.
			if (re.getType() == 1) {
				history_empty.setVisibility(View.GONE);
				adapter = new HistoryAdapter(ScoreHistoryActivity.this, re.list);
				listview.setAdapter(adapter);
			} else {
				history_empty.setVisibility(View.VISIBLE);
			}

		}

	}
}

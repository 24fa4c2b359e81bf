/*
 * Lists goods from the same price-list request as the store goods screen, but sends no store,
 * location, category or sort parameters, ten per page in a pull-to-refresh list. onCreate issues
 * no request itself; the first load is left to the delayed setRefreshing call. The list tag
 * carries the current page: pull-down resets it, pull-up adds one, and onResult reads it back to
 * choose between replacing and extending the adapter.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.HomeListViewAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HomeMoreGoodsListActivity extends MicroCityActivity {
	PullToRefreshListView listView;
	private HomeListViewAdapter mHomeListViewAdapter;
	com.solnoro.app.MicroCity.net.Result<GoodsBean> re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_moregoods);
		setLeftTitle("更多商品");
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.goodsList);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The tag is read from the refreshView argument; String.valueOf handles both the
				// String "1" and the Integer set below, e.g. "1" gives page 2.
				String tag = String.valueOf(refreshView.getTag());
				int page = Integer.parseInt(tag) + 1;
				listView.setTag(page);
				new Asyn().execute(String.valueOf(page));

			}

		});
		// start the first load shortly after the view is shown
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count the pull-to-refresh header row, so position 1 maps to adapter
				// item 0.
				Intent in = new Intent(HomeMoreGoodsListActivity.this,
						GoodsInfoActivity.class);
				in.putExtra("goods_id", mHomeListViewAdapter.getItem(position - 1).getGoods_id());
				startActivity(in);
			}
		});
	}

	class Asyn extends AsyncTask<String, Object> {

		/**
		 * No progress dialog is shown here; the pull indicator is the only feedback.
		 */
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// The what code is ignored; every request is the list request, with params[0] as the
			// page number.
			Map<String, String> map = new HashMap<String,String>();
			map.put("PageIndex", params[0]);
			map.put("PageSize", "10");
			return mApplication.task.CommonPost(URLs.Option.getspecial_priceList, map, GoodsBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			re = (com.solnoro.app.MicroCity.net.Result<GoodsBean>) result;
			// Type 1 is treated as success.
			if (re.getType() == 1) {
				int page = StringUtils.toInt(listView.getTag());
				// Page 1 clears the old adapter and installs a new one. A later page appends its
				// items, or creates the adapter if none exists yet, and an empty later page only
				// refreshes the view.
				if (page == 1) {
					if (mHomeListViewAdapter != null) {
						mHomeListViewAdapter.clear();
					}

					mHomeListViewAdapter = new HomeListViewAdapter(HomeMoreGoodsListActivity.this, re.list);
					listView.setAdapter(mHomeListViewAdapter);
					listView.onRefreshComplete();
				} else {
					if (mHomeListViewAdapter == null) {
						mHomeListViewAdapter = new HomeListViewAdapter(HomeMoreGoodsListActivity.this, re.list);
						listView.setAdapter(mHomeListViewAdapter);
						listView.onRefreshComplete();
					} else if (re.list.size() > 0) {
						mHomeListViewAdapter.addAll(re.list);
						mHomeListViewAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						mHomeListViewAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}
			} else {
				// On failure the loaded rows stay and no message is shown; the page number is
				// stepped back so the same page is asked for again, and the indicator is stopped.
				int page = StringUtils.toInt(listView.getTag());
				// If the tag reads as 1, this leaves 0, so the next pull-up asks for page 1 again.
				listView.setTag(page - 1);
				listView.onRefreshComplete();
			}
		}
	}
	@Override
    public void onResume() {
		super.onResume(); 
        MobclickAgent.onResume(HomeMoreGoodsListActivity.this);
    }
    @Override
    public void onPause() {
		super.onPause();
        MobclickAgent.onPause(HomeMoreGoodsListActivity.this);
    }
}

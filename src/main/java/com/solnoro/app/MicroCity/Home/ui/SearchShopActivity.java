/*
 * Searches stores by the keyword passed in the "keyword" extra, loading ten results per page from
 * the GET_Hot_Shop endpoint into a pull-to-refresh list that can be pulled both ways. The list's
 * tag holds the current page: pull-down and the first load set it to 1, and pull-up raises it
 * before the request. onResult reads it to either replace the adapter or append, and lowers it
 * again when a request fails. Tapping a row opens the seller page for that store.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.SellerListAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商家界面
 * 
 */
public class SearchShopActivity extends MicroCityActivity {

	private SellerListAdapter mAdapter;
	private PullToRefreshListView listView;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		setLeftTitle("搜索商家");

		keyword = getIntent().getStringExtra("keyword");

		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int page = Integer.parseInt(listView.getTag().toString()) + 1;
				// The tag is stored here as an Integer but as the string "1" elsewhere; every
				// reader parses it through toString, so either form works.
				listView.setTag(page);
				new Asyn().execute(String.valueOf(page));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 - 1 turns the clicked row into the adapter index, so row 1 maps to the
				// first store.
				startActivity(new Intent(SearchShopActivity.this,
						SellerInfoActivity.class).putExtra("store_id",
						mAdapter.getItem(arg2 - 1).getStore_id()));
			}
		});
		// the result handler reads the current page from the list's tag
		listView.setTag("1");
		new Asyn().execute("1");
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
			showDialog(SearchShopActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PageIndex", params[0]);
			map.put("PageSize", "10");
			// The same keyword is sent with every page, so paging stays within one search.
			map.put("Keyword", keyword);
			return mApplication.task.CommonPost(URLs.Option.GET_Hot_Shop, map,
					SellerBean.class.getSimpleName());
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
			Result<SellerBean> re = (Result<SellerBean>) object;
			if (re.getType() == 1) {
				int page = Integer.parseInt(listView.getTag().toString());
				if (page == 1) {
					if (mAdapter != null)
						mAdapter.clear();
					mAdapter = new SellerListAdapter(mActivity, re.list);
					listView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					if (re.list.size() > 0) {
						mAdapter.addAll(re.list);
					}
				}
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else {
				int page = Integer.parseInt(listView.getTag().toString());
				// On failure the page is rolled back. For example, a pull-up from tag 2 sets 3 and
				// requests page 3; if that fails, the tag returns to 2, so the next pull-up asks
				// for page 3 again.
				listView.setTag(page - 1);
				listView.onRefreshComplete();
			}
		}

	}

}

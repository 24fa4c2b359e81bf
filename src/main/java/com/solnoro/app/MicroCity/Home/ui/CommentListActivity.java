/*
 * Shows a paged list of comments for either a store or a goods item, picked from the launching
 * intent: a non-empty store_id selects the seller request, otherwise goods_id is sent. onCreate
 * sets up a pull-to-refresh list and asks for page 1. Pull-down asks for page 1 again, and pull-up
 * raises the page number before asking. Each request runs in the inner Asyn task: doInBackground
 * posts the page parameters and onResult either rebuilds the adapter or appends rows, ending the
 * refresh indicator in every branch. The listeners and onResult share the list's tag, so it must
 * hold a parseable integer before any pull.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.CommentAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CommentBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends MicroCityActivity {

	/**
	 * Request codes passed to Asyn as what and switched on in both doInBackground and onResult.
	 */
	private final static int GetGoodsCommentList = 0;

	private final static int GetSellerCommentList = 1;

	/**
	 * Goods id from the intent, sent only when store_id is empty.
	 */
	String id = "";

	String store_id = "";

	private CommentAdapter mAdapter;

	private PullToRefreshListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		this.setLeftTitle("评价");
		id = getIntent().getStringExtra("goods_id");
		store_id = getIntent().getStringExtra("store_id");
		listview = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH lets the user pull down to reload and pull up to load the next page.
		listview.setMode(Mode.BOTH);
		// the list's tag holds the current page index
		listview.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				listview.setTag("1");
				if (!StringUtils.isEmptyOrNull(store_id)) {
					new Asyn().execute(GetSellerCommentList, "1");
				} else {
					new Asyn().execute(GetGoodsCommentList, "1");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// The tag is the String "1" after a reset but an Integer after an increment, so it
				// goes through toString before parsing; e.g. "1" becomes Integer 2, and the next
				// pull-up parses "2" and asks for 3.
				int i = Integer.parseInt(listview.getTag().toString());
				i = i + 1;
				listview.setTag(i);
				if (!StringUtils.isEmptyOrNull(store_id)) {
					new Asyn().execute(GetSellerCommentList, String.valueOf(i));
				} else {

					new Asyn().execute(GetGoodsCommentList, String.valueOf(i));
				}

			}
		});
		// Set before the first request so onResult can parse it when page 1 arrives.
		listview.setTag("1");
		if (!StringUtils.isEmptyOrNull(store_id)) {
			new Asyn().execute(GetSellerCommentList, "1");
		} else {
			new Asyn().execute(GetGoodsCommentList, "1");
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
	 * Runs one request per execute call; the first argument is the request code and the second is
	 * the page index string.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {

			case GetGoodsCommentList:
				Map<String, String> map = new HashMap<String, String>();
				map.put("goods_id", id);
				map.put("main_table_name", "goods");
				// Pages are a fixed 10 rows; PageIndex is the 1-based page string from the caller.
				map.put("PageSize", "10");
				map.put("PageIndex", params[0]);

				// The simple name of CommentBean tells CommonPost which type the response holds.
				obj = mApplication.task.CommonPost(
						URLs.Option.get_GoodsComment, map,
						CommentBean.class.getSimpleName());
				break;
			case GetSellerCommentList:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("store_id", store_id);
				map2.put("main_table_name", "store");
				map2.put("PageIndex", params[0]);
				map2.put("PageSize", "10");
				obj = mApplication.task.CommonPost(
						URLs.Option.GetSellerCommentList, map2,
						CommentBean.class.getSimpleName());
				break;

			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {

			case GetGoodsCommentList:
				com.solnoro.app.MicroCity.net.Result<CommentBean> res = (com.solnoro.app.MicroCity.net.Result<CommentBean>) result;
				// A type of 1 counts as success; any other value goes to the failure branch.
				if (res.getType() == 1) {
					// The tag is read when the result arrives, not when the request was sent. Page
					// 1, or any page while no adapter exists yet, replaces the adapter; later pages
					// append to it.
					int i = Integer.parseInt(listview.getTag().toString());
					if (i == 1 || mAdapter == null) {
						if (mAdapter != null)
							mAdapter.clear();
						mAdapter = new CommentAdapter(
								CommentListActivity.this, res.list);
						listview.setAdapter(mAdapter);
						listview.onRefreshComplete();
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty later page leaves the rows unchanged but keeps the raised tag,
						// so the next pull-up asks for the page after it.
						if (res.list.size() > 0) {
							mAdapter.addAll(res.list);
							mAdapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						} else {
							mAdapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						}
					}
				} else {
					// A failed later page steps the tag back so the next pull-up asks for it again.
					int i = Integer.parseInt(listview.getTag().toString());
					// Page 1 is never stepped below 1; e.g. a failed page 3 leaves the tag at 2,
					// and the next pull-up asks for 3 again.
					if (i > 1)
						listview.setTag(i - 1);
					listview.onRefreshComplete();
				}
				break;

			// Handled exactly like the goods branch, using the seller result.
			case GetSellerCommentList:
				com.solnoro.app.MicroCity.net.Result<CommentBean> res1 = (com.solnoro.app.MicroCity.net.Result<CommentBean>) result;
				if (res1.getType() == 1) {
					int i = Integer.parseInt(listview.getTag().toString());
					if (i == 1 || mAdapter == null) {
						if (mAdapter != null)
							mAdapter.clear();
						mAdapter = new CommentAdapter(
								CommentListActivity.this, res1.list);
						listview.setAdapter(mAdapter);
						listview.onRefreshComplete();
						mAdapter.notifyDataSetChanged();
					} else {
						if (res1.list.size() > 0) {
							mAdapter.addAll(res1.list);
							mAdapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						} else {
							mAdapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						}
					}
				} else {
					// A failed later page steps the tag back so the next pull-up asks for it again.
					int i = Integer.parseInt(listview.getTag().toString());
					if (i > 1)
						listview.setTag(i - 1);
					listview.onRefreshComplete();
				}
				break;

			}
		}
	}
}

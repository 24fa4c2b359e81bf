/*
 * Lists recommended same-city friends and lets the user send them friend requests. The list is
 * requested on creation and again on every pull-down refresh. onResult rebuilds the adapter only
 * when the list view's tag reads as 1, and a refresh sets that tag before it fires. Tapping a row
 * opens FriendInfoActivity. The adapter's add action calls DoAddFriend, which sends a request and
 * only shows a message with the outcome, leaving the list unchanged. Each request shows a progress
 * dialog that onPreResult hides.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.AddFriendAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.FriendBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 同城好友添加
 */
public class SameCityFriendActivity extends MicroCityActivity implements AddFriendAdapter.OnAddFriendClickListener {
	/**
	 * Request codes passed as the first argument to Asyn.execute and switched on in doInBackground
	 * and onResult.
	 */
	private static final int GetSearchList = 0;
	private static final int SendAddFriend = 1;

	private PullToRefreshListView friend_list;
	private AddFriendAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.same_city_friend_layout);
		setLeftTitle("同城好友推荐");

		initView();
		initData();
	}

	private void initView() {
		friend_list = (PullToRefreshListView) findViewById(R.id.friend_list);
		// Only pull-down refresh is enabled, and the list request carries no page number.
		friend_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		friend_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The tag marks a first-page reload; onResult reads it back with StringUtils.toInt
				// and rebuilds the adapter only when it equals 1.
				friend_list.setTag("1");
				new Asyn().execute(GetSearchList);
			}
		});
		friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies position 0
				startActivity(new Intent(SameCityFriendActivity.this, FriendInfoActivity.class).putExtra("bean",
						mAdapter.getItem(position - 1)).putExtra("type", "add"));
			}
		});
	}

	private void initData() {
		new Asyn().execute(GetSearchList);
	}

	@Override
	public void DoAddFriend(int position) {
		// Uses the adapter's own index with no header offset, unlike the row click, and sends that
		// member_id as friend_id.
		new Asyn().execute(SendAddFriend, mAdapter.getItem(position).getMember_id());
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(SameCityFriendActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetSearchList:
				map = new HashMap<String, String>();
				// Keyword is always sent empty from this screen.
				map.put("Keyword", "");
				obj = mApplication.task.CommonPost(URLs.Option.GetSearchFriendList, map,
						FriendBean.class.getSimpleName());
				break;
			case SendAddFriend:
				map = new HashMap<String, String>();
				map.put("friend_id", params[0]);
				// Unlike the accept call on the new-friends screen, only friend_id is sent here,
				// with no status.
				obj = mApplication.task
						.CommonPost(URLs.Option.SendAddFriendRequest, map, BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}

			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what) {
			case GetSearchList:
				Result<FriendBean> re1 = (Result<FriendBean>) result;
				if (re1.getType() == 1) {
					friend_list.setVisibility(View.VISIBLE);
					// Only page 1 is handled: any old adapter is cleared and a new one is built
					// from re1.list.
					int page = StringUtils.toInt(friend_list.getTag());
					if (page == 1) {
						if (mAdapter != null) {
							mAdapter.clear();
						}
						mAdapter = new AddFriendAdapter(mActivity, re1.list);
						friend_list.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						// Ends the pull-to-refresh animation; the failure branch below calls it
						// too.
						friend_list.onRefreshComplete();
						// The listener is attached again to each new adapter, because every reload
						// creates a fresh one.
						mAdapter.SetOnAddFriendClickListener(SameCityFriendActivity.this);
					}
				} else {
					showText(re1.getMsg());
					friend_list.onRefreshComplete();
				}
				break;
			case SendAddFriend:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if (re2.getType() == 1) {
					// Success only confirms that the request went out; the row stays in the list.
					showText("请求已发送");
				} else {
					showText(re2.getMsg());
				}
				break;
			default:
				break;
			}
		}
	}
}

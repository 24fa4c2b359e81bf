/*
 * Shows incoming friend requests and lets the user accept them. On create it starts a background
 * request for the request list. The result either fills the ListView through an
 * AgreeAddFriendAdapter or shows an empty-state layout; tapping that layout opens
 * AddFriendActivity and closes this screen. Accepting a request runs from the adapter's
 * DoAddFriend callback into a second background request. The tapped position is kept in index so
 * that, on success, onResult removes that entry from re1.list and refreshes the adapter. Each
 * request shows a progress dialog that onPreResult hides again.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.AgreeAddFriendAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.FriendBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 新朋友
 */
public class NewFriendActivity extends MicroCityActivity implements View.OnClickListener,
		AgreeAddFriendAdapter.OnAddFriendListener {
	/**
	 * Request codes passed as the first argument to Asyn.execute and switched on in both
	 * doInBackground and onResult.
	 */
	private static final int GetAddFriendList = 0;
	private static final int AgreeAddFriend = 1;

	private ListView mlistView;
	private AgreeAddFriendAdapter mAdapter;
	/**
	 * Empty-state view, shown in place of the list when a successful reply has no entries; it is
	 * also the click target that leads to AddFriendActivity.
	 */
	private RelativeLayout layout_none;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_friend_layout);
		setLeftTitle("新朋友");

		mlistView = (ListView) findViewById(R.id.listView);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the requester's profile with type "agree"; the click position is used
				// directly as the adapter index.
				startActivity(new Intent(NewFriendActivity.this, FriendInfoActivity.class).putExtra("bean",
						mAdapter.getItem(position)).putExtra("type", "agree"));
			}
		});
		layout_none = (RelativeLayout) findViewById(R.id.layout_none);
		layout_none.setOnClickListener(this);

		// The request list is loaded only here, once per creation of the activity.
		new Asyn().execute(GetAddFriendList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_none:
			startActivity(new Intent(this, AddFriendActivity.class));
			// Finishing here means pressing back in AddFriendActivity does not return to this
			// screen.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void DoAddFriend(int position) {
		// Remembered for onResult, which removes this row after a successful accept; only the most
		// recent position is kept.
		index = position;
		// The requester's member_id goes in as params[0], which doInBackground sends as friend_id.
		new Asyn().execute(AgreeAddFriend, mAdapter.getItem(position).getMember_id());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	int index;

	/**
	 * Kept from the list load so the accept branch can remove the accepted entry from re1.list and
	 * then notify the adapter that was built from that list.
	 */
	com.solnoro.app.MicroCity.net.Result<FriendBean> re1;

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Every request shows a progress dialog first, and onPreResult hides it again.
			showDialog(NewFriendActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetAddFriendList:
				map = new HashMap<String, String>();
				// The list request sends an empty parameter map, and onResult casts its result to
				// Result<FriendBean>.
				obj = mApplication.task.CommonPost(URLs.Option.GetRequestList, map, FriendBean.class.getSimpleName());
				break;
			case AgreeAddFriend:
				map = new HashMap<String, String>();
				map.put("friend_id", params[0]);
				// Status "1" is the value this screen sends along with friend_id when accepting.
				map.put("status", "1");
				obj = mApplication.task.CommonPost(URLs.Option.UpdataStatus, map, BaseBean.class.getSimpleName());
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
			case GetAddFriendList:
				re1 = (Result<FriendBean>) result;
				// A type of 1 counts as success; any other type only shows the message carried in
				// the result.
				if (re1.getType() == 1) {
					// A successful but empty list switches to the empty-state layout rather than
					// showing a blank list.
					if (re1.list.size() > 0) {
						mlistView.setVisibility(View.VISIBLE);
						layout_none.setVisibility(View.GONE);
						mAdapter = new AgreeAddFriendAdapter(mActivity, re1.list);
						mlistView.setAdapter(mAdapter);
						// The listener is attached only after the adapter is built, so accept
						// callbacks can come only from a shown list.
						mAdapter.setOnAddFriendListener(NewFriendActivity.this);
					} else {
						mlistView.setVisibility(View.GONE);
						layout_none.setVisibility(View.VISIBLE);
					}
				} else {
					showText(re1.getMsg());
				}
				break;
			case AgreeAddFriend:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if (re2.getType() == 1) {
					// Removes by index, since index is an int; for example, accepting position 2
					// of three entries leaves positions 0 and 1.
					re1.list.remove(index);
					mAdapter.notifyDataSetChanged();
					showText("添加成功");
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

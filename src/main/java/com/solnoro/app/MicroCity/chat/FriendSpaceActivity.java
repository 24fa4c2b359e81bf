/*
 * Lists one member's space posts in a pull-to-refresh list, ten per page. The current page number
 * lives in the list view's tag: pull-down sets it to "1", pull-up increments it, and onResult
 * reads it back to decide whether to replace or append, stepping it back when a later page fails.
 * A refresh starts by itself 500 ms after creation, so the first page loads without the user
 * pulling. A photo path returned under request code 1 is handed to the adapter.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.FriendSpaceAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSpaceActivity extends MicroCityActivity {
	FriendSpaceAdapter adapter;
	List<SpaceBean> listData;
	private PullToRefreshListView listView;
	/**
	 * Id of the space's owner from the "member_id" extra; sent with every page request and given
	 * to the adapter.
	 */
	String member_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_space_layout);
		setLeftTitle("空间");
		member_id=getIntent().getStringExtra("member_id");
		Log.e("member_id_FriendSpaceActivity", member_id);
		initView();		
	}


	private void initView(){
		listView=(PullToRefreshListView)findViewById(R.id.FriendsList);
		// BOTH enables pull-down for reloading from page 1 and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag is written before the request so that onResult sees page 1 and rebuilds
				// the list.
				listView.setTag("1");
				new Asyn().execute("1");

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag holds either the String "1" or an Integer, so it is read through
				// String.valueOf. Example: tag 2 requests page 3 and stores 3; if page 3 fails,
				// onResult steps it back to 2.
				String pageIndex = String.valueOf(refreshView.getTag());
				int index = Integer.parseInt(pageIndex);
				index++;
				listView.setTag(index);
				new Asyn().execute(String.valueOf(index));

			}
		});
		// Shows the refresh header and starts the first load half a second after creation.
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
		
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no data are ignored.
		if (data != null) {
			switch (requestCode) {
			case 1:
				String path = data.getStringExtra("photo_path");
				// A photo path from an activity started with request code 1 goes to the adapter,
				// and the list is redrawn.
				adapter.setPath(path);
				adapter.notifyDataSetChanged();
				break;
			default:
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

	class Asyn extends AsyncTask<String, Object>{


		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map=new HashMap<String, String>();
			map.put("member_id", member_id);
			// The page index comes straight from execute's argument; the size is fixed at 10 per
			// page.
			map.put("PageIndex", params[0]);
			map.put("PageSize", "10");
			return  MicroBaseApplication.mApplication.task.CommonPostSpaceFriends(URLs.Option.GetMySpaceList, map, SpaceBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<SpaceBean> re = (Result<SpaceBean>) result;
			if (re.getType() == 1) {
				// A type of 1 means the page came back.
				int index = StringUtils.toInt(listView.getTag());

				// Page 1, or any page while nothing is loaded yet, replaces both the list and the
				// adapter. Later pages append to the existing list.
				if (index == 1 || listData == null) {

					// The old list is emptied before its reference is replaced by the server's
					// list, which the new adapter then wraps.
					if (listData != null)
						listData.clear();
					listData = new ArrayList<SpaceBean>();
					listData=re.list;
					adapter = new FriendSpaceAdapter(FriendSpaceActivity.this,listData,member_id);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();

				} else {
					// An empty later page appends nothing, but the tag keeps the new page number.
					if (re.list.size() > 0) {
						listData.addAll(re.list);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}

			} else {

				int index = StringUtils.toInt(listView.getTag());
				// The empty-list message is set only when the very first page fails with nothing
				// loaded.
				if (index == 1&&listData==null) {
					TextView textView = new TextView(FriendSpaceActivity.this);
					textView.setText("此店主很懒，没有上传空间信息！");
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(18);
					textView.setTextColor(getResources().getColor(R.color.orangered));
					listView.setEmptyView(textView);
				}
				// Example: a failed page 4 puts the tag back to 3, so the next pull-up asks for
				// page 4 again.
				if (index > 1) {
					listView.setTag(index - 1);
				}
				listView.onRefreshComplete();
			}
		}
		
	}
	
	
}

/*
 * Shows two paged lists of community posts in tabs, one for posts the user published and one for
 * posts the user took part in, each a pull-to-refresh list on its own screen of a swipeable
 * layout. Radio buttons and the swipe layout keep each other in step through the buttons' tags,
 * which hold screen indexes. Every pull starts an Asyn task whose request code selects the
 * endpoint and target list. The page number travels as the list's view tag, is read back in
 * onResult to choose between replacing and appending, and is rolled back when the server reports
 * failure.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.InScrollLayout;
import com.solnoro.TbkjBase.widget.InScrollLayout.OnViewChangeListener;
import com.solnoro.app.MicroCity.Adapter.NoteAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 微社区-我的发布
 */
public class MicroCommunityMyPublishActivity extends MicroCityActivity {

	/**
	 * Request codes passed to Asyn; doInBackground and onResult switch on them to choose the
	 * endpoint and the list to fill.
	 */
	private static final int MyPublic = 0;
	private static final int MyJoin = 1;
	
	private RadioGroup radiogroup;
	private InScrollLayout inScroll;

	private PullToRefreshListView listview01;
	private PullToRefreshListView listview02;
	private NoteAdapter mAdapter01;
	private NoteAdapter mAdapter02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_my_publish_layout);
		setLeftTitle("我的动态");
		initView();
		initListener();
	}

	private void initView() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		inScroll = (InScrollLayout) findViewById(R.id.inScroll);

		listview01 = (PullToRefreshListView) findViewById(R.id.listView01);
		listview02 = (PullToRefreshListView) findViewById(R.id.listView02);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		listview01.setMode(Mode.BOTH);
		listview02.setMode(Mode.BOTH);

		listview01.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The list's tag is the last requested page; onResult reads it to tell a reload
				// from an append.
				listview01.setTag("1");
				new Asyn().execute(MyPublic, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The tag may hold the string "1" or an Integer stored by an earlier pull-up, so
				// it goes through String.valueOf before parsing. For example, tag 2 requests page
				// 3 and stores 3.
				String tag = String.valueOf(refreshView.getTag());
				int page = Integer.parseInt(tag) + 1;
				listview01.setTag(page);
				new Asyn().execute(MyPublic, String.valueOf(page));
			}
		});

		listview02.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				listview02.setTag("1");
				new Asyn().execute(MyJoin, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String tag = String.valueOf(refreshView.getTag());
				int page = Integer.parseInt(tag) + 1;
				listview02.setTag(page);
				new Asyn().execute(MyJoin, String.valueOf(page));
			}
		});
		
		// After a 500 ms delay both lists are put into the refreshing state, which begins their
		// first loads without a user gesture.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listview01.setRefreshing();
				listview02.setRefreshing();
			}
		}, 500);
	}

	private void initListener() {
		// Each radio button's tag is the index of the screen it shows; checking a button snaps the
		// layout to that screen.
		for (int i = 0; i < radiogroup.getChildCount(); i++) {
			View v = radiogroup.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								int page = StringUtils.toInt(buttonView.getTag().toString());
								if (isChecked) {
									// There is only a default branch, so every tag value is
									// treated as a screen index.
									switch (page) {

									default:
										inScroll.snapToScreen(page);
										break;
									}
								}
							}
						});
			}
		}
		
		
		// This is the reverse direction: when the user swipes to a screen, the button whose tag
		// equals that index is checked, keeping the tabs in step with swipes.
		inScroll.setOnViewChangeListener(new OnViewChangeListener() {

			@Override
			public void OnViewChange(int whichScreen) {
				
				for (int i = 0 ; i < radiogroup.getChildCount() ; i++) {
					View v = radiogroup.getChildAt(i);
					if (v instanceof RadioButton) {
						if (whichScreen == StringUtils.toInt(v.getTag())) {
							((RadioButton)v).setChecked(true);
						}
					}
				}
			}
		});
	}

	
	/**
	 * Runs one page request per execute call; the first argument is the request code and the
	 * second is the page number as a string.
	 */
	class Asyn extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}
		
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {

			Object obj = null;

			switch (what) {
			case MyPublic:
				Map<String, String> map = new HashMap<String, String>();
				map.put("PageIndex", params[0]);
				// Both lists use a fixed page size of 10 items.
				map.put("PageSize", "10");
				obj = mApplication.task.CommonPostSpace(URLs.Option.GetMySpaceList,
						map, SpaceBean.class.getSimpleName());
				break;
			case MyJoin:
				map = new HashMap<String, String>();
				map.put("PageIndex", params[0]);
				map.put("PageSize", "10");
				obj = mApplication.task.CommonPostSpace(URLs.Option.my_participation,
						map, SpaceBean.class.getSimpleName());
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
			case MyPublic:
				Result<SpaceBean> re = (Result<SpaceBean>) result;
				// Type 1 means success; anything else steps the page back, shows the server
				// message and ends the refresh.
				if (re.getType() == 1) {

					int page = StringUtils.toInt(listview01.getTag());

					// A first page, or the first response before any adapter exists, replaces the
					// whole list with a new adapter; later pages are appended to the existing
					// adapter.
					if (page == 1 || mAdapter01 == null) {
						if (mAdapter01 != null) {
							mAdapter01.clear();
						}
						mAdapter01 = new NoteAdapter(MicroCommunityMyPublishActivity.this, re.list);
						listview01.setAdapter(mAdapter01);
						mAdapter01.notifyDataSetChanged();
						listview01.onRefreshComplete();
					}else{
						if (re.list.size() > 0) {
							mAdapter01.addAll(re.list);
							listview01.onRefreshComplete();
							mAdapter01.notifyDataSetChanged();
						}else{
							// An empty later page adds nothing, but the refresh indicator is still
							// ended.
							listview01.onRefreshComplete();
							mAdapter01.notifyDataSetChanged();
						}
					}
				} else {
					// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
					// same page again: if tag 3 fails it becomes 2, and the next pull-up requests
					// 3.
					int page = StringUtils.toInt(listview01.getTag());
					listview01.setTag(page - 1);
					listview01.onRefreshComplete();
					showText(re.getMsg());
				}
				break;
			case MyJoin:
				// Same handling as MyPublic, applied to the participation list and its adapter.
				re = (Result<SpaceBean>) result;
				if (re.getType() == 1) {

					int page = StringUtils.toInt(listview02.getTag());

					if (page == 1 || mAdapter02 == null) {
						if (mAdapter02 != null) {
							mAdapter02.clear();
						}
						mAdapter02 = new NoteAdapter(MicroCommunityMyPublishActivity.this, re.list);
						listview02.setAdapter(mAdapter02);
						mAdapter02.notifyDataSetChanged();
						listview02.onRefreshComplete();
					}else{
						if (re.list.size() > 0) {
							mAdapter02.addAll(re.list);
							mAdapter02.notifyDataSetChanged();
							listview02.onRefreshComplete();
						}else{
							mAdapter02.notifyDataSetChanged();
							listview02.onRefreshComplete();
						}
					}
				} else {
					int page = StringUtils.toInt(listview02.getTag());
					listview02.setTag(page - 1);
					listview02.onRefreshComplete();
					showText(re.getMsg());
				}
				break;
			}
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();  
	    // Reports the session resume to Umeng analytics; it pairs with the call in onPause.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();  
	    MobclickAgent.onPause(this);
	}

	
}

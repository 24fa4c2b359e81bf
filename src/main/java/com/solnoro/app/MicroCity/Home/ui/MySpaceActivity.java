/*
 * Lists the current user's space posts in a pull-to-refresh list, ten per page. The page number
 * lives in the list view's tag. Pull-down sets it to "1", pull-up increments it, and the result
 * handler reads it back to choose between replacing and appending. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, starts a delayed refresh when another
 * screen sends either action. A title button to open the user's store appears only when the stored
 * store id is not "0".
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.SpaceAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *我的空间
 */
public class MySpaceActivity extends MicroCityActivity {

	/**
	 * Recreated on each page-1 load, bound to the freshly returned list.
	 */
	private SpaceAdapter adapter;
	private PullToRefreshListView listView;
	private static final int LIST = 1,GetUser_info = 2;
	/**
	 * Shown in place of the list when a page-1 load fails with nothing, or one item, loaded.
	 */
	LinearLayout layoutEmpty;
	/**
	 * Null until the first successful load; later pages are appended to it.
	 */
	List<SpaceBean> list;
	TextView text_send;
	
	//在自定义的 BroadcastReceiver 中处理收到的广播消息
	
	public static String ACTION_NAME = "request";
	public static String ACTION_REFRESH = "Refresh";
	/**
	 * Both actions start the list's refresh after 500 ms through the listener set in initView.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
				if (action.equals(ACTION_NAME)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setRefreshing();
						}
					}, 500);
					
					
				} else if (action.equals(ACTION_REFRESH)) {
					// The list is unhidden first so the refresh it is about to show is visible.
					if (layoutEmpty.getVisibility() == View.VISIBLE) {
						layoutEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setRefreshing();
						}
					}, 500);
				}
			}
	};

     
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myspace);
		setLeftTitle("我的空间");
		// Registered before the views exist; the receiver only touches them after a 500 ms delay.
		registerBoradcastReceiver();
		   
		initView();
		// Store id "0" means no store, so the right title area is hidden.
		if (!PreferenceHelper.GetStroeId(MySpaceActivity.this).equals("0")) {
			setRightListener(0, "进入店铺", new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(MySpaceActivity.this,SellerInfoActivity.class);
					in.putExtra("store_id", PreferenceHelper.GetStroeId(MySpaceActivity.this));
					startActivity(in);
				}
			});
		}else {
			Right_Layout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initView(){
		listView = (PullToRefreshListView) findViewById(R.id.mySpaceList);
		// BOTH enables pull-down refresh and pull-up paging on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		layoutEmpty = (LinearLayout) findViewById(R.id.empty);
		
		text_send = (TextView) findViewById(R.id.text_send);
		
		text_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MySpaceActivity.this,SpaceCommentActivity.class);
				startActivity(in);
			}
		});


		//从服务器端取数据      
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//下拉刷新
				listView.setTag("1");
				new Asyn().execute(LIST,"1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载更多 
				String tag = String.valueOf(refreshView.getTag());
				// The tag may hold the String "1" or an Integer, so it is turned into text before
				// parsing: "1" gives 2, stored as Integer 2, then 3.
				int page = Integer.parseInt(tag) + 1;
				listView.setTag(page);
				new Asyn().execute(LIST, String.valueOf(page));
			}
		});
		
		
		// The first load is triggered by a programmatic refresh shortly after layout.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}
	
	 // 注册广播  
	 public void registerBoradcastReceiver() {  
	     IntentFilter myIntentFilter = new IntentFilter();  
	     myIntentFilter.addAction(ACTION_NAME);  
	     myIntentFilter.addAction(ACTION_REFRESH);  
	     // 注册广播          
	     registerReceiver(mBroadcastReceiver, myIntentFilter);  
	 }  
	        
	 //删除广播  
	 public void unregisterBoradcastReceiver(){  
	    unregisterReceiver(mBroadcastReceiver);  
	 } 
	
	@Override  
	public void onDestroy() {  
	   super.onDestroy();  
	   // Paired with the registration in onCreate so the receiver does not outlive the activity.
	   unregisterBoradcastReceiver();  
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
	

	Dialog dialog;
	File file;

      

	/**
	 * Unlike the detail screen, no progress dialog is shown; the list's own indicator serves
	 * instead.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)throws AppException {
			Object obj = null;
			switch (what) {
			case LIST:
			{
				Map<String, String> map = new HashMap<String, String>();
				// params[0] is the page number string from the refresh listener; page size is
				// fixed at 10.
				map.put("PageIndex", params[0]);
	            map.put("PageSize", "10");
				obj = mApplication.task.CommonPostSpace(URLs.Option.GetMySpaceList, map,SpaceBean.class.getSimpleName());
			}
			break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case LIST:
			{
				Result<SpaceBean> re = (Result<SpaceBean>) result;
				if (re.getType() == 1) {
					layoutEmpty.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The page is read from the tag as it stands when the result arrives.
					int page = StringUtils.toInt(listView.getTag());
					// Page 1, or any page while no list exists yet, replaces the list and adapter;
					// later pages append to the existing list.
					if (page == 1 || list == null) {
						if (list != null) {
							list.clear();
						}
						list = new ArrayList<SpaceBean>();
						list = re.list;
						adapter = new SpaceAdapter(MySpaceActivity.this, list);
						listView.setAdapter(adapter);
						listView.onRefreshComplete();
					} else {
						// An empty later page leaves the list as is but still ends the pull-up
						// indicator.
						if (re.list.size() > 0) {
							list.addAll(re.list);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						} else {
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}
					}
				} else {
					// On failure the indicator is always cleared. Only a failed page 1 can switch
					// to the empty view, and only when no list exists yet or it holds a single
					// item. A failed later page steps the tag back so the next pull-up asks for it
					// again.
					listView.onRefreshComplete();
					int page = StringUtils.toInt(listView.getTag());
					if (page > 1) {
						listView.setTag(page - 1);
					}
					if (page == 1) {
						if (list == null) {
							layoutEmpty.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						if (list != null && list.size() == 1) {
							layoutEmpty.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
				}
			}
			break;
			default:
				break;
			}
		}
	}
    
	
}

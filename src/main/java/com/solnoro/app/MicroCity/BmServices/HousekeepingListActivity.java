/*
 * Lists housekeeping listings with paging, a keyword search and two filter drop-downs, one for
 * area and one for category. Every list load goes through AsynList, which sends the area, the
 * type, a page size of 10, the page index and the current search text. The page index is kept in
 * the list view's tag: refreshes, searches and filter picks reset it to 1, and each pull-up raises
 * it. The drop-downs are PopupWindows shown below the radio group. Their options are fetched by
 * Asyn the first time a popup opens, and after a successful fetch they are reused from re1 or re2.
 * A sequence counter lets only the latest list request update the adapter.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.HouseKeepingAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.HouseKeepingBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HousekeepingListActivity extends MicroCityActivity implements
		View.OnClickListener {

	private RadioGroup radiogroup;
	private RadioButton rb01, rb02, rb03;
	private EditText edit_search;
	private PullToRefreshListView list;
	/**
	 * Category label from the intent; it is shown on rb02 until the user picks a category.
	 */
	private String txt_classify;

	BmClassifyAreaAdapter adapter01;
	BmClassifyAdapter adapter02;
	ListView listview01,listview02;
	PopupWindow pop01,pop02;
	com.solnoro.app.MicroCity.net.Result<BmClassifyAreaBean> re1;
	com.solnoro.app.MicroCity.net.Result<BmClassifyBean> re2;
	int count1 = 0,count2 = 0,count3 = 0;

	/**
	 * Current filters: area starts empty and type starts as the intent extra, which is null if
	 * absent. Picks in the popups replace both.
	 */
	String area = "";String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jzfw_layout);
		setLeftTitle(R.string.txt_bm_jzfw);
		txt_classify = getIntent().getStringExtra("txt_classify");
		type = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		edit_search = (EditText) findViewById(R.id.edit_search); // 搜索框
		edit_search.setOnKeyListener(onKeyListener);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup); // 地区 job
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);
		rb02.setText(txt_classify + " v");
		rb01.setOnClickListener(HousekeepingListActivity.this);
		rb02.setOnClickListener(HousekeepingListActivity.this);
		rb03.setOnClickListener(HousekeepingListActivity.this);
		
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The tag holds the page number of the last request, either the string "1" or an
				// Integer, so every reader calls toString() before parsing.
				list.setTag("1");
				new AsynList().execute(area,"10","1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With tag 2, page 3 is requested and stored; if page 3 comes back empty, onResult
				// restores 2.
				int page = Integer.parseInt(list.getTag().toString()) + 1;
				list.setTag(page);
				new AsynList().execute(area,"10",String.valueOf(page));
			}
		});
		// After 500 ms, setRefreshing shows the refresh indicator and fires the refresh listener,
		// which performs the first load.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 500);
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Only clearing the box to zero characters reloads page 1, now with no title
				// filter; other edits wait for Enter.
				int index = edit_search.length() ;
				if (index == 0) {
					list.setTag("1");
					new AsynList().execute(area,"10","1");
				}
			}
		});
	}

	// 点击搜索时
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on the key-down of Enter, so the key-up does not start a second search.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// An empty keyword shows a message and sends no request.
				if (!StringUtils.isEmptyOrNull(edit_search.getText().toString())) {
					// 隐藏键盘
					InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					list.setTag("1");				
					new AsynList().execute(area,"10","1");
				}else {
					showText("关键字不能未空");
				}
				// Returning true consumes the Enter press so the EditText does not also handle it.
				return true;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb01:
			// Each radio button toggles its own popup and dismisses the other one, so these clicks
			// never leave both shown.
			if ((pop01 != null) && pop01.isShowing()) {
				pop01.dismiss();
			}else {
				initPopWindow01();
			}
			if (pop02 != null) {
				pop02.dismiss();
			}
			break;
		case R.id.rb02:
			if ((pop02 != null) && pop02.isShowing()) {
				pop02.dismiss();
			}else {
				initPopWindow02();
			}
			if (pop01 != null) {
				pop01.dismiss();
			}
			break;
		}
	}
	
	
	private void initPopWindow01() {
		// A new popup and list view are built each time the popup opens, anchored 2 px below the
		// radio group.
		View popview = LayoutInflater.from(HousekeepingListActivity.this).inflate(R.layout.bm_popupwindow_layout, null);
		pop01 = new PopupWindow(popview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop01.showAsDropDown(radiogroup, 0, 2);
		listview01 = (ListView) popview.findViewById(R.id.listView);
		// adapter01 stays null until an area fetch succeeds. While it is null, Asyn loads the
		// areas and onResult binds them to this listview01. Otherwise the cached re1 list is bound
		// to the new list view.
		if (adapter01 == null) {
			new Asyn().execute(Area);
		}else {
			adapter01 = new BmClassifyAreaAdapter(HousekeepingListActivity.this, re1.list);
			listview01.setAdapter(adapter01);
		}
		// A touch reaching the popup's root dismisses it and clears pop01; returning false leaves
		// the event to the other handlers.
		popview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != pop01 && pop01.isShowing()) {
					pop01.dismiss();
					pop01 = null;
				}
				return false;
			}
		});
		listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an area stores its id for later requests, shows its name on rb01 and
				// reloads the list from page 1.
				area = adapter01.getItem(position).getArea_id();
				rb01.setText(adapter01.getItem(position).getArea_name()+" v");
				list.setTag("1");			
				new AsynList().execute(area,"10","1");
				pop01.dismiss();
			}
		});
	}
	
	private void initPopWindow02() {
		View popview = LayoutInflater.from(HousekeepingListActivity.this).inflate(R.layout.bm_popupwindow_layout, null);
		pop02 = new PopupWindow(popview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop02.showAsDropDown(radiogroup, 0, 2);
		listview02 = (ListView) popview.findViewById(R.id.listView);
		// Same caching as the area popup: Job is fetched until adapter02 exists, then re2 is
		// reused.
		if (adapter02 == null) {
			new Asyn().execute(Job);
		}else {
			adapter02 = new BmClassifyAdapter(HousekeepingListActivity.this, re2.list);
			listview02.setAdapter(adapter02);
		}
		popview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != pop02 && pop02.isShowing()) {
					pop02.dismiss();
					pop02 = null;
				}
				return false;
			}
		});
		listview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// AsynList reads type during its background work, so the chosen category id
				// applies to this load and to every later one.
				type = adapter02.getItem(position).getId();
				rb02.setText(adapter02.getItem(position).getThe_name()+" v");
				list.setTag("1");			
				new AsynList().execute(area,"10","1");
				pop02.dismiss();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(HousekeepingListActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(HousekeepingListActivity.this);
	}
	
	/**
	 * Request ids for Asyn: Area loads the area options and Job loads the category options; both
	 * requests send an empty parameter map.
	 */
	public static final int Area = 1;
	public static final int Job = 2;
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(HousekeepingListActivity.this);
		}
		@Override
		protected Object doInBackground(int what, String... params)throws AppException {
			Object obj = null;
			Map<String, String> map;
			switch (what) {
			case Area:
				map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Area, map, BmClassifyAreaBean.class.getSimpleName());
				break;
			case Job:
				map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Job, map, BmClassifyBean.class.getSimpleName());
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hides the dialog from onPreExecute whatever isSuccess is.
			hideDialog();
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Area:
				re1 = (com.solnoro.app.MicroCity.net.Result<BmClassifyAreaBean>) result;
				// Only a type-1 reply creates the adapter; after a failure adapter01 stays null,
				// so the next opening of the popup fetches again.
				if (re1.getType() == 1) {
					adapter01 = new BmClassifyAreaAdapter(HousekeepingListActivity.this, re1.list);
					listview01.setAdapter(adapter01);
				}
				break;
			case Job:
				re2 = (com.solnoro.app.MicroCity.net.Result<BmClassifyBean>) result;
				// Same rule for categories: on failure adapter02 stays null and the next opening
				// fetches again.
				if (re2.getType() == 1) {
					adapter02 = new BmClassifyAdapter(HousekeepingListActivity.this, re2.list);
					listview02.setAdapter(adapter02);
				}
				break;
			}
		}
	}
	
	
	
	//listView列表数据
	private HouseKeepingAdapter mAdapter;
	/**
	 * Counts the list requests started; each AsynList takes the next value when it is constructed.
	 */
	private int listRequestSeq;
	class AsynList extends AsyncTask<String, Object>{
		/**
		 * Assigned when the task object is created, so the third task created gets 3.
		 */
		private final int seq = ++listRequestSeq;
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// A pull gesture already shows the list's own indicator, so the dialog appears only
			// for loads started by search, filter picks or clearing the box.
			if (!list.isRefreshing()) {
				showDialog(HousekeepingListActivity.this);
			}
		}
		@Override
		protected Object doInBackground(int what, String... params)throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// area and the page values are fixed when execute is called, while type and the search
			// text are read when the background work runs.
			map.put("area", params[0]);
			map.put("type", type);
			map.put("PageSize", params[1]);
			map.put("PageIndex", params[2]);
			map.put("title", edit_search.getText().toString());
			return mApplication.task.CommonPost(URLs.Option.HouseKeeping_List, map, HouseKeepingBean.class.getSimpleName());
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Only the most recently started list request updates the list.
			if (seq != listRequestSeq) {
				// Suppose a pull-down starts request 3 and a filter pick starts request 4 before 3
				// returns. Since 3 != 4, the reply to request 3 is dropped.
				return;
			}
			com.solnoro.app.MicroCity.net.Result<HouseKeepingBean> reList = (com.solnoro.app.MicroCity.net.Result<HouseKeepingBean>) result;
			// On success, the page number in the tag decides whether the items replace or extend
			// the list.
			if (reList.getType() == 1) {
				int page = Integer.parseInt(list.getTag().toString());
				// Page 1 replaces the contents: the old adapter is cleared and a new one is built
				// on the fresh items.
				if (page == 1) {
					if (mAdapter != null) {
						mAdapter.clear();
					}
					mAdapter = new HouseKeepingAdapter(HousekeepingListActivity.this, reList.list);
					list.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					list.onRefreshComplete();
				}else {
					// A later page that has items is appended, or becomes the adapter if none
					// exists yet.
					if (reList.list.size()>0) {
						if (mAdapter == null) {
							mAdapter = new HouseKeepingAdapter(HousekeepingListActivity.this, reList.list);
							list.setAdapter(mAdapter);
						}else {
							mAdapter.addAll(reList.list);
						}
						mAdapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}else {
						// An empty later page means there is no more data. The tag steps back one
						// so the next pull-up asks for the same page: tag 3 becomes 2, and the
						// next pull requests 3 again.
						list.setTag(page - 1);
						list.onRefreshComplete();
					}
				}
			}else {
				// On a failed reply the indicator is stopped, a page above 1 is rolled back so it
				// can be requested again, and a failed first page empties the shown list.
				list.onRefreshComplete();
				int page = Integer.parseInt(list.getTag().toString());
				if (page > 1) {
					list.setTag(page - 1);
				}
				if (mAdapter != null && page == 1) {
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}

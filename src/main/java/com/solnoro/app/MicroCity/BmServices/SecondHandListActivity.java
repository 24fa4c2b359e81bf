/*
 * Shows a paged, filterable list of second-hand items. Four radio buttons each open a drop-down
 * popup of options (area, category, price, audience), fetched once by Asyn and then cached.
 * Picking an option, pressing Enter in the search box, clearing that box, or pulling down all
 * reload page 1 through AsynList, and pulling up asks for the next page. The list view's tag
 * carries the current page index, and AsynList uses it to drop responses that a newer request has
 * overtaken.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.SecondHandAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.SecondHandBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 二手物品列表
 * 
 */
public class SecondHandListActivity extends MicroCityActivity implements OnClickListener {
	private RadioGroup radiogroup;
	private EditText edit_search;
	private RadioButton rb01, rb02, rb03, rb04;
	/**
	 * The tag on this list holds the page index last requested, as the string "1" or an Integer.
	 * Every AsynList reads it in its field initializer, so each caller sets the tag before
	 * creating the task.
	 */
	private PullToRefreshListView list;
	private SecondHandAdapter mAdapter;
	private String txt_classify;

	/**
	 * A popup is inflated again on every open. A touch on its content dismisses it and sets the
	 * field to null, which is why every use checks for null first.
	 */
	PopupWindow pop01, pop02, pop03, pop04;
	// 区域
	Result<BmClassifyAreaBean> re1;
	/**
	 * This adapter is set only after a successful area fetch. Once it is set, later opens rebuild
	 * the adapter from the cached re1 list instead of fetching again.
	 */
	BmClassifyAreaAdapter adapter01;
	// 类别
	Result<BmClassifyBean> re2;
	BmClassifyAdapter adapter02;
	// 价格
	Result<BmClassifyBean> re3;
	BmClassifyAdapter adapter03;
	// 适用人群
	Result<BmClassifyBean> re4;
	BmClassifyAdapter adapter04;

	Result<SecondHandBean> reList;

	ListView listview01, listview02, listview03, listview04;
	/**
	 * These codes double as the what value that Asyn switches on in doInBackground and onResult.
	 */
	public final static int AREA = 1;
	public final static int Classify = 2;
	public final static int Price = 3;
	public final static int Person = 4;
	int count1 = 0, count2 = 0, count3 = 0, count4 = 0;

	/**
	 * These are the filter values sent with every list request. Each popup selection overwrites
	 * one of them, and type may start out as the value from the launching intent.
	 */
	String area = "", type = "", price = "", person = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_layout);
		setLeftTitle(R.string.txt_bm_eswp);
		// The category button shows txt_classify, and the type extra becomes the starting category
		// filter, so the first load is already filtered.
		txt_classify = getIntent().getStringExtra("txt_classify");
		type = getIntent().getStringExtra("type");
		Log.e("txt_classify", txt_classify);
		initView();
	}

	private void initView() {
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setOnKeyListener(onKeyListener);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);
		rb04 = (RadioButton) findViewById(R.id.rb04);
		rb01.setOnClickListener(this);
		rb02.setOnClickListener(this);
		rb03.setOnClickListener(this);
		rb04.setOnClickListener(this);

		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(Mode.BOTH);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, SecondHandInfoActivity.class);
				// the pull-to-refresh header occupies position 0
				intent.putExtra("sh_id", mAdapter.getItem(position - 1).getSh_id());
				startActivity(intent);
			}
		});
		rb02.setText(txt_classify + "∨");
		// The programmatic refresh fires the refresh listener, and that listener starts the first
		// page-1 load and sets the tag. The 500 ms delay gives the layout time to attach first.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				list.setRefreshing();
			}
		}, 500);

		list.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down always restarts at page 1. AsynList's page-1 branch then replaces
				// the rows instead of appending to them.
				list.setTag("1");
				new AsynList().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page is derived from the tag. For example, after page 1 has loaded, a
				// pull-up sets the tag to 2 and requests "2". A failed request steps the tag back
				// in AsynList.onResult.
				int n = Integer.parseInt(list.getTag().toString()) + 1;
				list.setTag(n);
				new AsynList().execute(String.valueOf(n));
			}

		});

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box reloads page 1 with an empty title, so the unsearched
				// list comes back without pressing Enter.
				int n = edit_search.length();
				if (n == 0) {
					list.setTag("1");
					new AsynList().execute("1");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each button toggles its own popup and dismisses the other three, so at most one
		// drop-down is open at a time.
		switch (v.getId()) {
		case R.id.rb01:
			if (pop01 != null && pop01.isShowing()) {
				pop01.dismiss();
			} else {
				initPopWindow01();
			}
			if (pop02 != null) {
				pop02.dismiss();
			}
			if (pop03 != null) {
				pop03.dismiss();
			}
			if (pop04 != null) {
				pop04.dismiss();
			}
			break;

		case R.id.rb02:
			if (pop02 != null && pop02.isShowing()) {
				pop02.dismiss();
			} else {
				initPopWindow02();
			}

			if (pop01 != null) {
				pop01.dismiss();
			}
			if (pop03 != null) {
				pop03.dismiss();
			}
			if (pop04 != null) {
				pop04.dismiss();
			}
			break;

		case R.id.rb03:
			if (pop03 != null && pop03.isShowing()) {
				pop03.dismiss();
			} else {
				initPopWindow03();
			}
			if (pop01 != null) {
				pop01.dismiss();
			}
			if (pop02 != null) {
				pop02.dismiss();
			}
			if (pop04 != null) {
				pop04.dismiss();
			}
			break;

		case R.id.rb04:
			if (pop04 != null && pop04.isShowing()) {
				pop04.dismiss();
			} else {
				initPopWindow04();
			}
			if (pop01 != null) {
				pop01.dismiss();
			}
			if (pop02 != null) {
				pop02.dismiss();
			}
			if (pop03 != null) {
				pop03.dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化区域PopWindow
	 */
	private void initPopWindow01() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		// The last argument makes the popup focusable, so it takes touches and back presses while
		// it is shown.
		pop01 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		pop01.showAsDropDown(radiogroup, 0, 2);

		// listview01 is assigned before Asyn is started, because Asyn.onResult sets the adapter on
		// whatever list this field points to when the result arrives.
		listview01 = (ListView) view.findViewById(R.id.listView);

		if (adapter01 == null)
			new Asyn().execute(AREA);
		else {
			adapter01 = new BmClassifyAreaAdapter(this, re1.list);
			listview01.setAdapter(adapter01);
		}

		listview01.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The area id becomes the filter and the area name replaces the button label. The
				// tag is reset so the reload starts from page 1.
				area = adapter01.getItem(position).getArea_id();
				rb01.setText(adapter01.getItem(position).getArea_name() + " v");
				list.setTag("1");
				new AsynList().execute("1");
				pop01.dismiss();
			}
		});
		// The touch is not consumed (the method returns false). Nulling pop01 makes the next click
		// on rb01 build a fresh popup.
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop01 != null && pop01.isShowing()) {
					pop01.dismiss();
					pop01 = null;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化二手分类PopWindow
	 */
	private void initPopWindow02() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		pop02 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop02.showAsDropDown(radiogroup, 0, 2);
		listview02 = (ListView) view.findViewById(R.id.listView);

		// The same cache-or-fetch rule as the area popup applies, using re2 and the Classify code.
		if (adapter02 == null)
			new Asyn().execute(Classify);
		else {
			adapter02 = new BmClassifyAdapter(this, re2.list);
			listview02.setAdapter(adapter02);
		}
		listview02.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a category replaces the type value that may have come from the
				// launching intent.
				type = adapter02.getItem(position).getId();
				rb02.setText(adapter02.getItem(position).getThe_name() + " v");
				list.setTag("1");
				new AsynList().execute("1");

				pop02.dismiss();
			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop02 != null && pop02.isShowing()) {
					pop02.dismiss();
					pop02 = null;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化价格PopWindow
	 */
	private void initPopWindow03() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		pop03 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop03.showAsDropDown(radiogroup, 0, 2);
		listview03 = (ListView) view.findViewById(R.id.listView);

		if (adapter03 == null)
			new Asyn().execute(Price);
		else {
			adapter03 = new BmClassifyAdapter(this, re3.list);
			listview03.setAdapter(adapter03);
		}

		listview03.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				price = adapter03.getItem(position).getId();
				rb03.setText(adapter03.getItem(position).getThe_name() + " v");
				list.setTag("1");
				new AsynList().execute("1");
				pop03.dismiss();
			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop03 != null && pop03.isShowing()) {
					pop03.dismiss();
					pop03 = null;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化适用人群PopWindow
	 */
	private void initPopWindow04() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		pop04 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop04.showAsDropDown(radiogroup, 0, 2);
		listview04 = (ListView) view.findViewById(R.id.listView);
		if (adapter04 == null)
			new Asyn().execute(Person);
		else {
			adapter04 = new BmClassifyAdapter(this, re4.list);
			listview04.setAdapter(adapter04);
		}

		listview04.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				person = adapter04.getItem(position).getId();
				rb04.setText(adapter04.getItem(position).getThe_name() + " v");
				list.setTag("1");
				new AsynList().execute("1");

				pop04.dismiss();
			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop04 != null && pop04.isShowing()) {
					pop04.dismiss();
					pop04 = null;
				}
				return false;
			}
		});
	}

	private android.view.View.OnKeyListener onKeyListener = new android.view.View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The listener reacts only to the Enter key-down event. The search term itself is read
			// later, in AsynList.doInBackground, as the title parameter.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!StringUtils.isEmptyOrNull(edit_search.getText().toString())) {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					list.setTag("1");
					new AsynList().execute("1");
				} else {
					// An empty keyword shows a message instead of reloading, so the current list
					// stays as it is.
					showText("关键字不能未空");
				}
				// Returning true consumes Enter whether or not a search started, so the key goes
				// no further.
				return true;
			}
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking needs onResume and onPause paired on each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loads the option list for one filter popup, chosen by the what code (AREA, Classify, Price
	 * or Person). A progress dialog covers the request.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			SecondHandListActivity.showDialog(SecondHandListActivity.this);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case AREA:
				Map<String, String> maparea = new HashMap<String, String>();
				// The option requests send no parameters. The bean's simple class name is passed
				// along, and onResult casts the result to the Result type of that bean.
				obj = mApplication.task.CommonPost(URLs.Option.Get_Space, maparea, BmClassifyAreaBean.class.getSimpleName());
				break;

			case Classify:
				Map<String, String> map1 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Get_Classify, map1, BmClassifyBean.class.getSimpleName());
				break;

			case Price:
				Map<String, String> map2 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Get_Price, map2, BmClassifyBean.class.getSimpleName());
				break;

			case Person:
				Map<String, String> map3 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Get_Person, map3, BmClassifyBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isReuquesting, int what) {
			super.onPreResult(isReuquesting, what);
			SecondHandListActivity.hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {

			case AREA:
				re1 = (Result<BmClassifyAreaBean>) result;
				// Only a result of type 1 creates the adapter, so after a failed fetch adapter01
				// stays null and the next open of the popup fetches again.
				if (re1.getType() == 1) {
					adapter01 = new BmClassifyAreaAdapter(SecondHandListActivity.this, re1.list);
					listview01.setAdapter(adapter01);
				}
				break;

			case Classify:
				re2 = (Result<BmClassifyBean>) result;
				if (re2.getType() == 1) {
					adapter02 = new BmClassifyAdapter(SecondHandListActivity.this, re2.list);
					listview02.setAdapter(adapter02);
				}
				break;

			case Price:
				re3 = (Result<BmClassifyBean>) result;
				if (re3.getType() == 1) {
					adapter03 = new BmClassifyAdapter(SecondHandListActivity.this, re3.list);
					listview03.setAdapter(adapter03);
				}
				break;

			case Person:
				re4 = (Result<BmClassifyBean>) result;
				if (re4.getType() == 1) {
					adapter04 = new BmClassifyAdapter(SecondHandListActivity.this, re4.list);
					listview04.setAdapter(adapter04);
				}
				break;
			}
		}
	}

	/**
	 * Fetches one page of items with the current filters and search text, and either replaces or
	 * extends the adapter depending on the page number.
	 */
	class AsynList extends AsyncTask<String, Object> {
		// Page index this request was started for; the tag is set just before each task is created.
		private final String page = list.getTag().toString();

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// When the pull-to-refresh header is already showing progress, no dialog is shown on
			// top of it.
			if (!list.isRefreshing())
				SecondHandListActivity.showDialog(SecondHandListActivity.this);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> mapList = new HashMap<String, String>();
			mapList.put("area", area);
			mapList.put("type", type);
			mapList.put("price", price);
			mapList.put("person", person);
			// Ten rows are requested per page. PageIndex comes from params[0], the page string the
			// caller passes to execute.
			mapList.put("PageSize", "10");
			mapList.put("PageIndex", params[0]);
			// The title is whatever text is in the search box when the request is sent.
			mapList.put("title", edit_search.getText().toString());
			return mApplication.task.CommonPost(URLs.Option.getShList, mapList, SecondHandBean.class.getSimpleName());

		}

		@Override
		protected void onPreResult(boolean isReuquesting, int what) {
			super.onPreResult(isReuquesting, what);
			SecondHandListActivity.hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// This drops a stale response. For example, a pull-up sets the tag to 2 and starts
			// task A for page "2". A filter selection then resets the tag to "1" and starts task
			// B. When A's result arrives, "2" no longer matches the tag "1", so A returns without
			// touching the list.
			if (!page.equals(list.getTag().toString())) {
				return;
			}
			reList = (Result<SecondHandBean>) result;
			if (reList.getType() == 1) {
				int count = Integer.parseInt(list.getTag().toString());
				// Page 1 clears the old adapter and installs a new one over the fresh rows. This
				// happens for every filter change, search and pull-down.
				if (count == 1) {
					if (mAdapter != null) {
						mAdapter.clear();
					}
					mAdapter = new SecondHandAdapter(SecondHandListActivity.this, reList.list);
					list.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					list.onRefreshComplete();
				} else {
					// A later page appends its rows. An empty page only ends the refresh
					// animation, and the tag stays at the requested index.
					if (reList.list.size() > 0) {
						if (mAdapter == null) {
							mAdapter = new SecondHandAdapter(SecondHandListActivity.this, reList.list);
							list.setAdapter(mAdapter);
						} else {
							mAdapter.addAll(reList.list);
						}
						mAdapter.notifyDataSetChanged();
						list.onRefreshComplete();
					} else {
						list.onRefreshComplete();
					}
				}
			} else {
				// On failure, page 1 clears the old rows so they cannot pass for results of the
				// new filter. A failed later page keeps what is already listed and steps the tag
				// back so the next pull-up asks for it again.
				int count = Integer.parseInt(list.getTag().toString());
				if (count > 1) {
					list.setTag(count - 1);
				}
				list.onRefreshComplete();
				if (mAdapter != null && count == 1) {
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}

/*
 * Shows a paged food list fetched from the server, filtered by district, goods class and sort
 * order, which are picked in three drop-down popups. The filter state lives in gc_id, area_id and
 * order_type. Each pick stores its value, tags the list with page 1 and starts AsynList, which
 * posts the filters with the page, a page size and the stored coordinates. The list's tag holds
 * the page last requested, and AsynList compares it with its own page to drop stale replies,
 * replace the rows on page 1 or append later pages. Asyn loads the district and class options when
 * their popups are first opened.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.GoodsClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.GoodsListAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.GoodsClassBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 美食列表
 * 
 */
public class DeliciousFoodListActivity extends MicroCityActivity implements View.OnClickListener {
	private LinearLayout layout;
	private TextView layout01, layout02, layout03;
	/**
	 * Each popup is rebuilt every time it is opened and set to null when its content is touched,
	 * so every dismiss is guarded by a null check.
	 */
	PopupWindow mPopupWindow01;
	/**
	 * Reassigned to the new popup's list each time initPopWindow01 runs; Asyn sets its adapter
	 * when the district fetch returns.
	 */
	ListView listview01;
	// 获取区域列表
	private static final int GetAreaList = 2;
	/**
	 * Last district reply; its list refills a reopened popup without another request.
	 */
	Result<BmClassifyAreaBean> re1;
	/**
	 * Non-null only after a district fetch returned type 1, and that is what stops later openings
	 * from fetching again.
	 */
	BmClassifyAreaAdapter adapter01;

	private static final int GetGoodsClass = 3;

	/**
	 * Last class reply, reused the same way as re1 when the class popup is reopened.
	 */
	Result<GoodsClassBean> re2;
	PopupWindow mPopupWindow02;
	ListView listview02;
	GoodsClassifyAdapter adapter02;

	PopupWindow mPopupWindow03;
	private PullToRefreshListView list;
	List<GoodsBean> GoodsList;

	private GoodsListAdapter mGoodsListAdapter;
	TextView txt01, txt02, txt03;

	/**
	 * Sent as gc_id in every list request and replaced by the class picked in the second popup.
	 */
	String gc_id = "1175"; // 美食类名ID
	/**
	 * Empty until a district is picked, but sent as area_id either way.
	 */
	String area_id = ""; // 街区ID
	/**
	 * Holds "", "store_credit desc" or "distance desc", as set by the sort popup.
	 */
	String order_type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.delicious_food_layout);
		setLeftTitle("美食");
		initView();
		initData();

	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);

		layout01 = (TextView) findViewById(R.id.layout01);
		layout02 = (TextView) findViewById(R.id.layout02);
		layout03 = (TextView) findViewById(R.id.layout03);

		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);

		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH lets a pull-down reload page 1 and a pull-up load the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The tag records the page being requested, and AsynList reads it back so that
				// only the matching reply is accepted.
				list.setTag("1");
				new AsynList().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page is the tagged page plus one. For example, after page 2 was
				// requested, a pull-up asks for page 3. With no list loaded yet, page 1 is asked for.
				String lastPage = String.valueOf(refreshView.getTag());
				int page = mGoodsListAdapter == null ? 1 : (Integer.parseInt(lastPage) + 1);
				// The tag can hold an Integer here or the String "1" from other paths, which is
				// why it is always read through String.valueOf or StringUtils.toInt.
				list.setTag(page);
				new AsynList().execute(String.valueOf(page));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent in = new Intent(DeliciousFoodListActivity.this, GoodsInfoActivity.class);
				// The list's positions run one ahead of the adapter's, so arg2 - 1 indexes the
				// goods.
				in.putExtra("goods_id", mGoodsListAdapter.getItem(arg2 - 1).getGoods_id());
				startActivity(in);
			}
		});
		
		//自动刷新
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Nothing else in onCreate requests data, because initData is empty; entering the
				// refreshing state after 500 ms is what brings in the first page.
				list.setRefreshing();
			}
		}, 500);
	}

	private void initData() {
	}

	/**
	 * 方法说明：异步加载数据
	 * 
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(DeliciousFoodListActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			// what selects the request: GetAreaList posts an empty map, GetGoodsClass asks for the
			// classes under the fixed "1175" whatever gc_id currently holds, and any other code
			// returns null.
			switch (what) {
			case GetAreaList:
				Map<String, String> map1 = new HashMap<String, String>();
				return mApplication.task.CommonPost(URLs.Option.GetAreaList, map1, BmClassifyAreaBean.class
						.getSimpleName());
			case GetGoodsClass:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("gc_id", "1175");
				return mApplication.task.CommonPost(URLs.Action.Goods_class, map2, GoodsClassBean.class.getSimpleName());
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Closes the dialog opened in onPreExecute.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			switch (what) {
			case GetAreaList:
				re1 = (Result<BmClassifyAreaBean>) result;
				// Only a type of 1 fills the list; otherwise adapter01 stays null, so the next
				// opening fetches again.
				if (re1.getType() == 1) {
					adapter01 = new BmClassifyAreaAdapter(DeliciousFoodListActivity.this, re1.list);
					// listview01 points at the popup opened last, so a reply that arrives after a
					// reopening fills the new list.
					listview01.setAdapter(adapter01);
				}
				break;
			case GetGoodsClass:
				re2 = (Result<GoodsClassBean>) result;
				if (re2.getType() == 1) {
					adapter02 = new GoodsClassifyAdapter(DeliciousFoodListActivity.this, re2.list);
					listview02.setAdapter(adapter02);
				}
				break;
			default:
				break;
			}

			super.onResult(what, result);
		}

	}

	/**
	 * 方法说明：异步加载数据
	 * 
	 */
	class AsynList extends AsyncTask<String, Object> {

		/**
		 * Written on the background thread and read in onResult, hence volatile.
		 */
		private volatile int mPage;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// A pull gesture already shows its own indicator, so the dialog appears only for
			// requests started by a filter pick.
			if (!list.isRefreshing()) {
				showDialog(DeliciousFoodListActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			mPage = StringUtils.toInt(params[0]);
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("gc_id", gc_id);
			// The page index is sent as given, with a fixed page size of 10.
			map3.put("PageIndex", params[0]);
			map3.put("PageSize", "10");
			map3.put("order_type", order_type);
			map3.put("area_id", area_id);
			map3.put("longitude", PreferenceHelper.GetLongitude(DeliciousFoodListActivity.this));
			map3.put("latitude", PreferenceHelper.GetLatitude(DeliciousFoodListActivity.this));
			return mApplication.task.CommonPost(URLs.Option.getspecial_priceList, map3, GoodsBean.class.getSimpleName());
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
			Result<GoodsBean> re = (Result<GoodsBean>) result;
			// A result for a page other than the one last requested is stale and is dropped.
			if (mPage != StringUtils.toInt(list.getTag())) {
				return;
			}
			if (re.getType() == 1) {
				int page = StringUtils.toInt(list.getTag());
				if (page == 1) {
					// Page 1 builds a fresh adapter from the reply after emptying the old one.
					if (mGoodsListAdapter != null)
						mGoodsListAdapter.clear();
					mGoodsListAdapter = new GoodsListAdapter(DeliciousFoodListActivity.this, re.list);
					list.setAdapter(mGoodsListAdapter);
					list.onRefreshComplete();
				} else {
					// Later pages append to the existing adapter. It is never null here, because a
					// pull-up asks for page 1 while the adapter is null, so a tag above 1 only
					// arises after a page-1 adapter was set.
					if (re.list.size() > 0) {
						mGoodsListAdapter.addAll(re.list);
					}
					mGoodsListAdapter.notifyDataSetChanged();
					list.onRefreshComplete();
				}
			} else {
				// On a failed page 1 the old rows are cleared, so results from the previous filter
				// do not stay on screen. A failed later page keeps the rows already loaded, and the
				// tag goes back to the last page loaded.
				int page = StringUtils.toInt(list.getTag());
				// Example: a failed page 3 sets the tag back to 2, so the next pull-up asks for
				// page 3 again.
				if (page > 1) {
					list.setTag(page - 1);
				}
				if (mGoodsListAdapter != null && page == 1) {
					mGoodsListAdapter.clear();
					mGoodsListAdapter.notifyDataSetChanged();
				}
				list.onRefreshComplete();
				// Shows the server's message for the failure.
				showText(re.getMsg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout01:// 街区
			// Each header toggles its own popup and closes the other two.
			if (mPopupWindow01 != null && mPopupWindow01.isShowing()) {
				mPopupWindow01.dismiss();
			} else {
				initPopWindow01();
			}
			if (mPopupWindow02 != null) {
				mPopupWindow02.dismiss();
			}

			if (mPopupWindow03 != null) {
				mPopupWindow03.dismiss();
			}

			break;
		case R.id.layout02:// 全部
			if (mPopupWindow02 != null && mPopupWindow02.isShowing()) {
				mPopupWindow02.dismiss();
			} else {
				initPopWindow02();
			}
			if (mPopupWindow01 != null) {
				mPopupWindow01.dismiss();
			}
			if (mPopupWindow03 != null) {
				mPopupWindow03.dismiss();
			}

			break;
		case R.id.layout03:// 排序
			if (mPopupWindow03 != null && mPopupWindow03.isShowing()) {
				mPopupWindow03.dismiss();
			} else {
				initPopWindow03();
			}
			if (mPopupWindow01 != null) {
				mPopupWindow01.dismiss();
			}

			if (mPopupWindow02 != null) {
				mPopupWindow02.dismiss();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 方法说明：初始化popupWindow 区域分类
	 * 
	 */
	private void initPopWindow01() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.bm_popupwindow_layout, null);

		// A focusable, full-width popup dropped 2 px below the filter bar.
		mPopupWindow01 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow01.showAsDropDown(layout, 0, 2);

		listview01 = (ListView) view.findViewById(R.id.listView);

		// The first opening fetches the districts; later openings rebuild the adapter from the
		// cached re1.list.
		if (adapter01 == null) {
			new Asyn().execute(GetAreaList);
		} else {
			adapter01 = new BmClassifyAreaAdapter(this, re1.list);
			listview01.setAdapter(adapter01);
		}

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the popup's content closes it and clears the field, so the next header
				// tap builds a new one. Returning false leaves the event unconsumed.
				if (mPopupWindow01 != null && mPopupWindow01.isShowing()) {
					mPopupWindow01.dismiss();
					mPopupWindow01 = null;
				}
				return false;
			}
		});

		listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Picking a district reloads from page 1 with that area_id, keeping the class and
				// sort choices.
				area_id = (adapter01.getItem(arg2).getArea_id());
				layout01.setText(adapter01.getItem(arg2).getArea_name() + "∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow01.dismiss();
			}

		});

	}

	/**
	 * 方法说明：初始化popupWindow，商品分类
	 * 
	 */
	private void initPopWindow02() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.bm_popupwindow_layout, null);

		mPopupWindow02 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow02.showAsDropDown(layout, 0, 2);

		listview02 = (ListView) view.findViewById(R.id.listView);

		// Same caching as the district popup, keyed on adapter02 and re2.
		if (adapter02 == null) {
			new Asyn().execute(GetGoodsClass);
		} else {
			adapter02 = new GoodsClassifyAdapter(this, re2.list);
			listview02.setAdapter(adapter02);
		}
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow02 != null && mPopupWindow02.isShowing()) {
					mPopupWindow02.dismiss();
					mPopupWindow02 = null;
				}
				return false;
			}
		});

		listview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The picked class replaces gc_id and narrows the list to it.
				gc_id = adapter02.getItem(arg2).getGc_id();
				layout02.setText(adapter02.getItem(arg2).getGc_name() + "∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow02.dismiss();
			}

		});

	}

	/**
	 * 方法说明：初始化popupWindow 排序
	 * 
	 */
	private void initPopWindow03() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.paixu_popupwindow_layout, null);
		mPopupWindow03 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow03.showAsDropDown(layout, 0, 2);

		txt01 = (TextView) view.findViewById(R.id.txt01);
		txt02 = (TextView) view.findViewById(R.id.txt02);
		txt03 = (TextView) view.findViewById(R.id.txt03);

		// Each sort option sets order_type and the header label, reloads page 1 and closes the
		// popup.
		txt01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_type = ("");
				layout03.setText("智能排序∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		txt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_type = ("store_credit desc");
				layout03.setText("商家星级∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		txt03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_type = ("distance desc");
				layout03.setText("商家距离∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();

			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow03 != null && mPopupWindow03.isShowing()) {
					mPopupWindow03.dismiss();
					mPopupWindow03 = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume and pause of this screen to Umeng analytics, as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

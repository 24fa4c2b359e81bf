/*
 * Shows a paged, pull-to-refresh list of goods that the user can filter by area and by goods
 * category and reorder by a sort option, each chosen from a dropdown popup under a header bar.
 * Three fields hold the current filter state (gc_id, area_id, order_type), and the list view's tag
 * holds the page number last requested. AsynList sends these fields with the page number and fills
 * or extends the list adapter. Asyn loads the option lists for the area and category popups once,
 * and later openings rebuild the adapter from the cached result. Each filter change resets the tag
 * to page 1 and reloads.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import java.util.Map;

public class EntertainmentActivity extends MicroCityActivity implements OnClickListener {

	/**
	 * Request codes passed to Asyn.execute; doInBackground and onResult switch on them to choose
	 * the endpoint and which popup list receives the data.
	 */
	private static final int GetGoodsClass = 3;
	private static final int GetAreaList = 2;
	private LinearLayout layout;
	private TextView layout01, layout02, layout03;
	ListView listview01, listview02;
	PopupWindow mPopupWindow01, mPopupWindow02,mPopupWindow03;
	private PullToRefreshListView list;
	private GoodsListAdapter mAdapter;
	BmClassifyAreaAdapter adapter01;
	GoodsClassifyAdapter adapter02;
	TextView txt01,txt02,txt03;
	/**
	 * Category sent with every list request; starts at the same fixed parent category that Asyn
	 * uses to load the category options, and is replaced when a category is picked.
	 */
	String gc_id = "1176";
	String area_id = "";
	String order_type = "";
	Result<GoodsBean> goodsResult;
	Result<BmClassifyAreaBean> areaResult;
	Result<GoodsClassBean> classResult;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_layout);
			// Title comes from the launching intent and is shown as the screen title.
			title = getIntent().getStringExtra("title");
			setLeftTitle(title);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		layout01 = (TextView) findViewById(R.id.layout01);
		layout02 = (TextView) findViewById(R.id.layout02);
		layout03 = (TextView) findViewById(R.id.layout03);
		layout02.setText(R.string.txt_all_goods);
			 layout01.setOnClickListener(this);
			 layout02.setOnClickListener(this);
			 layout03.setOnClickListener(this);
	

			list = (PullToRefreshListView) findViewById(R.id.list);
			// BOTH lets a pull down reload page 1 and a pull up fetch the next page.
			list.setMode(Mode.BOTH);
			list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The tag records the page being requested so AsynList.onResult can tell
					// whether a response is still current.
					list.setTag("1");
					new AsynList().execute("1");

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The tag may hold the String "1" or an Integer set by an earlier pull-up;
					// String.valueOf turns either into text for parseInt. For example, tag 2 makes
					// this request page 3.
					String tag = String.valueOf(refreshView.getTag());
					int pageIndex = Integer.parseInt(tag) + 1;
					list.setTag(pageIndex);
					new AsynList().execute(String.valueOf(pageIndex));

				}
			});
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The click position counts one row ahead of the adapter items, so one is
					// subtracted to get the adapter index.
					startActivity(new Intent(mActivity, GoodsInfoActivity.class)
							.putExtra("goods_id", mAdapter.getItem(position - 1).getGoods_id()));
				}
			});
			// Starts the first load shortly after the views are set up by showing the refresh
			// indicator instead of calling AsynList directly.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					list.setRefreshing();
				}
			}, 500);
	}

	@Override
	public void onClick(View v) {
		// Each header works as a toggle: a second tap closes its open popup, otherwise a new popup
		// is built and shown. The other two popups are always closed, so at most one is open.
		switch (v.getId()) {
		case R.id.layout01:
			if(mPopupWindow01!=null && mPopupWindow01.isShowing()){
				mPopupWindow01.dismiss();
			}else{
				initPopWindow01();
			}
			if(mPopupWindow02!=null){
				mPopupWindow02.dismiss();
			}
			if(mPopupWindow03!=null){
				mPopupWindow03.dismiss();
			}
			break;
		case R.id.layout02:
			if(mPopupWindow02!=null && mPopupWindow02.isShowing()){
				mPopupWindow02.dismiss();
			}else{
				initPopWindow02();
			}
			if(mPopupWindow01!=null){
				mPopupWindow01.dismiss();
			}
			if(mPopupWindow03!=null){
				mPopupWindow03.dismiss();
			}
			break;
		case R.id.layout03:
			if(mPopupWindow03!=null && mPopupWindow03.isShowing()){
				mPopupWindow03.dismiss();
			}else{
				initPopWindow03();
			}
			if(mPopupWindow01!=null){
				mPopupWindow01.dismiss();
			}
			if(mPopupWindow02!=null){
				mPopupWindow02.dismiss();
			}
			break;
		}
	}

	
	/**
	 * Builds and shows the area popup below the header bar. On the first opening adapter01 is
	 * still null, so the area list is fetched and Asyn.onResult attaches it to listview01; later
	 * openings reuse the stored areaResult without a request.
	 */
	private void initPopWindow01() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		mPopupWindow01 = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow01.showAsDropDown(layout,0, 2);
		listview01 = (ListView) view.findViewById(R.id.listView);
		if (adapter01 == null) {
			new Asyn().execute(GetAreaList);
		} else {
			adapter01 = new BmClassifyAreaAdapter(this, areaResult.list);
			listview01.setAdapter(adapter01);
		}
		// Touching the popup's root view closes it and clears the field, so the next header tap
		// builds a fresh popup. Returning false lets the touch reach other handlers.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow01 !=null && mPopupWindow01.isShowing()){
					mPopupWindow01.dismiss();
					mPopupWindow01 = null;
				}
				return false;
			}
		});
		listview01.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an area stores its id for AsynList, shows its name on the header and
				// reloads from page 1.
				area_id = adapter01.getItem(position).getArea_id();
				layout01.setText(adapter01.getItem(position).getArea_name()+"∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow01.dismiss();
			}
		});
	}
	/**
	 * Same flow as the area popup, but for goods categories: the first opening fetches them
	 * through Asyn, later openings reuse classResult.
	 */
	private void initPopWindow02() {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_popupwindow_layout, null);
		mPopupWindow02 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow02.showAsDropDown(layout,0, 2);
		listview02 = (ListView) view.findViewById(R.id.listView);
		if (adapter02 == null) {
			new Asyn().execute(GetGoodsClass);
		} else {
			adapter02 = new GoodsClassifyAdapter(this, classResult.list);
			listview02.setAdapter(adapter02);
		}
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow02 !=null && mPopupWindow02.isShowing()){
					mPopupWindow02.dismiss();
					mPopupWindow02 = null;
				}
				return false;
			}
		});
		listview02.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen category id replaces gc_id, so later list requests, including pull-up
				// pages, use this category.
				gc_id = adapter02.getItem(position).getGc_id();
				layout02.setText(adapter02.getItem(position).getGc_name()+"∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow02.dismiss();
			}
		});
	}
	/**
	 * The sort popup has three fixed choices and no request. Each choice sets order_type, relabels
	 * the header and reloads page 1.
	 */
	private void initPopWindow03() {
		View view = LayoutInflater.from(this).inflate(R.layout.paixu_popupwindow_layout, null);
		mPopupWindow03 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow03.showAsDropDown(layout,0, 2);
		txt01 = (TextView) view.findViewById(R.id.txt01);
		txt02 = (TextView) view.findViewById(R.id.txt02);
		txt03 = (TextView) view.findViewById(R.id.txt03);
		txt01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty order_type sends no sort clause, so the server's default order applies.
				order_type = "";
				layout03.setText("智能排序∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		txt02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = "store_credit desc";
				layout03.setText("商家星级∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		txt03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = "distance desc";
				layout03.setText("商家距离∨");
				list.setTag("1");
				new AsynList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow03 !=null && mPopupWindow03.isShowing()){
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
			showDialog(EntertainmentActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... param) throws AppException {
			Object object = null;
			Map<String, String> map = null;
			switch (what) {
			case GetGoodsClass:
				map = new HashMap<String, String>();
				// Categories are always loaded under this fixed parent id, not under the currently
				// selected gc_id.
				map.put("gc_id", "1176");
				object = mApplication.task.CommonPost(URLs.Action.Goods_class, map, GoodsClassBean.class.getSimpleName());
				break;
			case GetAreaList:
				map = new HashMap<String, String>();
				object = mApplication.task.CommonPost(URLs.Option.GetAreaList, map, BmClassifyAreaBean.class.getSimpleName());
				break;
			}
			return object;
		}

		@Override
		protected void onPreResult(boolean flag, int what) {
			super.onPreResult(flag, what);
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			switch (what) {
			case GetGoodsClass:
				classResult = (Result<GoodsClassBean>) result;
				// Type 1 marks a successful result. On any other type nothing is attached and the
				// adapter field stays null, so the next opening of the popup requests the data
				// again.
				if (classResult.getType() == 1) {
					adapter02 = new GoodsClassifyAdapter(EntertainmentActivity.this, classResult.list);
					listview02.setAdapter(adapter02);
				}
				break;
			case GetAreaList:
				areaResult = (Result<BmClassifyAreaBean>) result;
				if (areaResult.getType() == 1) {
					adapter01 = new BmClassifyAreaAdapter(EntertainmentActivity.this, areaResult.list);
					listview01.setAdapter(adapter01);
				}
				break;
			}
			super.onResult(what, result);
		}

	}

	/**
	 * Loads one page of goods (10 items) using the current filter fields and the stored location.
	 */
	class AsynList extends AsyncTask<String, Object> {

		private int requestPage;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// A pull gesture already shows the list's own indicator, so the dialog appears only
			// for loads started from a popup choice.
			if (!list.isRefreshing())
				showDialog(EntertainmentActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object object = null;
			Map<String, String> map = null;
			map = new HashMap<String, String>();
				// The requested page is kept for this task, so onResult can compare it with the
				// tag after the response arrives.
				requestPage = StringUtils.toInt(params[0]);
				map.put("gc_id", gc_id);
				map.put("PageIndex", params[0]);
				map.put("PageSize", "10");
				map.put("order_type", order_type);
				map.put("area_id", area_id);
				map.put("longitude", PreferenceHelper.GetLongitude(EntertainmentActivity.this));
				map.put("latitude", PreferenceHelper.GetLatitude(EntertainmentActivity.this));
				object = mApplication.task.CommonPost(URLs.Option.getspecial_priceList, map, GoodsBean.class.getSimpleName());
			return object;
		}

		@Override
		protected void onPreResult(boolean flag, int what) {
			super.onPreResult(flag, what);
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
				// Drops stale responses. For example, if the user pulls up to page 3 and then
				// pulls down, the tag becomes 1 and the late page-3 response is ignored.
				if (requestPage != StringUtils.toInt(list.getTag()))
					return;
				goodsResult = (Result<GoodsBean>) result;
				if (goodsResult.getType() == 1) {
					int currentPage = StringUtils.toInt(list.getTag());
					// Page 1 replaces the whole adapter. Later pages append to it, or create it
					// when no page-1 result has arrived yet.
					if (currentPage == 1 || mAdapter == null) {
						if (mAdapter != null)
							mAdapter.clear();
						mAdapter = new GoodsListAdapter(EntertainmentActivity.this, goodsResult.list);
						list.setAdapter(mAdapter);
						list.onRefreshComplete();
					} else {
						// An empty later page appends nothing, but the refresh indicator is still
						// closed.
						if (goodsResult.list.size() > 0)
							mAdapter.addAll(goodsResult.list);
						mAdapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}
				} else {
					// On failure, page 1 clears the visible list. A later page moves the tag back
					// by one so the next pull-up asks for the same page again: tag 3 fails,
					// becomes 2, and the next pull-up requests 3.
					int currentPage = StringUtils.toInt(list.getTag());
					if (mAdapter != null) {
						if (currentPage == 1) {
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
					if (currentPage > 1)
						list.setTag(currentPage - 1);
					list.onRefreshComplete();
					showText(goodsResult.getMsg());
				}
		}
	}
}

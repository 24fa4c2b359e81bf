/*
 * Shows a paged list of sellers that can be narrowed by area, category and sort order, each picked
 * from a drop-down popup under a header bar. The picks are held in the sc_id, area_id and
 * order_type fields, which each AysnList request reads when it runs, while the pull-to-refresh
 * list's tag holds the page number in use. Picking from a popup resets the tag to 1 and starts a
 * new page-1 request. Popup options are fetched once by Asyn and then rebuilt from the cached
 * Result whenever a popup is reopened. The first load starts half a second after creation by
 * putting the list into its refreshing state.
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
import com.solnoro.app.MicroCity.Adapter.PopupWindowAllClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.SellerListAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AllClassifyBean;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs.Option;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类是商家分类显示
 */
public class SellerListActivity extends MicroCityActivity implements OnClickListener {

	/**
	 * Anchor view under which all three popups drop down.
	 */
	private LinearLayout layout;
	PopupWindow mPopupWindow01;
	PopupWindow mPopupWindow02;
	PopupWindow mPopupWindow03;
	// 区域
	private TextView layout01;
	ListView listview01;
	/**
	 * Cached area result; when adapter01 is set, reopening the area popup builds its adapter from
	 * this list instead of fetching again.
	 */
	Result<BmClassifyAreaBean> re;
	BmClassifyAreaAdapter adapter01;
	// 全部分类
	private TextView layout02;
	ListView listview02_1;
	ListView listview02_2;
	/**
	 * Cached category result, reused the same way by the category popup.
	 */
	Result<AllClassifyBean> re2;
	PopupWindowAllClassifyAdapter adapter02;
	PopupWindowAllClassifyAdapter adapter03;
	// 排序
	private TextView layout03;
	TextView txt01;
	TextView txt02;
	TextView txt03;
	
	private PullToRefreshListView listView;

	/**
	 * Task code for the area list; Asyn switches on it in both doInBackground and onResult.
	 */
	private static final int GetAreaList = 1;
	/**
	 * Task code for the category tree, handled by the same two switches.
	 */
	private static final int GetStoreClassList = 2;
	private static final int GetRandomList = 3;
	
	private SellerListAdapter mAdapter;
	/**
	 * Filter state sent with every AysnList request; an empty order_type asks for the default
	 * order.
	 */
	String title="";
	String sc_id = "";
	String area_id = "";
	String order_type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_layout);
		title = getIntent().getStringExtra("title");
		// A caller may fix the category up front; this value is then sent until the category popup
		// changes it.
		sc_id = getIntent().getStringExtra("sc_id");
		// Falls back to a generic seller title when no title extra is given.
		if (!StringUtils.isEmptyOrNull(title)) {
			setLeftTitle(title);
		}else{
			setLeftTitle("商家");
		}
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
		
		// With a title passed in, the category header is hidden, so the sc_id from the intent
		// stays the only category filter.
		if(!StringUtils.isEmptyOrNull(title)){
			layout02.setVisibility(View.GONE);
		}
		
		listView =(PullToRefreshListView) findViewById(R.id.list);
		// Both directions are enabled: pulling down reloads page 1, pulling up asks for the next
		// page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting the tag first makes the result handler treat the reply as page 1 and
				// replace the whole list.
				listView.setTag("1");
				new AysnList().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The tag may hold the string "1" or an Integer from an earlier pull-up, so it is
				// read through toString; a tag of 2 gives a request for page 3.
				int index = Integer.parseInt(listView.getTag().toString()) + 1;
				listView.setTag(index);
				new AysnList().execute(String.valueOf(index));
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one treats position 0 as a header row that comes before the
				// adapter's items.
				startActivity(new Intent(mActivity, SellerInfoActivity.class).putExtra(
						"store_id", mAdapter.getItem(position - 1).getStore_id()));
			}
		});
	}

	private void initData() {
		// After 500 ms the list is put into refreshing state, which shows the header and, through
		// the refresh listener, requests page 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		// Each header toggles its own popup and dismisses the other two, so at most one popup
		// stays open.
		switch (v.getId()) {
		case R.id.layout01:
			// A tap on an open popup's header closes it; otherwise a fresh popup is built and
			// shown.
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
		case R.id.layout02:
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
		case R.id.layout03:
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

	// 区域选择
	private void initPopWindow01() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.bm_popupwindow_layout, null);
		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; true makes the popup
		// focusable.
		mPopupWindow01 = new PopupWindow(view, -1, -2, true);
		mPopupWindow01.showAsDropDown(layout, 0, 2);

		listview01 = (ListView) view.findViewById(R.id.listView);
		// No adapter yet means the areas were never loaded, so they are fetched and Asyn.onResult
		// fills listview01 later.
		if (adapter01 == null) {
			new Asyn().execute(GetAreaList);
		}else {
			adapter01 = new BmClassifyAreaAdapter(this, re.list);
			listview01.setAdapter(adapter01);
		}

		// Touching the popup's root closes it and clears the field; returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow01 != null && mPopupWindow01.isShowing()) {
					mPopupWindow01.dismiss();
					mPopupWindow01 = null;
				}
				return false;
			}
		});

		listview01.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an area stores its id, shows its name with a down mark on the header,
				// and reloads from page 1.
				area_id = adapter01.getItem(position).getArea_id();
				layout01.setText(adapter01.getItem(position).getArea_name() + "∨");
				listView.setTag("1");
				new AysnList().execute("1");
				mPopupWindow01.dismiss();
			}
		});
	}

	// 全部分类
	private void initPopWindow02() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_all_claasity_layout, null);
		mPopupWindow02 = new PopupWindow(view, -1, -2, true);
		mPopupWindow02.showAsDropDown(layout, 0, 2);

		listview02_1 = (ListView) view.findViewById(R.id.listView01);
		listview02_2 = (ListView) view.findViewById(R.id.listView02);
		// Same load-once rule as the area popup, using adapter02 and the cached re2.
		if (adapter02 == null) {
			new Asyn().execute(GetStoreClassList);
		}else {
			adapter02 = new PopupWindowAllClassifyAdapter(this, re2.list);
			listview02_1.setAdapter(adapter02);

			// The right list starts with the children of the first top-level category.
			List<AllClassifyBean> list = adapter02.getItem(0).getSon_list();
			adapter03 = new PopupWindowAllClassifyAdapter(mActivity, list);
			listview02_2.setAdapter(adapter03);
			adapter03.notifyDataSetChanged();
		}

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow02 != null && mPopupWindow02.isShowing()) {
					mPopupWindow02.dismiss();
					mPopupWindow02 = null;
				}
				return false;
			}
		});

		listview02_1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a top-level category swaps the right list to that category's children.
				List<AllClassifyBean> list = adapter02.getItem(position).getSon_list();
				adapter03 = new PopupWindowAllClassifyAdapter(mActivity, list);
				listview02_2.setAdapter(adapter03);
				adapter03.notifyDataSetChanged();
			}
		});
		
		listview02_2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a child pick changes the filter; it stores sc_id, relabels the header and
				// reloads from page 1.
				sc_id = adapter03.getItem(position).getSc_id();
				layout02.setText(adapter03.getItem(position).getSc_name()
						+ "∨");
				listView.setTag("1");
				new AysnList().execute("1");
				mPopupWindow02.dismiss();
			}
		});
	}

	// 排序
	private void initPopWindow03() {
		View view = LayoutInflater.from(this).inflate(R.layout.paixu_popupwindow_layout, null);
		mPopupWindow03 = new PopupWindow(view, -1, -2, true);
		mPopupWindow03.showAsDropDown(layout, 0, 2);
		
		txt01 = (TextView) view.findViewById(R.id.txt01);
		txt02 = (TextView) view.findViewById(R.id.txt02);
		txt03 = (TextView) view.findViewById(R.id.txt03);
		
		// Smart order sends an empty order_type, leaving the order to the server.
		txt01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				order_type = "";
				layout03.setText("智能排序∨");
				listView.setTag("1");
				new AysnList().execute("1");
				mPopupWindow03.dismiss();
			}
		});

		txt02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sorts by store credit, highest first.
				order_type = "store_credit desc";
				layout03.setText("商家星级∨");
				listView.setTag("1");
				new AysnList().execute("1");
				mPopupWindow03.dismiss();
			}
		});

		txt03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sorts by the distance field in descending order.
				order_type = "distance desc";
				layout03.setText("商家距离∨");
				listView.setTag("1");
				new AysnList().execute("1");
				mPopupWindow03.dismiss();
			}
		});
		
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow03 != null && mPopupWindow03.isShowing()) {
					mPopupWindow03.dismiss();
					mPopupWindow03 = null;
				}
				return false;
			}
		});
	}
	
	/**
	 * Fetches popup options; the int code given to execute chooses the request here and the popup
	 * to fill in onResult.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int arg0) {
			super.onPreExecute(arg0);
			showDialog(SellerListActivity.this);
		}

		@Override
		protected Object doInBackground(int arg0, String... arg1)
				throws AppException {
			// Codes without a case return null.
			Object obj = null;
			switch (arg0) {
			case GetAreaList:
				Map<String, String> params = new HashMap<String, String>();
				// The area list is posted with no parameters, passing the bean's simple class name
				// alongside.
				obj = mApplication.task.CommonPost(Option.GetAreaList, params,
						BmClassifyAreaBean.class.getSimpleName());
				break;
			case GetStoreClassList:
				obj = MicroBaseApplication.mApplication.task.GetAllClassify(Option.GetAllClassify);
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean success, int arg0) {
			super.onPreResult(success, arg0);
			// The dialog is hidden before onResult runs.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int arg0, Object arg1) {
			super.onResult(arg0, arg1);
			switch (arg0) {
			case GetAreaList:
				// A type of 1 counts as success; listview01 is the list inside the popup built
				// most recently.
				re = (Result<BmClassifyAreaBean>) arg1;
				if (re.getType() == 1) {
					adapter01 = new BmClassifyAreaAdapter(SellerListActivity.this, re.list);
					listview01.setAdapter(adapter01);
				}
				break;
			case GetStoreClassList:
				re2 = (Result<AllClassifyBean>) arg1;
				if (re2.getType() == 1) {
					adapter02 = new PopupWindowAllClassifyAdapter(SellerListActivity.this, re2.list);
					listview02_1.setAdapter(adapter02);

					// As when reopening, the right list defaults to the first category's children.
					List<AllClassifyBean> list = adapter02.getItem(0).getSon_list();
					adapter03 = new PopupWindowAllClassifyAdapter(mActivity,list);
					listview02_2.setAdapter(adapter03);
					adapter03.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Loads one page of sellers using the filters current when the background step runs.
	 */
	class AysnList extends AsyncTask<String, Object> {
		// The page this task asked for, compared with the list's tag when the result arrives.
		private volatile String page;

		@Override
		protected void onPreExecute(int arg0) {
			super.onPreExecute(arg0);
			// A pull gesture already shows its own header, so the dialog appears only for loads
			// started from a popup pick.
			if (!listView.isRefreshing()) {
				showDialog(SellerListActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int arg0, String... arg1)
				throws AppException {
			Object result = null;
            Map<String,String> params = new HashMap<String, String>();
            // The saved location is sent with each request, presumably for distance ordering.
            params.put("longitude", PreferenceHelper.GetLongitude(SellerListActivity.mContext));
	        params.put("latitude", PreferenceHelper.GetLatitude(SellerListActivity.mContext));
            // Saved here so onResult can drop replies for a page that is no longer current.
            page = arg1[0];
            params.put("PageIndex",arg1[0]);
            // Ten sellers per page.
            params.put("PageSize","10");
            
            params.put("sc_id", sc_id);
            params.put("area_id", area_id);
            params.put("order_type", order_type);
            
            result = mApplication.task.CommonPost(Option.GET_Hot_Shop, params, SellerBean.class.getSimpleName());
			return result;
		}

		@Override
		protected void onPreResult(boolean success, int arg0) {
			super.onPreResult(success, arg0);
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int arg0, Object arg1) {
			super.onResult(arg0, arg1);
			Result<SellerBean> re = (Result<SellerBean>) arg1;
			// A result for a page other than the current one belongs to an older request.
			if (page != null && !page.equals(listView.getTag().toString())) {
				return;
			}
			if(re.getType() == 1){
				// Page 1 replaces the adapter outright, so stale rows from an earlier filter do
				// not survive.
				int index = Integer.parseInt(listView.getTag().toString());
				if (index == 1) {
					if (mAdapter != null) {
						mAdapter.clear(); 
					}
					mAdapter = new SellerListAdapter(mActivity,re.list);
					listView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else if (mAdapter == null) {
					mAdapter = new SellerListAdapter(mActivity,re.list);
					listView.setAdapter(mAdapter);
				}else {
					// Otherwise a non-empty page is appended after the rows already shown.
					if (re.list.size() > 0) {
						mAdapter.addAll(re.list);
					}
				}
				 mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}else{
				// 加载失败：第一页时清空列表
                int index = StringUtils.toInt(listView.getTag());
                if(mAdapter!=null&&index==1){
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                listView.setTag(index - 1);
                listView.onRefreshComplete();
                // Shows the message the server returned.
                showText(re.getMsg());
			}
		}
	}
	
	/**
	 * Starts the analytics session for this screen; onPause ends it.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows a store's goods in a pull-to-refresh list, fetched ten per page, with two drop-down popups
 * that filter by category and set the sort order. onCreate reads store_id from the intent, wires
 * the views, then loads page 1. Every request goes through Asyn: doInBackground posts the current
 * store_id, gc_id, order_type and page, and onResult either replaces or extends the adapter. The
 * current page number lives in the list's tag. Pull-down, a category pick and a sort pick reset it
 * to 1, and pull-up raises it by one.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solnoro.app.MicroCity.Adapter.GoodsListAdapter;
import com.solnoro.app.MicroCity.Adapter.ShopGoodsClassifyAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.ShopGoodsClassBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GoodsListActivity extends MicroCityActivity implements
		OnClickListener {
	/**
	 * Request codes passed as the first argument of Asyn.execute.
	 */
	private static final int GetList = 1;
	private static final int GetClassify = 2;
	/**
	 * Anchor that both popups drop down from, 10 pixels below it.
	 */
	private LinearLayout layout;
	/**
	 * Header buttons that toggle the category and sort popups; their text is replaced by the
	 * chosen option's label.
	 */
	private TextView layout01, layout02;
	PopupWindow mPopupWindow01, mPopupWindow03;
	private String store_id;
	private PullToRefreshListView list;
	private GoodsListAdapter mGoodsListAdapter;
	/**
	 * Last category result, kept so that reopening the category popup can rebuild its list without
	 * another request.
	 */
	com.solnoro.app.MicroCity.net.Result<ShopGoodsClassBean> re;
	TextView txt01, txt02, txt03;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_layout);
		setLeftTitle("商品列表");
		// getStringExtra gives null when the extra is absent; the value is sent unchanged in both
		// requests.
		store_id = getIntent().getStringExtra("store_id");
		initView();
		initData();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		layout01 = (TextView) findViewById(R.id.layout01);
		layout02 = (TextView) findViewById(R.id.layout02);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		list.setMode(Mode.BOTH);
        list.setOnRefreshListener(new OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				list.setTag("1");
				new Asyn().execute(GetList,"1");
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// the list tag holds the current page number
				int page = Integer.parseInt(list.getTag().toString()) + 1;
				// The tag becomes an Integer here but is a String elsewhere; every reader goes
				// through toString, so both forms parse, e.g. "1" yields page 2 on the next
				// pull-up.
				list.setTag(page);
				new Asyn().execute(GetList,String.valueOf(page));
			}
		});
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count the pull-to-refresh header row, so the row at position 1 is
				// adapter item 0.
				startActivity(new Intent(mActivity, GoodsInfoActivity.class)
						.putExtra("goods_id", mGoodsListAdapter.getItem(position - 1).getGoods_id()));
			}
		});
	}
	/**
	 * Empty until the user picks a category or sort option; doInBackground reads both on every
	 * GetList request.
	 */
	String gc_id = "",order_type = "";
	private void initData() {
		list.setTag("1");
		new Asyn().execute(GetList,"1");
	}

	@Override
	public void onClick(View v) {
		// Each header button toggles its own popup and always dismisses the other one.
		switch (v.getId()) {
		case R.id.layout01:
			if (mPopupWindow01 != null && mPopupWindow01.isShowing()) {
				mPopupWindow01.dismiss();
			} else {
				// A new PopupWindow and content view are built on every opening; the previous
				// instance is not reused.
				initPopWindow01();
			}
			if (mPopupWindow03 != null) {
				mPopupWindow03.dismiss();
			}
			break;
		case R.id.layout02:
			if (mPopupWindow03 != null && mPopupWindow03.isShowing()) {
				mPopupWindow03.dismiss();
			} else {
				initPopWindow03();
			}
			if (mPopupWindow01 != null) {
				mPopupWindow01.dismiss();
			}
			break;
		default:
			break;
		}
	}

	ListView listview01;
	ShopGoodsClassifyAdapter adapter01;
	private void initPopWindow01() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.bm_popupwindow_layout, null);
		mPopupWindow01 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow01.showAsDropDown(layout, 0, 10);
		// listview01 must be assigned before the request starts, because onResult for GetClassify
		// sets its adapter.
		listview01 = (ListView) view.findViewById(R.id.listView);
		// adapter01 is set only after a category request succeeds, so until then each opening asks
		// the server; after that the list is rebuilt from the cached re.
		if (adapter01 == null) {
			new Asyn().execute(GetClassify);
		} else {
			adapter01 = new ShopGoodsClassifyAdapter(this, re.list);
			listview01.setAdapter(adapter01);
		}
		// A touch on the popup's content view dismisses it and clears the reference; returning
		// false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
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
				// Choosing a category stores its id for later requests and reloads from page 1,
				// keeping the current sort.
				gc_id = adapter01.getItem(position).getStc_id();
				layout01.setText(adapter01.getItem(position).getStc_name()
						+ "∨");
				list.setTag("1");
				new Asyn().execute(GetList , "1");
				mPopupWindow01.dismiss();
			}
		});
	}
	
	
	private void initPopWindow03() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.paixu_popupwindow_layout, null);
		mPopupWindow03 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow03.showAsDropDown(layout, 0, 10);
		txt01 = (TextView) view.findViewById(R.id.txt01);
		txt02 = (TextView) view.findViewById(R.id.txt02);
		txt03 = (TextView) view.findViewById(R.id.txt03);
		txt01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the three options sets order_type, shows its label with the ∨ mark, and
				// reloads page 1, keeping the current category; the order strings go to the server
				// unchanged.
				order_type = "";
				layout02.setText("智能排序∨");
				list.setTag("1");
				new Asyn().execute(GetList , "1");
				mPopupWindow03.dismiss();
			}
		});
		txt02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = "store_credit desc";
				layout02.setText("商家星级∨");
				list.setTag("1");
				new Asyn().execute(GetList , "1");
				mPopupWindow03.dismiss();
			}
		});
		txt03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = "distance desc";
				layout02.setText("商家距离∨");
				list.setTag("1");
				new Asyn().execute(GetList , "1");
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
	
	/**
	 * The what code given to execute selects the request, so one class serves both the goods list
	 * and the category fetch; a progress dialog shows from the start until the result arrives.
	 */
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(GoodsListActivity.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case GetList:
				Map<String, String> map1 = new HashMap<String,String>();
				map1.put("longitude", PreferenceHelper.GetLongitude(mContext));
				map1.put("latitude", PreferenceHelper.GetLatitude(mContext));
				map1.put("store_id", store_id);
				// params[0] is the page number string passed to execute; the page size is fixed at
				// 10.
				map1.put("PageIndex", params[0]);
				map1.put("PageSize", "10");
				map1.put("gc_id", gc_id );
				map1.put("order_type", order_type);
				return mApplication.task.CommonPost(URLs.Option.getspecial_priceList, map1, GoodsBean.class.getSimpleName());
			case GetClassify:
				Map<String, String> map3 = new HashMap<String,String>();
				map3.put("store_id", store_id);
				return mApplication.task.CommonPost(URLs.Option.GetShopGoodsClass, map3, ShopGoodsClassBean.class.getSimpleName());
			default:
				break;
			}
			// Any other what code yields a null result.
			return null;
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
			case GetList:
				com.solnoro.app.MicroCity.net.Result<GoodsBean> re2 = (com.solnoro.app.MicroCity.net.Result<GoodsBean>) result;
				// Type 1 is treated as success.
				if(re2.getType()==1){
					int page = Integer.parseInt(list.getTag().toString());
					// Page 1, or no adapter yet, replaces all rows; a later page appends its
					// items, and an empty later page leaves the list unchanged. E.g. tag 3 with
					// five items adds five rows.
					if(page==1||mGoodsListAdapter==null){
						mGoodsListAdapter = new GoodsListAdapter(mActivity,re2.list);
						list.setAdapter(mGoodsListAdapter);
					}else{
						if(re2.list.size()>0)
							mGoodsListAdapter.addAll(re2.list);
					}
					mGoodsListAdapter.notifyDataSetChanged();
					list.onRefreshComplete();
				}else{
					// On failure, a later page is stepped back by one so that the next pull-up
					// retries it, e.g. 3 becomes 2. A failed page 1 empties the list, and the
					// server message is shown either way.
					int page = Integer.parseInt(list.getTag().toString());
					if(page>1)
						list.setTag(page-1);
					if(mGoodsListAdapter!=null&&page==1){
						mGoodsListAdapter.clear();
						mGoodsListAdapter.notifyDataSetChanged();
					}
					list.onRefreshComplete();
					showText(re2.getMsg());
					
				}
				break;
			case GetClassify:
				re = (com.solnoro.app.MicroCity.net.Result<ShopGoodsClassBean>) result;
				// A failed category fetch leaves adapter01 null, so the next opening tries again.
				if(re.getType()==1){
					adapter01 = new ShopGoodsClassifyAdapter(mActivity,
							re.list);
					listview01.setAdapter(adapter01);
				}else{
					showText("暂无更多分类");
				}
				break;
			default:
				break;
			}
		}
	}
	
 @Override
    public void onResume() {
		super.onResume(); 
        // Umeng analytics session reporting, paired with the call in onPause.
        MobclickAgent.onResume(GoodsListActivity.this);
    }
    @Override
    public void onPause() {
		super.onPause();
        MobclickAgent.onPause(GoodsListActivity.this);
    }
}

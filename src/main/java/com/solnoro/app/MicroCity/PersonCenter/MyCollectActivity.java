/*
 * Shows the user's favourite goods and favourite sellers on two pages of a paged layout switched
 * by radio buttons, and lets the user mark entries in an edit mode and delete them on the server.
 * Both lists are requested at startup through the inner Asyn task, keyed by integer request codes;
 * onResult builds each adapter from its response and, after a delete succeeds, removes the deleted
 * entries from the local list. goodsList, sellerList and both adapters stay null until their load
 * response arrives with type 1, and the edit and delete handlers read them afterwards. goodId and
 * shopID carry the comma-joined ids from a delete click to the cleanup that runs once the server
 * confirms.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.InScrollLayout;
import com.solnoro.app.MicroCity.Adapter.MyCollectionGoodsAdapter;
import com.solnoro.app.MicroCity.Adapter.MyCollectionShopAdapter;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends MicroCityActivity{
	
	/**
	 * Request codes passed as the first argument to Asyn.execute; doInBackground and onResult
	 * switch on them, and onPreExecute shows the progress dialog only for the goods list load.
	 */
	private static final int GetCollectGoodsList = 0;
	private static final int GetCollectSellerList = 1;
	private static final int DeleteCollectGoods = 2;
	private static final int DeleteCollectSeller = 3;
	
	private RadioGroup mRadioGroup;
	private InScrollLayout inScroll;
	private Button btn_img01,btn_img02;
	private TextView btn_del01,btn_del02;
	private RelativeLayout Left_Layout;
	private ListView listView01;
	private ListView listView02;
	private MyCollectionGoodsAdapter mMyCollectionGoodsAdapter;
	private MyCollectionShopAdapter mMyCollectionShopAdapter;
	/**
	 * Comma-joined ids of the checked goods, built by the delete click and read again by
	 * clearGoodsList after the server confirms; e.g. checked ids 7 and 9 give "7,9".
	 */
	String goodId = "";
	String shopID = "";
	/**
	 * Both flags are tested only in initView, right after being initialised to true, so the detail
	 * listeners are attached; the edit clicks set them false afterwards.
	 */
	boolean isGoods = true;
	boolean isShop = true;
	
	/**
	 * Assigned from Result.list in onResult, and the same reference is handed to the adapter, so
	 * removals here are what the adapter is notified about.
	 */
	List<GoodsBean> goodsList;
	List<SellerBean> sellerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_collection_layout);
		setTitleBarHide();
		initView();
		initListener();
	}

	private void initView() {
		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		btn_img01 = (Button) findViewById(R.id.btn_img01);
		btn_img02 = (Button) findViewById(R.id.btn_img02);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		inScroll = (InScrollLayout) findViewById(R.id.inScroll);
		inScroll.setScrollable(false);
		listView01 = (ListView) findViewById(R.id.list01);
		listView02 = (ListView) findViewById(R.id.list02);
		btn_del01 = (TextView) findViewById(R.id.btn_del01);
		btn_del02 = (TextView) findViewById(R.id.btn_del02);
		
		// Both loads start together; each result's onPreResult calls hideDialog.
		new Asyn().execute(GetCollectGoodsList);
		new Asyn().execute(GetCollectSellerList);
		if (isGoods) {
			listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					startActivity(new Intent(MyCollectActivity.this, GoodsInfoActivity.class).putExtra("goods_id", mMyCollectionGoodsAdapter.getItem(position).getGoods_id()));
				}
			});
		}
		if (isShop) {
			listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					startActivity(new Intent(MyCollectActivity.this, SellerInfoActivity.class).putExtra("store_id", mMyCollectionShopAdapter.getItem(position).getStore_id()));
				}
			});
		}
		//商品编辑
		btn_img01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isGoods = false;
				// An empty or not yet loaded list only shows a toast and does not enter edit mode.
				if(goodsList==null || goodsList.size()==0){
					showText("您的商品收藏夹是空的哦");
					return;
				}else if(btn_img01.getText().toString().equals("编辑")){
					btn_img01.setText("完成"); 
					// Flag "1" is passed to the adapter for edit mode and "0" when leaving it.
					mMyCollectionGoodsAdapter.setFlag("1");
					mMyCollectionGoodsAdapter.notifyDataSetChanged();
					// In edit mode a tap toggles the checked state of the tapped bean instead of
					// opening its details.
					listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							for (int i = 0; i < goodsList.size(); i++) {
								if (i == position) {
									GoodsBean bean = goodsList.get(i);
									bean.setChecked(!bean.isChecked());
								}
							}
							mMyCollectionGoodsAdapter.notifyDataSetChanged();
						}
					});
					btn_del01.setVisibility(View.VISIBLE);
				}else{
					btn_img01.setText("编辑");
					mMyCollectionGoodsAdapter.setFlag("0");
					mMyCollectionGoodsAdapter.notifyDataSetChanged();
					listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							startActivity(new Intent(MyCollectActivity.this, GoodsInfoActivity.class).putExtra("goods_id", mMyCollectionGoodsAdapter.getItem(position).getGoods_id()));
						}
					});
					btn_del01.setVisibility(View.GONE);
				}
				
			}});
		//商品删除
		btn_del01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset so ids from an earlier delete are not sent again.
				goodId = "";
				for (int i = 0; i < goodsList.size(); i++) {
					GoodsBean bean = goodsList.get(i);
					if(bean.isChecked()){
						// Each checked id gets a leading comma, e.g. 7 then 9 gives ",7,9", which
						// the strip below turns into "7,9".
						goodId += "," + bean.getGoods_id();
						Log.e("goodId", goodId);
					}
				}
				if(goodId.startsWith(",")){
					goodId = goodId.substring(1, goodId.length());
				}
				// The request is sent even when nothing is checked, with an empty id string.
				new Asyn().execute(DeleteCollectGoods,goodId);
			}});
		
		//商家编辑
		btn_img02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShop = false;
				if(sellerList==null || sellerList.size()==0){
					showText("您的商家收藏夹是空的哦");
					return;
				}else if(btn_img02.getText().toString().equals("编辑")){
					btn_img02.setText("完成"); 
					btn_del02.setVisibility(View.VISIBLE);
					mMyCollectionShopAdapter.setFlag("1");
					mMyCollectionShopAdapter.notifyDataSetChanged();
					listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							for (int i = 0; i < sellerList.size(); i++) {
								if (i == position) {
									SellerBean bean = sellerList.get(i);
									bean.setChecked(!bean.isChecked());
								}
							}
							mMyCollectionShopAdapter.notifyDataSetChanged();
						}
					});
				}else{
					btn_img02.setText("编辑");
					btn_del02.setVisibility(View.GONE);
					mMyCollectionShopAdapter.setFlag("0");
					mMyCollectionShopAdapter.notifyDataSetChanged();
					listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							startActivity(new Intent(MyCollectActivity.this, SellerInfoActivity.class).putExtra("store_id", mMyCollectionShopAdapter.getItem(position).getStore_id()));
						}
					});
				}
				
			}});
		//商家删除
		btn_del02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same joining as for goods, using store ids.
				shopID = "";
				for (int j = 0; j < sellerList.size(); j++) {
					SellerBean bean = sellerList.get(j);
					if(bean.isChecked()){
						shopID += "," + bean.getStore_id();
					}
				}
				if(shopID.startsWith(",")){
					shopID = shopID.substring(1, shopID.length());
				}
				new Asyn().execute(DeleteCollectSeller,shopID);
			}});
	}
	
	private void initListener() {
		// Each radio button's tag holds its page index: 0 shows the goods edit button, 1 the
		// seller edit button, then the layout snaps to that screen.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View view = mRadioGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				((RadioButton) view)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int page = StringUtils
										.toInt(buttonView.getTag().toString());
								// Unchecked callbacks are ignored, so only the newly checked
								// button acts.
								if (isChecked) {
									switch (page) {
									case 0:
										btn_img01.setVisibility(View.VISIBLE);
										btn_img02.setVisibility(View.GONE);
										break;
									case 1:
										btn_img01.setVisibility(View.GONE);
										btn_img02.setVisibility(View.VISIBLE);
										break;
									default:
										break;
									}
									inScroll.snapToScreen(page);
								}

							}
						});
			}
		}
		// Keeps the radio buttons in step when the layout reports a screen change, by checking the
		// button whose tag equals the screen index.
		inScroll.setOnViewChangeListener(new InScrollLayout.OnViewChangeListener() {
			@Override
			public void OnViewChange(int whichScreen) {
				for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
					View v = mRadioGroup.getChildAt(i);
					if (v instanceof RadioButton) {
						if (whichScreen == StringUtils.toInt(v.getTag())) {
							((RadioButton) v).setChecked(true);
						}
					}
				}

			}
		});
	};
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			if (what == GetCollectGoodsList) {
				showDialog(MyCollectActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int what, String... args)
				throws AppException {

			switch (what) {
			// 获取收藏的商品
			case GetCollectGoodsList:
				Map<String, String> map1 = new HashMap<String, String>();
				// fav_type is "2" for goods and "1" for sellers in both the list and the delete
				// requests.
				map1.put("fav_type", "2");
				return mApplication.task.CommonPost(
						URLs.Option.GetCollectList, map1,
						GoodsBean.class.getSimpleName());
				// 获取收藏的商家
			case GetCollectSellerList:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("fav_type", "1");
				return mApplication.task.CommonPost(
						URLs.Option.GetCollectList, map2,
						SellerBean.class.getSimpleName());
				// 删除收藏商品
			case DeleteCollectGoods:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("fav_type", "2");
				// fav_id is the comma-joined id string passed as args[0].
				map3.put("fav_id", args[0]);
				return mApplication.task.CommonPost(
						URLs.Option.DeleteCollect, map3,
						BaseBean.class.getSimpleName());
				// 删除收藏商家
			case DeleteCollectSeller:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("fav_type", "1");
				map4.put("fav_id", args[0]);
				return mApplication.task.CommonPost(
						URLs.Option.DeleteCollect, map4,
						BaseBean.class.getSimpleName());
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Runs for every finished request, although only the goods load opened a dialog.
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			// 获取收藏商品
			case GetCollectGoodsList:
				Result<GoodsBean> re1 = (Result<GoodsBean>) result;
				// Type 1 means success; otherwise the list and adapter keep their previous values
				// and no message is shown.
				if (re1.getType() == 1) {
					goodsList = new ArrayList<GoodsBean>();
					goodsList = re1.list;
					mMyCollectionGoodsAdapter = new MyCollectionGoodsAdapter(mActivity, goodsList);
					listView01.setAdapter(mMyCollectionGoodsAdapter);
					mMyCollectionGoodsAdapter.notifyDataSetChanged();
				}

				break;
			// 获取收藏商家
			case GetCollectSellerList:
				Result<SellerBean> re2 = (Result<SellerBean>) result;
				if (re2.getType() == 1) {
					sellerList = new ArrayList<SellerBean>();
					sellerList = re2.list;
					mMyCollectionShopAdapter = new MyCollectionShopAdapter(mActivity, sellerList);
					listView02.setAdapter(mMyCollectionShopAdapter);
					mMyCollectionShopAdapter.notifyDataSetChanged();
					
				}

				break;
			// 删除收藏商品
			case DeleteCollectGoods:
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				if (re3.getType() == 1) {
					clearGoodsList();
					showText("删除成功");
					// Once the list is empty the button is relabelled "编辑" and the delete button
					// is hidden.
					if(goodsList.size()==0){
						btn_img01.setText("编辑");
						btn_del01.setVisibility(View.GONE);
					}
				}else {
					showText(re3.getMsg());
				}
				break;
			//删除收藏商家
			case DeleteCollectSeller:
				Result<BaseBean> re4 = (Result<BaseBean>) result;
				if (re4.getType() == 1) {
					showText("删除成功");
					clearShopList();
					if(sellerList.size()==0){
						btn_img02.setText("编辑");
						btn_del02.setVisibility(View.GONE);
					}
				}else {
					showText(re4.getMsg());
				}

				break;
			default:
				break;
			}
		}

	}
	/**
	 * Splits goodId on commas and removes each goods bean whose id matches, notifying the adapter
	 * after each removal; e.g. "7,9" gives ["7","9"].
	 */
	private void clearGoodsList(){
		if(goodId.startsWith(",")){
			goodId = goodId.substring(1, goodId.length());
		}
		String[] goodsIdList=goodId.split(",");
		for (int i = 0; i < goodsList.size(); i++) {
			for (int j = 0; j < goodsIdList.length; j++) {
				if(goodsIdList[j].equals(goodsList.get(i).getGoods_id())){
					goodsList.remove(i);
					mMyCollectionGoodsAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Same removal for sellers, matched on store id from shopID.
	 */
	private void clearShopList(){
		if(shopID.startsWith(",")){
			shopID = shopID.substring(1, shopID.length());
		}
		String[] shopIdList=shopID.split(",");
		for (int i = 0; i < sellerList.size(); i++) {
			for (int j = 0; j < shopIdList.length; j++) {
				if(shopIdList[j].equals(sellerList.get(i).getStore_id())){
					sellerList.remove(i);
					mMyCollectionShopAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	/**
	 * Analytics session tracking paired with the lifecycle callbacks.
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

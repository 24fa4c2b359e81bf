/*
 * Two-page screen for the user's saved goods and saved stores, with one list, edit toggle and
 * delete button per page. A radio group and a paged layout are kept in step, so either one can
 * switch pages. On open Asyn loads both lists; in edit mode the user ticks rows, and delete joins
 * the ticked ids with commas and posts them. On success edit mode is reset and that list is
 * reloaded. The goods and store paths mirror each other and share goodslist/shoplist and the two
 * adapters, which stay null until their first successful load.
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

public class CollectionActivity extends MicroCityActivity implements
		View.OnClickListener, MyCollectionGoodsAdapter.OnBuyClickListener, MyCollectionGoodsAdapter.OnItemCheckedListener,
		MyCollectionShopAdapter.OnYuYueClickListener, MyCollectionShopAdapter.OnItemCheckedListener {
	/**
	 * Paged container for the two lists; setScrollable(false) is applied in initView, and pages
	 * are changed through snapToScreen from the radio listeners.
	 */
	private InScrollLayout inScroll;
	private RadioGroup mRadioGroup;
	private ListView listView01, listView02;
	private Button btn_img01, btn_img02;
	private RelativeLayout Left_Layout;

	/**
	 * Request codes passed to Asyn.execute; every Asyn callback switches on what against these, so
	 * a new request needs a case in doInBackground and in onResult.
	 */
	private static final int GetCollectGoodsList = 0 ;
	private static final int GetCollectSellerList = 1 ;
	private static final int DeleteCollectGoods = 2 ;
	private static final int DeleteCollectSeller = 3 ;
	
	private MyCollectionGoodsAdapter mMyCollectionGoodsAdapter;
	private MyCollectionShopAdapter  mMyCollectionShopAdapter;
	
	private TextView btn_del01,btn_del02;

	/**
	 * Ids gathered on the latest delete tap; each tap replaces the list with a new one.
	 */
	private List<String> mCheckedGoodsList;
	private List<String> mCheckedShopList;

	/**
	 * Lists from the last successful load, kept so DoGoodsChecked and DoShopChecked can find rows
	 * by id; null until the matching load succeeds.
	 */
	List<GoodsBean> goodslist;
	List<SellerBean>  shoplist ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_collection_layout);
		setTitleBarHide();
		initView();
		initData();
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
		
		listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent(CollectionActivity.this,GoodsInfoActivity.class)
				.putExtra("goods_id", mMyCollectionGoodsAdapter.getItem(arg2).getGoods_id())) ;
			}
		}); 
		listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent(CollectionActivity.this,SellerInfoActivity.class)
				.putExtra("store_id", mMyCollectionShopAdapter.getItem(arg2).getStore_id())) ;
				
			}
		}); 
		btn_del01 = (TextView) findViewById(R.id.btn_del01);
		btn_del02 = (TextView) findViewById(R.id.btn_del02);

		Left_Layout.setOnClickListener(this);
		btn_img01.setOnClickListener(this);
		btn_img02.setOnClickListener(this);
		btn_del01.setOnClickListener(this);
		btn_del02.setOnClickListener(this);

	}

	private void initData() {
		// Both lists are requested together, but onPreExecute shows the progress dialog only for
		// the goods request.
		new Asyn().execute(GetCollectGoodsList, "1");
		new Asyn().execute(GetCollectSellerList, "1");
	}

	private void initListener() {
		// Each radio button picks its page from its tag. For example, tag "1" gives page 1, which
		// hides btn_img01, shows btn_img02 and then snaps the layout to screen 1.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View view = mRadioGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				((RadioButton) view)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton button,
									boolean ischeck) {
								int page = StringUtils
										.toInt(button
												.getTag().toString());
								// The listener also fires for the button being unchecked; only the
								// newly checked one acts.
								if (ischeck) {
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
		// Reverse direction: when the layout lands on a screen, the radio button whose tag equals
		// that screen number is checked, so the tabs follow the page. Checking a button that is
		// already checked fires no change, so the two listeners don't call each other endlessly.
		this.inScroll
				.setOnViewChangeListener(new InScrollLayout.OnViewChangeListener() {

					public void OnViewChange(int whichScreen) {
						for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
							View child = mRadioGroup.getChildAt(i);
							if ((child instanceof RadioButton)
									&& (whichScreen == StringUtils
											.toInt(child.getTag())))
								((RadioButton) child).setChecked(true);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Left_Layout: {
			finish();
			break;
		}
		case R.id.btn_del01:
		    // Ids are joined in adapter order: ticked ids 12 and 15 give "12,15,", and the trim
		    // below cuts at the last comma to make "12,15".
		    String goodslistid = "" ;
    		mCheckedGoodsList = new ArrayList<String>();
    		for(int i = 0 ; i < mMyCollectionGoodsAdapter.getCount() ; i++){
    			if(mMyCollectionGoodsAdapter.getItem(i).isChecked() == true){
    				mCheckedGoodsList.add(mMyCollectionGoodsAdapter.getItem(i).getGoods_id()) ;
    				goodslistid = goodslistid + mMyCollectionGoodsAdapter.getItem(i).getGoods_id() +"," ;
    			}
    		}
    		// With nothing ticked the string stays empty, the trim is skipped and the empty string
    		// is what gets posted.
    		if(!StringUtils.isEmptyOrNull(goodslistid)){
    			goodslistid = goodslistid .substring(0, goodslistid.lastIndexOf(",")) ;
    		}
    		new Asyn().execute(DeleteCollectGoods, goodslistid);
    		Log.e("Tag:", goodslistid) ;
		    break;
		case R.id.btn_del02:
			String sellerlistid = "" ;
    		mCheckedShopList = new ArrayList<String>();
    		for(int i = 0 ; i < mMyCollectionShopAdapter.getCount() ; i++){
    			if(mMyCollectionShopAdapter.getItem(i).isChecked() == true){
    				mCheckedShopList.add(mMyCollectionShopAdapter.getItem(i).getStore_id()) ;
    				sellerlistid = sellerlistid + mMyCollectionShopAdapter.getItem(i).getStore_id() +"," ;
    			}
    		}
    		if(!StringUtils.isEmptyOrNull(sellerlistid)){
    			sellerlistid =sellerlistid .substring(0, sellerlistid.lastIndexOf(",")) ;
    		}
    		new Asyn().execute(DeleteCollectSeller, sellerlistid);
    		Log.e("Tag:", sellerlistid) ;
			break;
		case R.id.btn_img01:

			// The adapter is null until the goods list loads with type 1, so there is nothing to
			// edit before that.
			if(mMyCollectionGoodsAdapter == null){
				showText("您还没有收藏商品") ;
				return ;
			}
			// The button label holds the mode: 编辑 means not editing, so a tap enters edit mode and
			// shows delete; any other label leaves edit mode and hides delete.
			if (btn_img01.getText().toString().equals("编辑")) {
				btn_img01.setText("取消");
				SetGoodsListEditOrNot(1);
				btn_del01.setVisibility(View.VISIBLE) ;
			} else {
				btn_img01.setText("编辑");
				SetGoodsListEditOrNot(0);
				btn_del01.setVisibility(View.GONE) ;
			}

			break;
		case R.id.btn_img02:

			if(mMyCollectionShopAdapter == null){
				showText("您还没有收藏的店铺") ;
				return ;
			}
			if (btn_img02.getText().toString().equals("编辑")) {
				btn_img02.setText("取消");
				SetShopListEditOrNot(1);
				btn_del02.setVisibility(View.VISIBLE) ;
			} else {
				btn_img02.setText("编辑");
				SetShopListEditOrNot(0);
				btn_del02.setVisibility(View.GONE) ;
			}

			break;
		}
	}

	/**
	 * Sets every goods item's flag to the given value; a flag other than 1 also clears every tick,
	 * so leaving edit mode forgets the selection. Needs a non-null adapter.
	 */
	public void SetGoodsListEditOrNot(int flag) {
		for (int i = 0; i < mMyCollectionGoodsAdapter.getCount(); i++) {
			mMyCollectionGoodsAdapter.getItem(i).setFlag(flag);
			if(flag !=1){
				mMyCollectionGoodsAdapter.getItem(i).setChecked(false);
			}
		}
		mMyCollectionGoodsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Store counterpart of SetGoodsListEditOrNot, with the same flag rule and the same non-null
	 * adapter requirement.
	 */
	public void SetShopListEditOrNot(int flag) {
		for (int i = 0; i < mMyCollectionShopAdapter.getCount(); i++) {
			mMyCollectionShopAdapter.getItem(i).setFlag(flag);
			if(flag !=1){
				mMyCollectionShopAdapter.getItem(i).setChecked(false);
			}
		}
		mMyCollectionShopAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the adapter's current items into a new list in display order; the adapter must
	 * already be loaded.
	 */
	public List<GoodsBean> GetGoodsAdapterList() {
		List<GoodsBean> goodslist = new ArrayList<GoodsBean>() ;
		for(int i = 0 ; i< mMyCollectionGoodsAdapter.getCount() ; i++){
			goodslist.add(mMyCollectionGoodsAdapter.getItem(i)) ;
		}
		
		return goodslist ;
	}
	public List<SellerBean> GetSellerAdapterList() {
		List<SellerBean> shoplist = new ArrayList<SellerBean>() ;
		for(int i = 0 ; i< mMyCollectionShopAdapter.getCount() ; i++){
			shoplist.add(mMyCollectionShopAdapter.getItem(i)) ;
		}
		
		return shoplist ;
	}
	
	/**
	 * Called from the goods adapter with a row position. It toggles checked on every goodslist
	 * entry whose goods id equals that row's id, so duplicate ids flip together, then refreshes
	 * the list.
	 */
	@Override
	public void DoGoodsChecked(int position) {
		for(int i = 0 ; i < goodslist.size() ; i++){
			if(goodslist.get(i).getGoods_id().equals(mMyCollectionGoodsAdapter.getItem(position).getGoods_id())){
				if(goodslist.get(i).isChecked()){
					goodslist.get(i).setChecked(false) ;
				}else{
					goodslist.get(i).setChecked(true) ;
				}
			}
		}
		mMyCollectionGoodsAdapter.notifyDataSetChanged();
	}

	@Override
	public void DoBuy(int position) {
		showText("立即抢购商品" + position);
	}

	/**
	 * Store counterpart: toggles every shoplist entry whose store id matches the tapped row, then
	 * refreshes.
	 */
	@Override
	public void DoShopChecked(int position) {
		for(int i = 0 ; i < shoplist.size() ; i++){
			if(shoplist.get(i).getStore_id().equals(mMyCollectionShopAdapter.getItem(position).getStore_id())){
				if(shoplist.get(i).isChecked()){
					shoplist.get(i).setChecked(false) ;
				}else{
					shoplist.get(i).setChecked(true) ;
				}
			}
		}
		mMyCollectionShopAdapter.notifyDataSetChanged();
	}

	@Override
	public void DoYuYue(int position) {
		showText("立即预约" + position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the goods list load shows the dialog, while onPreResult calls hideDialog for
			// every request.
			switch (what) {
			case GetCollectGoodsList:
				showDialog(CollectionActivity.this) ;
				break;

			default:
				break;
			}
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null if what matches none of the four codes.
			Object obj = null;
			switch (what) {
			case GetCollectGoodsList:
				Map<String, String> map = new HashMap<String, String>() ;
				// fav_type is 2 for goods and 1 for stores, both here and in the delete requests
				// below.
				map.put("fav_type", "2") ;
				obj = mApplication.task.CommonPost(URLs.Option.GetCollectList, map,GoodsBean.class.getSimpleName()) ;	
				break;
				
			case GetCollectSellerList:
				Map<String, String> map1 = new HashMap<String, String>() ;
				map1.put("fav_type", "1") ;
				obj = mApplication.task.CommonPost(URLs.Option.GetCollectList, map1,SellerBean.class.getSimpleName()) ;	
				break;
				
			case DeleteCollectGoods:
				Map<String, String> map2 = new HashMap<String, String>() ;
				map2.put("fav_type", "2") ;
				// params[0] is the comma-joined id string built in onClick.
				map2.put("fav_id", params[0]) ;
				obj = mApplication.task.CommonPost(URLs.Option.DeleteCollect, map2,BaseBean.class.getSimpleName()) ;	
				break;

			case DeleteCollectSeller:
			
				Map<String, String> map3 = new HashMap<String, String>() ;
				map3.put("fav_type", "1") ;
				map3.put("fav_id", params[0]) ;
				obj = mApplication.task.CommonPost(URLs.Option.DeleteCollect, map3,BaseBean.class.getSimpleName()) ;	
				break;
			}
			return obj ;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog() ;
	
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetCollectGoodsList:
				Result<GoodsBean> re  = (Result<GoodsBean>) result ; 
				
				// On type 1 a new adapter is built from the fresh list, which drops any edit flags
				// and ticks. The listeners are set again on each new adapter so checks and buy
				// taps still reach this activity.
				if(re.getType() == 1){
					goodslist = re.list ;
					mMyCollectionGoodsAdapter = new MyCollectionGoodsAdapter(mActivity, re.list) ;
					listView01.setAdapter(mMyCollectionGoodsAdapter);
					mMyCollectionGoodsAdapter.SetOnBuyClickListener(CollectionActivity.this);
					mMyCollectionGoodsAdapter.SetOnItemCheckedListener(CollectionActivity.this) ;
					mMyCollectionGoodsAdapter.notifyDataSetChanged() ;
				}
				break;
			case GetCollectSellerList:
				Result<SellerBean> re1  = (Result<SellerBean>) result ; 
				// Same as the goods branch; a non-1 type leaves the previous adapter and shoplist
				// in place.
				if(re1.getType() == 1){
					 shoplist = re1.list ;
					 mMyCollectionShopAdapter = new MyCollectionShopAdapter(mActivity, re1.list) ;
					 listView02.setAdapter(mMyCollectionShopAdapter);
					 mMyCollectionShopAdapter.SetOnYuYueClickListener(CollectionActivity.this);
					 mMyCollectionShopAdapter.SetOnItemCheckedListener(CollectionActivity.this) ;
					 mMyCollectionShopAdapter.notifyDataSetChanged() ;
					
				}
				break;
				
			case DeleteCollectGoods: 
				Result<BaseBean>  rebase =  (Result<BaseBean>) result ;
				if(rebase.getType() == 1){
					// Edit mode is reset before the reload so the buttons match the non-editing
					// state.
					btn_img01.setText("编辑") ;
					SetGoodsListEditOrNot(0);
					btn_del01.setVisibility(View.GONE);
					new Asyn().execute(GetCollectGoodsList, "1");   //删除成功   继续加载数据
					showText("删除成功") ;
				}else{
					// On failure edit mode and ticks are left as they are, so the user can retry
					// the delete.
					showText(rebase.getMsg()) ;
				}
				break;
			case DeleteCollectSeller:
				Result<BaseBean>  rebase1 =  (Result<BaseBean>) result ;
				if(rebase1.getType() == 1){
					// Same as the goods branch.
					btn_img02.setText("编辑") ;
					SetShopListEditOrNot(0);
					btn_del02.setVisibility(View.GONE);
					new Asyn().execute(GetCollectSellerList, "1");    //删除成功   继续加载数据
					showText("删除成功") ;
				}else{
					showText(rebase1.getMsg()) ;
				}
				break;
			}
		}

	}
}

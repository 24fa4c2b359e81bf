/*
 * Shows one product's details screen: reads the goods ID from the launching intent, then runs two
 * background requests, one for the product details and one for the first page of its comments, and
 * fills the views as each result arrives. A single task class, Asyn, serves the detail, comment
 * and collection requests, each chosen by an integer code. Buy, collect, share and seller actions
 * read the loaded GoodsEntity, so most of them do nothing until the detail request has succeeded.
 * A dot row under the image pager tracks the selected carousel page.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.CommentAdapter;
import com.solnoro.app.MicroCity.Adapter.GoodsInfoAdapter;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.alipay.PayOrderActivity;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.CommentBean;
import com.solnoro.app.MicroCity.entity.ForontImage;
import com.solnoro.app.MicroCity.entity.GoodsEntity;
import com.solnoro.app.MicroCity.entity.GoodsInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 商品详情页
 */
public class GoodsInfoActivity extends MicroCityActivity implements android.view.View.OnClickListener{
	/**
	 * Request codes passed to Asyn.execute; doInBackground and onResult switch on them to choose
	 * the request and the view update.
	 */
	private final static int Detail=0;
	private final static int Comment=1;
	private final static int Collection=2;
	private TextView txt_shop_name,txt_new_price,txt_old_price,txt01,txt_num,txt_shop_name01,txt_shop_addr,txt_shop_distance,layout_all_comment,commentText;
	private Button btn_buy,btn_collect;
	private ListView list_comment;
	private WebView web_xq;
	private LinearLayout btn_seller;
	private LinearLayout mainFragment_layoutPoint;
	private ViewPager viewPage;
	/**
	 * Null until the detail request returns; onClick checks it before sharing, buying or opening
	 * the seller page.
	 */
	GoodsEntity entity;
	GoodsInfoAdapter pageAdapter;
	LinearLayout layoutComment;
	private CommentAdapter mCommentAdapter;
	String goods_id="";//商品ID
	/**
	 * Replaced by the product's carousel list when details load; createPointView makes one dot per
	 * entry.
	 */
	List<ForontImage> imageList=new ArrayList<ForontImage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_layout);
		setLeftTitle(R.string.txt_good_info);
		setRightListener(R.drawable.ico_reprinted,"", this);
		goods_id=getIntent().getStringExtra("goods_id");
		Log.e("goods_id",goods_id);
		initView();
		initData();
	}
	private void initView(){
		viewPage=(ViewPager)findViewById(R.id.info_viewpage);
		txt_shop_name=(TextView)findViewById(R.id.txt_shop_name);
		txt_new_price=(TextView)findViewById(R.id.txt_new_price);
		txt_old_price=(TextView)findViewById(R.id.txt_old_price);
		txt_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线
		btn_buy=(Button)findViewById(R.id.btn_buy);
		btn_collect=(Button)findViewById(R.id.btn_collect);
		layoutComment=(LinearLayout)findViewById(R.id.commentLayout);
		txt01=(TextView)findViewById(R.id.txt01);
		txt_num=(TextView)findViewById(R.id.txt_num);
		txt_shop_name01=(TextView)findViewById(R.id.txt_shop_name01);
		txt_shop_addr=(TextView)findViewById(R.id.txt_shop_addr);
		txt_shop_distance=(TextView)findViewById(R.id.txt_shop_distance);
		list_comment=(ListView)findViewById(R.id.list_comment);
		layout_all_comment=(TextView)findViewById(R.id.layout_all_comment);
		web_xq=(WebView)findViewById(R.id.web_xq);
		commentText=(TextView)findViewById(R.id.commentText);
		mainFragment_layoutPoint=(LinearLayout)findViewById(R.id.mainFragment_layoutPoint);
		layout_all_comment.setOnClickListener(this);
		// The pager spans the full display width and a third of its height, e.g. 1080x1920 gives
		// 1080x640.
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(MicroCityActivity.displayWidth, (MicroCityActivity.displayHeight)/3);
		viewPage.setLayoutParams(lp);
		btn_seller=(LinearLayout)findViewById(R.id.btn_seller);
		btn_seller.setOnClickListener(this);
		viewPage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Stops the parent from taking over the gesture so horizontal swipes reach the
				// pager; returning false lets the pager still handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The comment request starts before the detail request in initData; the two run on their
		// own and may finish in either order, and each onResult branch touches only its own views.
		new Asyn().execute(Comment);
	}
	private void initData(){
		new Asyn().execute(Detail);
	}
	/**
	 * One task type for all three requests: doInBackground builds the form parameters for the
	 * given code, and onResult casts the result to the type that request returns.
	 */
	class Asyn extends AsyncTask<Object, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the detail request shows the progress dialog; comment and collection requests
			// run without it.
			if(what==Detail)
				showDialog(GoodsInfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, Object... params)
				throws AppException {
			Object result=null;
			switch(what){
			case Detail:
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("goods_id", goods_id);
					map.put("longitude", PreferenceHelper.GetLongitude(mContext));
					map.put("latitude", PreferenceHelper.GetLatitude(mContext));
					// If parsing throws here, the exception is only printed and result stays null.
					result = mApplication.task.CommonPostDetail(URLs.Option.get_GoodsInfo, map);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Collection:
				Map<String, String> map_collection = new HashMap<String, String>();
				map_collection.put("fav_id", goods_id);
				map_collection.put("fav_type", "2");//2表示收藏商品
				result = mApplication.task.CommonPost(URLs.Option.Collection, map_collection, BaseBean.class.getSimpleName());
				break;
			case Comment:
				Map<String, String>map1=new HashMap<String, String>();
				map1.put("goods_id", goods_id);
				map1.put("main_table_name", "goods");
				// Only the first three comments are fetched; the full list opens in
				// CommentListActivity from layout_all_comment.
				map1.put("PageSize", "3");
				map1.put("PageIndex", "1");
				result=mApplication.task.CommonPost(URLs.Option.get_GoodsComment, map1, CommentBean.class.getSimpleName());
			}
			return result;
		}

		@Override
		protected void onPreResult(
				boolean isSuccess, 
				int what) {
			super.onPreResult(isSuccess, what);
			// Runs after every request, including those that showed no dialog.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch(what){
			case Detail:
				entity=(GoodsEntity) result;
				GoodsInfo bean=entity.getGoods_info();
				txt_shop_name.setText(bean.getStore_name());
				txt_new_price.setText(bean.getGoods_price());
				txt_old_price.setText(bean.getGoods_marketprice()+"元");
				txt01.setText(bean.getGoods_name());
				txt_num.setText("已售"+bean.getGoods_salenum());
				txt_shop_name01.setText(bean.getStore_name());
				txt_shop_distance.setText(entity.getDistance());
				if(bean.getGoods_body()!=null && !bean.getGoods_body().equals("")){
					// The body HTML is wrapped in a page with a device-width viewport and images
					// capped at 100% width, so embedded pictures scale to the screen instead of
					// overflowing.
					String headHtml="<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:13px;\">";
					String footHtml="</body></html>";
					web_xq.loadDataWithBaseURL(null, headHtml+bean.getGoods_body()+footHtml, "text/html", "utf-8", null);
				}else{
					// An empty or missing body hides the web view rather than showing a blank
					// area.
					web_xq.setVisibility(View.GONE);
				}
				// Buy and collect are wired only once details arrive, so taps before that have no
				// listener.
				btn_buy.setOnClickListener(GoodsInfoActivity.this);
				btn_collect.setOnClickListener(GoodsInfoActivity.this);
				//加载商品轮播图片
				if(bean.getFront_image_list()!=null && bean.getFront_image_list().size()>0){
					imageList=bean.getFront_image_list();
					pageAdapter=new GoodsInfoAdapter(GoodsInfoActivity.this, imageList);
					viewPage.setAdapter(pageAdapter);
					// Each page change moves the highlighted dot to the new index.
					viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int index) {
							showPoint(index);
						}
						
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
							// While a page is scrolling, the parent is again kept from
							// intercepting the drag.
							viewPage.getParent().requestDisallowInterceptTouchEvent(true);
						}
						
						@Override
						public void onPageScrollStateChanged(int arg0) {
							
						}
					});
					// Built after the adapter is set, from the same imageList, so the dot count
					// matches the page count.
					createPointView();
				}
				break;
			case Comment:
				Result<CommentBean> commentRe=(Result<CommentBean>) result;
				// A type of 1 marks a successful response, as in the collection branch below.
				if(commentRe.getType()==1){
					Log.e("commentRe.list.size()",commentRe.list.size()+"");
					if(commentRe.list.size()==0){
						layout_all_comment.setVisibility(View.GONE);
						list_comment.setVisibility(View.GONE);
						commentText.setText("此商品暂无评价");
						// Returns from onResult early, skipping the adapter setup for an empty
						// list.
						return;
					}
					mCommentAdapter=new CommentAdapter(GoodsInfoActivity.this, commentRe.list);
					list_comment.setAdapter(mCommentAdapter);
					// Given the item count, which is at most three here.
					MicroCityActivity.setListViewHeightAndNum(list_comment, commentRe.list.size());
					commentText.setText("评价");
				}else{
					layout_all_comment.setVisibility(View.GONE);
					list_comment.setVisibility(View.GONE);
					commentText.setText("此商品暂无评价");
				}
				break;
			case Collection:
				Result<BaseBean> re2=(Result<BaseBean>) result;
				if(re2.getType()==1){
					showText("收藏成功");
				}else{
					showText(re2.getMsg());
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the title bar's right button, buy, collect, all-comments and
		// seller views.
		switch(v.getId()){
		case R.id.Right_Layout:
			if(entity!=null){
				ShareUtil.doShareFopGoods(GoodsInfoActivity.this, entity);
			}
			break;
		case R.id.btn_buy:
			// Without login info the user is sent to LoginActivity and the purchase is not
			// started.
			if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
				Intent in_login = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(in_login);
				return;
			}
			// Buying does nothing until the details have loaded.
			if(entity==null){
				break;
			}
			// Order fields come from the loaded goods info, not from the goods_id extra this
			// screen received.
			Intent in=new Intent(this, PayOrderActivity.class);
			in.putExtra("goods_name", entity.getGoods_info().getGoods_name());
			in.putExtra("store_id", entity.getGoods_info().getStore_id());
			in.putExtra("goods_price", entity.getGoods_info().getGoods_price());
			in.putExtra("goods_id", entity.getGoods_info().getGoods_id());
			startActivity(in);
			break;
		case R.id.layout_all_comment:
			startActivity(new Intent(this, CommentListActivity.class).putExtra("goods_id", goods_id));
			break;
		case R.id.btn_collect:
			if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
				Intent in_login = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(in_login);
				return;
			}
			// Each tap sends a new collection request; the result text comes from onResult's
			// Collection branch.
			new Asyn().execute(Collection);
			break;
		case R.id.btn_seller:
			// 商品详情未加载完成时不跳转
			if(entity!=null){
				startActivity(new Intent(this, SellerInfoActivity.class).putExtra("store_id", entity.getGoods_info().getStore_id()));
			}
			break;
		}
	}
	/** 设置选中的page */
	private void showPoint(int index) {
		// Every child of the dot row is cast to ImageView; e.g. with three images and index 1,
		// dots 0 and 2 get the default image and dot 1 the selected one.
		for (int i = 0; i < mainFragment_layoutPoint.getChildCount(); i++) {
			ImageView child = (ImageView) mainFragment_layoutPoint.getChildAt(i);
			if (i == index) {
				child.setImageResource(R.drawable.ico_point_enter01);
			} else {
				child.setImageResource(R.drawable.ico_point_default01);
			}
		}
	}
	private void createPointView() {
		// Cleared first so a repeat call does not add a second set of dots.
		mainFragment_layoutPoint.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; i < imageList.size(); i++) {
			ImageView tv = new ImageView(this);
			tv.setImageResource(R.drawable.ico_point_default01);
			mainFragment_layoutPoint.addView(tv, params);
		}
		// Highlights the first dot, matching the pager's starting page 0.
		showPoint(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

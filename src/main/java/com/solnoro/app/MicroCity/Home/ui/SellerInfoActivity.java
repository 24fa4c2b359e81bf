/*
 * Shows one store's detail screen. On creation it reads the store_id extra, binds the views and
 * starts three background requests through the inner Asyn task: store info, a comment preview and
 * a goods preview. Each reply fills its own views, whatever order they arrive in. The store-info
 * reply also fills the fields that onClick later reads: bean, the coordinates, the store name and
 * the phone number. It attaches the chat and favourite button listeners only at that point, so
 * those two buttons do nothing until the store info has loaded successfully.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.CommentAdapter;
import com.solnoro.app.MicroCity.Adapter.GoodsListAdapter;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.chat.ChatActivity;
import com.solnoro.app.MicroCity.chat.FriendSpaceActivity;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.CommentBean;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.SellerBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SellerInfoActivity extends MicroCityActivity implements View.OnClickListener
{


	private ImageView shop_img;
	private TextView txt_shop_name;
	private RatingBar ratingbar;
	private TextView txt_score;
	private TextView txt_yh01;
	private TextView txt_yh02;
	private LinearLayout layoutComment;
	private ListView seller_goodslist;
	private TextView btn_more_goods;
	private TextView txt_addr;
	private TextView txt_phone;
	private TextView txt_describe;
	private ListView seller_commentlist;
	private TextView btn_more_comment;
	private Button btn_chat;
	private Button btn_attention;
	TextView txt_toSpace;
	
	/**
	 * Taken from the "store_id" intent extra and sent as the key of every request. It is also
	 * passed as the chat UserId and to the more-goods and more-comments screens.
	 */
	private String store_id;
	
	/**
	 * Request codes passed to Asyn.execute. Each Asyn callback switches on the same code to choose
	 * its dialog, request and result handling.
	 */
	private static final int GetSellerInfo=0;
	private static final int GetStoreGoodsList=1;
	private static final int GetStoreCommentList=2;
	private static final int Collection=3;
	
	
	
	
	/**
	 * Stays null until a successful store-info reply, which is why the space and share clicks
	 * check it first.
	 */
	SellerBean bean;

	private GoodsListAdapter mGoodsListAdapter;
	private CommentAdapter mCommentAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_info_layout);
		setLeftTitle(R.string.txt_seller_info);
		setRightListener(R.drawable.ico_reprinted, "", this);
		// Must be read before initData, since every request sends store_id.
		store_id=getIntent().getStringExtra("store_id");
		initView();
		initData();
		
	}
	
	private void initView()
	{
		shop_img=(ImageView) findViewById(R.id.shop_img);
		txt_shop_name=(TextView) findViewById(R.id.txt_shop_name);
		btn_chat = (Button) findViewById(R.id.btn_chat);
		btn_attention = (Button) findViewById(R.id.btn_attention);
		ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		txt_score=(TextView) findViewById(R.id.txt_score);
		txt_yh01=(TextView) findViewById(R.id.txt_yh01);
		txt_yh02=(TextView) findViewById(R.id.txt_yh02);
		layoutComment=(LinearLayout) findViewById(R.id.layout_Comment);
		seller_goodslist=(ListView) findViewById(R.id.seller_goodslist);
		btn_more_goods=(TextView) findViewById(R.id.btn_more_goods);
		txt_addr=(TextView) findViewById(R.id.txt_addr);
		txt_phone=(TextView) findViewById(R.id.txt_phone);
		txt_describe=(TextView) findViewById(R.id.txt_describe);
		txt_toSpace=(TextView)findViewById(R.id.txt_toSpace);
		
		seller_commentlist=(ListView) findViewById(R.id.seller_commentlist);
		btn_more_comment=(TextView) findViewById(R.id.btn_more_comment);


		txt_toSpace.setOnClickListener(this);
		btn_more_goods.setOnClickListener(this);
		btn_more_comment.setOnClickListener(this);
		txt_phone.setOnClickListener(this);
		txt_addr.setOnClickListener(this);
		// The adapter is only created when the goods reply succeeds, so rows, and therefore
		// clicks, exist only after that. The clicked position indexes the adapter directly.
		seller_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				startActivity(new Intent(SellerInfoActivity.this,GoodsInfoActivity.class)
						.putExtra("goods_id", mGoodsListAdapter.getItem(arg2).getGoods_id()));
			}
		});
		
		
	}

	/**
	 * Only GetSellerInfo shows the loading dialog, but onPreResult hides it for every code. The
	 * dialog can therefore close when a goods or comment reply arrives before the store info.
	 */
	private void initData()
	{
		new Asyn().execute(GetSellerInfo);
		new Asyn().execute(GetStoreCommentList);
		new Asyn().execute(GetStoreGoodsList);
	}
	/**
	 * Empty until the store-info reply sets them. The phone and address clicks treat an empty
	 * value as not available.
	 */
	String phoneNum = "";
	String longitude = "";
	String latitude = "";
	String shopName = "";
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.txt_toSpace:
			if(bean!=null)
			{
				Intent toSpace = new Intent(this, FriendSpaceActivity.class);
				toSpace.putExtra("member_id", bean.getMember_id());
				mContext.startActivity(toSpace);
			}
			break;
		case R.id.Right_Layout:
			if(bean!=null)
			{
				ShareUtil.doShareFopStore(SellerInfoActivity.this, bean);
			}
			
			break;
		case R.id.txt_phone:
			// phoneNum is only set when the store telephone is non-empty, so tapping the "no
			// contact" text does nothing.
			if(!StringUtils.isEmptyOrNull(phoneNum))
			{
				Call(phoneNum, this);
			}
			break;
		case R.id.txt_addr:
			// Only longitude is checked; latitude is forwarded as it stands.
			if(StringUtils.isEmptyOrNull(longitude)){
				showText("该店铺位置获取失败，无法定位");
				
			}else{
				Intent inmap = new Intent(this,MapActivity.class);
				inmap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inmap.putExtra("longitude", longitude);
				inmap.putExtra("latitude", latitude);
				inmap.putExtra("shopName", shopName);
				startActivity(inmap);
			}
			break;
		case R.id.btn_chat:
			
			// Not logged in opens the login screen instead. bean is used without a null check
			// here, which holds because this listener is only attached after bean has been set.
			if(MicroBaseApplication.mApplication.getLoginInfo()==null)
			{
				Intent in = new Intent(SellerInfoActivity.this, LoginActivity.class);
				startActivity(in);
			}
			else{
				Intent in=new Intent(SellerInfoActivity.this,ChatActivity.class);
				in.putExtra("UserId", store_id);
				in.putExtra("Name", bean.getStore_name());
				in.putExtra("HeadImg", bean.getStore_image());
				in.putExtra("my_remark_name", PreferenceHelper.GetUserShortName(mContext));	
				startActivity(in);
			}
			
			break;
		case R.id.btn_attention:
			if(MicroBaseApplication.mApplication.getLoginInfo()==null)
			{
				Intent in_login =  new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(in_login);
			}else{
				// Adds this store to the user's favourites; onResult reports success or the server
				// message.
				new Asyn().execute(Collection);
			}
			break;
		case R.id.btn_more_goods:
			startActivity(new Intent(SellerInfoActivity.this,GoodsListActivity.class).putExtra("store_id", store_id));
			break;
		case R.id.btn_more_comment:
			startActivity(new Intent(SellerInfoActivity.this,CommentListActivity.class).putExtra("store_id", store_id));
			break;
			
		}
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Runs one request per execute call, keyed by the int code. doInBackground posts the form
	 * parameters and returns the parsed reply. onPreResult hides the dialog, and onResult casts
	 * the reply to the Result type that matches the code.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			switch (what) {
			case GetSellerInfo:
				showDialog(SellerInfoActivity.this);
				break;
			}
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetSellerInfo:// 店铺详情
				
				Map<String,String> sellerParams=new HashMap<String, String>();
				sellerParams.put("store_id", store_id);
				// The simple class name tells CommonPost which bean type to parse into. onResult
				// casts to Result of the same type, so the two must stay in step.
				obj = mApplication.task.CommonPost(URLs.Option.GetSellerInfo,sellerParams, SellerBean.class
						.getSimpleName());
				break;
				
			case GetStoreGoodsList://店铺商品列表
				Map<String,String> goodsParams=new HashMap<String, String>();
				// Sends the user's stored coordinates along with the store id.
				goodsParams.put("longitude",PreferenceHelper.GetLongitude(mContext));
				goodsParams.put("latitude",PreferenceHelper.GetLatitude(mContext));
				goodsParams.put("store_id", store_id);
				goodsParams.put("PageIndex","1");
				// First page of two items, so the screen shows at most two goods; btn_more_goods
				// opens the full list.
				goodsParams.put("PageSize", "2");
				obj=mApplication.task.CommonPost(URLs.Option.getspecial_priceList, goodsParams,GoodsBean.class.getSimpleName());
				break;
				
			case GetStoreCommentList://店铺评论列表
				Map<String,String> commentParams=new HashMap<String, String>();
				commentParams.put("store_id", store_id);
				commentParams.put("main_table_name","store");//店铺传store
				commentParams.put("PageIndex", "1");
				// At most three comments are previewed; btn_more_comment opens the full list.
				commentParams.put("PageSize", "3");
				obj = mApplication.task.CommonPost(URLs.Option.GetSellerCommentList,commentParams, CommentBean.class
						.getSimpleName());
				break;
				
			case Collection:
				Map<String,String> collectParams=new HashMap<String,String>();
				collectParams.put("fav_id", store_id);
				// fav_type "1" is sent for store favourites.
				collectParams.put("fav_type", "1");
				obj=mApplication.task.CommonPost(URLs.Option.Collection, collectParams, BaseBean.class.getSimpleName());
				break;
				
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean flag, int what) {
			super.onPreResult(flag, what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetSellerInfo:
				// Type 1 marks a successful reply. The first list entry is taken as the store.
				Result<SellerBean> sellerResult=(Result<SellerBean>)result;
				if(sellerResult.getType()==1){
					bean=sellerResult.list.get(0);
					// Chat and favourite become clickable only from here on.
					btn_chat.setOnClickListener(SellerInfoActivity.this);
					btn_attention.setOnClickListener(SellerInfoActivity.this);
					
					longitude = bean.getLongitude();
					latitude = bean.getLatitude();
					shopName = bean.getStore_name();
					
					// "1" shows the bonus label; any other value hides it.
					if(bean.getHas_bonus().equals("1"))
					{
						txt_yh01.setVisibility(View.VISIBLE);
					}
					else
					{
						txt_yh01.setVisibility(View.GONE);
					}
					// Same rule for the voucher label: "1" shows it, anything else hides it.
					if(bean.getHas_voucher().equals("1"))
					{
						txt_yh02.setVisibility(View.VISIBLE);
					}
					else
					{
						txt_yh02.setVisibility(View.GONE);
					}
					// The store_label value is loaded as the shop image URL when it is present.
					if(!StringUtils.isEmptyOrNull(bean.getStore_label()))
					{
						mApplication.imageLoader.displayImage(bean.getStore_label(), shop_img);
					}
					txt_shop_name.setText(bean.getStore_name());
					// The credit string is parsed as a float, so "4.5" gives 4.5 stars and the
					// text "4.5分".
					ratingbar.setRating(Float.parseFloat(bean.getStore_credit()));
					txt_score.setText(bean.getStore_credit()+"分");
					// The area text and street address are joined with no separator.
					txt_addr.setText(bean.getArea_info()+bean.getStore_address());
					// With no telephone, a placeholder is shown and phoneNum stays empty.
					if(!StringUtils.isEmptyOrNull(bean.getStore_tel()))
					{
						phoneNum=bean.getStore_tel();
						txt_phone.setText(bean.getStore_tel());
					}
					else
					{
						txt_phone.setText("暂无联系方式");
					}
					if(!StringUtils.isEmptyOrNull(bean.getStore_description()))
					{
						txt_describe.setText(bean.getStore_description());
					}
					else{
						txt_describe.setText("暂无商家描述");
					}
					
					
				}
				break;
				
			case GetStoreGoodsList:
				Result<GoodsBean> goodsResult=(Result<GoodsBean>) result;
				if(goodsResult.getType()==1){
					// The adapter is rebuilt on each successful reply and is also what the item
					// click listener reads.
					mGoodsListAdapter=new GoodsListAdapter(mActivity, goodsResult.list);
					seller_goodslist.setAdapter(mGoodsListAdapter);
					// Called after setAdapter so the height calculation sees the new rows.
					setListViewHeightBasedOnChildren(seller_goodslist);
				}
				break;
				
			case GetStoreCommentList:
				Result<CommentBean> commentResult=(Result<CommentBean>) result;
				if(commentResult.getType()==1){
					// The comment section is hidden both when the list is empty and when the
					// request fails.
					if(commentResult.list.size()>0){
						
						layoutComment.setVisibility(View.VISIBLE);
						mCommentAdapter=new CommentAdapter(mActivity, commentResult.list);
						seller_commentlist.setAdapter(mCommentAdapter);
						setListViewHeightBasedOnChildren(seller_commentlist);
					}
					else{
						layoutComment.setVisibility(View.GONE);
					}				
				}else{
					layoutComment.setVisibility(View.GONE);
				}
				
				break;
				
			case Collection:
				Result<BaseBean> collectResult=(Result<BaseBean>) result;
				if(collectResult.getType()==1)
				{
					showText("收藏成功");
				}else{
					// On failure, the message from the server is shown.
					showText(collectResult.getMsg());
				}
				break;
			}

		}
	}
}

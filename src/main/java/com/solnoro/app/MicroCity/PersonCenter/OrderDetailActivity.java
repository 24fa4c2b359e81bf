/*
 * Shows one order's details. The order id and the numeric state from the intent decide which
 * panels and buttons are visible before any data arrives. An Asyn task then posts the order id and
 * fills the views from the first goods entry of the reply. Most click actions need the goods bean,
 * pay serial number and store phone that onResult saves, so they do nothing until the fetch
 * succeeds. Paying builds and signs an order string with AlipayUtil and runs PayTask on a new
 * thread, which hands the raw result to mHandler on the main thread for a toast and, on success, a
 * broadcast.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.alipay.AlipayUtil;
import com.solnoro.app.MicroCity.alipay.PayResult;
import com.solnoro.app.MicroCity.entity.AddrBean;
import com.solnoro.app.MicroCity.entity.OrderDetailBean;
import com.solnoro.app.MicroCity.entity.OrderGoodsBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends MicroCityActivity implements View.OnClickListener {

	/**
	 * Request code passed to execute and given back to doInBackground and onResult to pick a
	 * branch. It shares the value 0 with SDK_PAY_FLAG, but the two go to different dispatchers, so
	 * they never clash.
	 */
	private static final int GetOrderDetail = 0;
	private String order_id="";
	private  String order_state="";
	private TextView txt_mm_state01,txt_shop_name,txt_shop_addr,txt_order_num,txt_order_add_time,txt_order_goodnum,txt_all_price,txt_buyer_name,txt_buyer_phone,txt_buyer_addr;
	private TextView txt_goods_price,txt_end_time,txt_mm01,txt_goods_title,txt_goods_des,txt_pj,btn_pay,btn_order_click;
	private ImageView img,imgBar;
	private RelativeLayout layout01,layouy02,layout03;
	private LinearLayout layout04,layout_phone;
	private RatingBar ratingbar;
	/**
	 * Stays null until the detail fetch succeeds; onClick treats null as "not loaded yet".
	 */
	OrderGoodsBean goodbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		setLeftTitle("订单详情");
		order_id = this.getIntent().getStringExtra("order_id");
		// Must hold a numeric string: initView passes it to Integer.parseInt, which throws
		// NumberFormatException for null or non-numeric text.
		order_state=this.getIntent().getStringExtra("order_state");
		// initView runs first so the state-specific layout is in place before the request starts.
		initView();
		initData();
	}

	private void initView() {
		layout01=(RelativeLayout) findViewById(R.id.layout01);
		img=(ImageView) findViewById(R.id.img);
		txt_goods_title=(TextView) findViewById(R.id.txt_goods_title);
		txt_goods_des=(TextView) findViewById(R.id.txt_goods_des);
		txt_goods_price=(TextView) findViewById(R.id.txt_goods_price);
		layouy02=(RelativeLayout) findViewById(R.id.layouy02);
		ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		txt_pj=(TextView) findViewById(R.id.txt_pj);
		btn_pay=(TextView) findViewById(R.id.btn_pay);
		txt_end_time=(TextView) findViewById(R.id.txt_end_time);
		imgBar=(ImageView) findViewById(R.id.imgBar);
		btn_order_click=(TextView) findViewById(R.id.btn_order_click);
		layout03=(RelativeLayout) findViewById(R.id.layout03);
		txt_mm01=(TextView) findViewById(R.id.txt_mm01);
		txt_mm_state01=(TextView) findViewById(R.id.txt_mm_state01);
		layout04=(LinearLayout) findViewById(R.id.layout04);
		txt_shop_name=(TextView) findViewById(R.id.txt_shop_name);
		txt_shop_addr=(TextView) findViewById(R.id.txt_shop_addr);
		layout_phone=(LinearLayout) findViewById(R.id.layout_phone);
		txt_order_num=(TextView) findViewById(R.id.txt_order_num);
		txt_order_add_time=(TextView) findViewById(R.id.txt_order_add_time);
		txt_order_goodnum=(TextView) findViewById(R.id.txt_order_goodnum);
		txt_all_price=(TextView) findViewById(R.id.txt_all_price);
		txt_buyer_name=(TextView) findViewById(R.id.txt_buyer_name);
		txt_buyer_phone=(TextView) findViewById(R.id.txt_buyer_phone);
		txt_buyer_addr=(TextView) findViewById(R.id.txt_buyer_addr);
		 // Maps the order state code to visible controls. For example, 10 shows btn_pay labelled
		 // "付款", and 50 shows it labelled with refund progress. Codes outside the listed cases,
		 // and the unlabelled 30, leave the state text as the layout defines it.
		 switch (Integer.parseInt(order_state)) {
		 case 0:
		     //已过期
			 layouy02.setVisibility(View.GONE);
			 btn_pay.setVisibility(View.GONE);
			 imgBar.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.GONE);
			 txt_mm_state01.setText("已过期");
		        break;
		 case 10:
		     //未付款
			 layouy02.setVisibility(View.GONE);
			 btn_pay.setVisibility(View.VISIBLE);
			 // The label itself is the flag: onClick compares btn_pay's text with "付款" to choose
			 // between paying and opening the refund screen.
			 btn_pay.setText("付款");
			 btn_order_click.setVisibility(View.GONE);
			 layout03.setVisibility(View.GONE);
		        break;
		 case 20:
		     //未消费
			 layouy02.setVisibility(View.GONE);
			 btn_pay.setVisibility(View.GONE);
			 imgBar.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.VISIBLE);
			 txt_mm_state01.setText("未消费");
		        break;
		 case 30:
			 layouy02.setVisibility(View.GONE);
			 btn_pay.setVisibility(View.GONE);
			 imgBar.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.GONE);
		        break;
		 case 40:
		     //已消费，待评价
			 layouy02.setVisibility(View.VISIBLE);
			 // onClick checks for this exact text to allow a review; any other text, such as
			 // "已评价", only shows a notice.
			 txt_pj.setText("去评价");
			 btn_pay.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.GONE);
			 txt_mm_state01.setText("已消费");
		        break;
		 case 50:
		     //已取消
			 layouy02.setVisibility(View.GONE);
			 btn_pay.setVisibility(View.VISIBLE);
			 btn_pay.setText("查看退款进度");
			 btn_order_click.setVisibility(View.GONE);
			 txt_mm_state01.setText("已取消");
		        break;
		 case 60:
		     //已消费，待评价
			 layouy02.setVisibility(View.VISIBLE);
			 txt_pj.setText("去评价");
			 btn_pay.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.GONE);
			 txt_mm_state01.setText("已消费");
		        break;
		 case 70:
		     //已消费，已评价
			 layouy02.setVisibility(View.VISIBLE);
			 txt_pj.setText("已评价");
			 btn_pay.setVisibility(View.GONE);
			 btn_order_click.setVisibility(View.GONE);
			 txt_mm_state01.setText("已消费");
		        break;
		 default:
			   break;
		    }
		 // Listeners are attached for every state. Hidden views receive no clicks, so the
		 // visibility choices above limit which actions can fire.
		 layout01.setOnClickListener(this);
		 layouy02.setOnClickListener(this);
		 layout_phone.setOnClickListener(this);
		 layout04.setOnClickListener(this);
		 btn_order_click.setOnClickListener(this);
		 btn_pay.setOnClickListener(this);
	}

	private void initData() {
		 new Asyn().execute(GetOrderDetail);
	}

	@Override
	public void onClick(View v) {
		  // Before the fetch, only the cancel-reason button and the phone row get through. The
		  // phone row then sees the empty phoneNum default and shows the no-contact message.
		  if(goodbean==null&&v.getId()!=R.id.btn_order_click&&v.getId()!=R.id.layout_phone){
			  return;
		  }
		  switch (v.getId()) {
		case R.id.layout01:
			startActivity(new Intent(this,GoodsInfoActivity.class).putExtra("goods_id", goodbean.getGoods_id()));
			break;
		case R.id.layout04:
			startActivity(new Intent(this,SellerInfoActivity.class).putExtra("store_id", goodbean.getStore_id()));
			break;
		case R.id.layouy02:
			if(txt_pj.getText().toString().equals("去评价")){
				startActivity(new Intent(this,SubmmitCommentActivity.class).putExtra("bean", goodbean));
			}else{
				showText("您已经提交评价，无需重复提交");
			}
			break;
		case R.id.btn_pay:
			if(btn_pay.getText().toString().equals("付款")){
				// ordernum is the pay serial number saved in onResult, not the order id.
				pay(ordernum, goodbean.getGoods_name(), goodbean.getGoods_num(), goodbean.getGoods_pay_price());
			}else{
				startActivity(new Intent(this,ReFundMoneyActivity.class).putExtra("order_id", order_id).putExtra("money", goodbean.getGoods_pay_price()));
			}
			break;
		case R.id.btn_order_click:
			startActivity(new Intent(this,ReasonActivity.class).putExtra("order_id",order_id));
			break;
		case R.id.layout_phone:
			if(StringUtils.isEmptyOrNull(phoneNum)){
				showText("该商家暂无联系方式");
			}else{
				Call(phoneNum, this);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Both are filled by onResult from the fetched order and stay empty strings until then.
	 */
	String ordernum="";
	String phoneNum="";
	/**
	 * call by thread
	 * 
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The dialog opened here is closed in onPreResult, which runs whether or not the
			// request succeeded.
			showDialog(OrderDetailActivity.this);
		}

		@Override
		protected Object doInBackground(int what,String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case GetOrderDetail:
				Map<String, String> map = new HashMap<String, String>();
				// The request body carries only the order id.
				map.put("order_id", order_id);
				obj = mApplication.task.CommonPost(URLs.Option.GetOrderDetail,
						map, OrderDetailBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetOrderDetail:
				Result<OrderDetailBean> re=(Result<OrderDetailBean>) result;
				// A type of 1 means success. Any other type shows the server's message and leaves
				// the views and goodbean untouched.
				if(re.getType()==1){
					// Only the first order in the list and its first goods entry are shown or kept
					// for later clicks.
					OrderDetailBean bean=re.list.get(0);
					  goodbean=bean.getGoods_list().get(0);
					  ordernum=bean.getPay_sn();
					  phoneNum=bean.getStore_tel();
					  mApplication.imageLoader.displayImage(goodbean.getGoods_image_url(), img);
					     txt_goods_title.setText(bean.getStore_name());
					     txt_goods_des.setText(goodbean.getGoods_name());
					     txt_goods_price.setText("￥"+goodbean.getGoods_price());
					     // The score arrives as text and is parsed to a float for the rating bar.
					     ratingbar.setRating(Float.parseFloat(bean.getGoods_score()));
					     txt_mm01.setText(bean.getOrder_sn());
					     txt_shop_name.setText(bean.getStore_name());
					     txt_shop_addr.setText(bean.getStore_address());
					     txt_order_num.setText("订单号："+bean.getPay_sn());
					     txt_order_add_time.setText("下单时间："+bean.getAdd_time());
					     txt_order_goodnum.setText("数量："+goodbean.getGoods_num());
					     txt_all_price.setText("总价：￥"+goodbean.getGoods_pay_price());
					    // Buyer fields are only filled when an address is present. Without one,
					    // they keep whatever the layout gives them.
					    if(bean.getAddress_list()!=null&&bean.getAddress_list().size()>0){
					    	AddrBean addrbean=bean.getAddress_list().get(0);
					    	  txt_buyer_name.setText("收货人姓名："+addrbean.getTrue_name());
							     txt_buyer_phone.setText("收货人联系方式："+addrbean.getMob_phone());
							     txt_buyer_addr.setText("收货地址："+addrbean.getArea_info()+"\t"+addrbean.getAddress());
					    	
					    }
					     
				}else{
					showText(re.getMsg());
				}
				
			}
		}
	}
	
	
	/**
	 * Tag for messages that carry a PayTask result to mHandler.
	 */
	protected static final int SDK_PAY_FLAG = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Intent intent=new Intent("更新未付款");
					// The action is the literal text "更新未付款"; a receiver must register for exactly
					// that string to hear about the payment.
					sendBroadcast(intent);
					Toast.makeText(OrderDetailActivity.this, "付款成功", Toast.LENGTH_SHORT).show();
					Log.e("resultInfo", resultInfo);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderDetailActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the order info with the description goods_name + goodsnum + "份/件". For example, "Tea"
	 * and "2" give "Tea2份/件". The info is signed, only the signature is URL-encoded, and the parts
	 * are joined into payInfo.
	 */
	private void pay(String ordernum,String goods_name,String goodsnum,String price) {
		// 订单
		String orderInfo = AlipayUtil.getOrderInfo(ordernum, goods_name,goods_name+goodsnum+"份/件", price);
		// 对订单签名
		String sign = AlipayUtil.sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the unencoded signature is still used below.
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo =orderInfo
				+ "&sign=\""+sign+"\"&"+AlipayUtil.getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				// PayTask.pay blocks on this worker thread. The result string is posted to
				// mHandler so the toasts run on the main thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
}

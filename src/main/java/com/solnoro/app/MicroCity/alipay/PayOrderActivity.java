/*
 * Shows a one-item checkout screen for a product whose name, store, price and id arrive as intent
 * extras, and places an order paid through Alipay. On creation it loads the member's default
 * delivery address in the background, and the address screen can replace it. The quantity box, the
 * minus and plus buttons and afterTextChanged all recompute the total through getTotalPrice.
 * Submitting with the first pay option checked first fetches an order number from the server; the
 * Asyn result then calls pay. pay runs the Alipay SDK on a worker thread and hands the outcome to
 * mHandler on the UI thread.
 */
package com.solnoro.app.MicroCity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PersonCenter.ReceivingAddressActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AddrBean;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PayOrderActivity extends MicroCityActivity implements View.OnClickListener, TextWatcher {
	
	private TextView txt_addr,btn_order,txt_name,txt_price,btn_minus,btn_plus,txt_all_price,txt_user_name,txt_user_phone;
	RelativeLayout layout_phone;
	private EditText txt_num,txt_phone;
	private RelativeLayout layout_addr,layout_pay01,layout_pay02,layout_pay03;
	private CheckBox cb01,cb02,cb03;
	/**
	 * These codes are passed to Asyn.execute and select the branch in doInBackground and onResult.
	 * GetAddress also serves as the request code for the address screen, since its value 2 matches
	 * the literal passed to startActivityForResult.
	 */
	private static final int GetOrderNum = 0;
	private static final int GetDefaultAddr = 1;
	private static final int GetAddress = 2;
	
	String goods_name = "";
	String store_id = "";
	String goods_price = "";
	String goods_id = "";
	String goods_list = "";
	/**
	 * Stays empty until a default or chosen address is loaded; the order request sends whatever it
	 * holds at that moment.
	 */
	String addr_id = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);

        setLeftTitle("提交订单");
        
        goods_name = getIntent().getStringExtra("goods_name");
        store_id = getIntent().getStringExtra("store_id");
        goods_price = getIntent().getStringExtra("goods_price");
        goods_id = getIntent().getStringExtra("goods_id");
        
        initView();
        // The default address is fetched before any order can be placed, so addr_id and the
        // contact phone are usually filled before the submit button is used.
        new Asyn().execute(GetDefaultAddr);
	}
	
	private void initView(){
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_price = (TextView) findViewById(R.id.txt_price);
		btn_minus = (TextView) findViewById(R.id.btn_minus);
		txt_num = (EditText) findViewById(R.id.edit_num);
		btn_plus = (TextView) findViewById(R.id.btn_plus);
		txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		layout_addr = (RelativeLayout) findViewById(R.id.layout_addr);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_phone = (TextView) findViewById(R.id.txt_user_phone);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		
		layout_pay01 = (RelativeLayout) findViewById(R.id.layout_pay01);
		layout_pay02 = (RelativeLayout) findViewById(R.id.layout_pay02);
		layout_pay03 = (RelativeLayout) findViewById(R.id.layout_pay03);
		cb01 = (CheckBox) findViewById(R.id.cb01);
		cb02 = (CheckBox) findViewById(R.id.cb02);
		cb03 = (CheckBox) findViewById(R.id.cb03);
		
		layout_addr.setOnClickListener(this);
		layout_pay01.setOnClickListener(this);
		layout_pay02.setOnClickListener(this);
		layout_pay03.setOnClickListener(this);
		
		btn_order = (TextView) findViewById(R.id.btn_order);
		btn_minus.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		btn_order.setOnClickListener(this);
		
		txt_num.addTextChangedListener(this);
		
		txt_name.setText(goods_name);
		txt_price.setText(goods_price+"元");
		txt_all_price.setText(goods_price+"元");
		// The editable phone field starts with the logged-in member's phone, but the order request
		// reads txt_user_phone from the address instead.
		txt_phone.setText(mApplication.getLoginInfo().getMember_phone());
		
	}
	
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Created on the UI thread while the activity is built, so messages posted from the payment
	 * thread are handled on the UI thread, where views can be touched.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case SDK_PAY_FLAG: {
				
				// PayResult splits the raw SDK result string into a status code and a result body.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					PayOrderActivity.this.finish();
					Log.e("resultInfo", resultInfo);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				
				// 无论支付结果如何，都通知刷新未付款列表
				Intent intent = new Intent("更新未付款");
				
				// Sent after the status checks, so it also goes out when the activity has just
				// been finished on success.
				sendBroadcast(intent);
				break;
			}
			
			default:
				break;
			}
        };
    };
    
    /**
     * ordernum comes from the server's pay_sn, goodsnum is the quantity as text and price is the
     * displayed total without its unit. With the name "Tea" and quantity 2, the subject text
     * becomes "Tea2份/件".
     */
    private void pay(String ordernum, String goodsnum, String price) {
    	
		String orderInfo = AlipayUtil.getOrderInfo(ordernum, goods_name, goods_name+goodsnum+"份/件", price);
		
		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = AlipayUtil.sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtil.getSignType();

		// PayTask.pay blocks until the user leaves the Alipay flow, so it runs on its own thread
		// and its result string is passed back as a message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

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
    
	@Override
	public void onClick(View v) {
		// Read before the switch, so the minus and plus branches start from the quantity shown
		// when the click happened.
		int num = StringUtils.toInt(txt_num.getText().toString());
		
		switch (v.getId()) {
		case R.id.layout_addr:
			// The "paypage" extra marks this as a pick-an-address request; the choice returns in
			// onActivityResult under request code 2.
			startActivityForResult(new Intent(PayOrderActivity.this,ReceivingAddressActivity.class).putExtra("type", "paypage"), 2);
			break;
		case R.id.btn_order:
			// Encodes the single cart line as goods id, a pipe and the quantity text. With id 15
			// and quantity 3 this gives "15|3".
			goods_list = goods_id+"|"+txt_num.getText().toString();
			if(cb01.isChecked()){
				// 先获取订单号，再调起支付宝支付
				new Asyn().execute(GetOrderNum);
				
			}else if(cb02.isChecked()){
				showText("暂未开通银行卡支付");
			}else if(cb03.isChecked()){
				showText("暂未开通微信支付");
			}
			break;
			
		case R.id.btn_minus:
			// Keeps the quantity at 1 or more. setText also fires afterTextChanged, which
			// recomputes the total on its own before this branch does it again.
			if(num <= 1){
				txt_num.setText("1");

			}else{
				txt_num.setText(String.valueOf(num-1));
			}
			txt_all_price.setText(getTotalPrice(Integer.parseInt(txt_num.getText().toString()), Float.valueOf(goods_price).floatValue())+"元");
			txt_num.setSelection(txt_num.getText().toString().length());
			break;
			
		case R.id.btn_plus:
			txt_num.setText(String.valueOf(num+1));
			txt_all_price.setText(getTotalPrice(Integer.parseInt(txt_num.getText().toString()), Float.valueOf(goods_price).floatValue())+"元");
			txt_num.setSelection(txt_num.getText().toString().length());
			break;
			
		case R.id.layout_pay01:
			// Makes the three pay options behave as a single choice: the first argument is checked
			// and the other two are cleared.
			SetChecked(cb01,cb02,cb03);
			
			break;
			
		case R.id.layout_pay02:
			SetChecked(cb02,cb01,cb03);
			
			break;
			
		case R.id.layout_pay03:
			SetChecked(cb03,cb01,cb02);
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the address request is handled, and the result code is not checked, so any returned
		// intent that carries a "bean" updates the address.
		if(data != null){
			switch (requestCode) {
			case GetAddress:
				AddrBean bean = (AddrBean) data.getSerializableExtra("bean");
				
				addr_id = bean.getAddress_id();
				
				txt_user_name.setText(bean.getTrue_name());
				txt_user_phone.setText(bean.getMob_phone());
				txt_addr.setText(bean.getArea_info()+"\t"+bean.getAddress());
				break;

			default:
				break;
			}
		}
	}
	
	private void SetChecked(CheckBox cb01,CheckBox cb02,CheckBox cb03){
		cb01.setChecked(true);
		cb02.setChecked(false);
		cb03.setChecked(false);
	}
	
	/**
	 * Multiplies quantity by unit price and rounds to at most two decimals. Example: 3 × 9.99
	 * gives about 29.970001, formatted "29.97", returned "29.97".
	 */
	private String getTotalPrice(int num,float price){
		DecimalFormat df = new DecimalFormat(".##");
		// Parsing the formatted text back to a float changes how whole numbers print: 2 × 5.0
		// formats as "10" but comes back as "10.0".
		return String.valueOf(Float.parseFloat(df.format(num*price)));
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics SDK needs each resume and pause reported to measure time spent on this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//获取订单号或默认收货地址
	class Asyn extends AsyncTask<String, Object>{

		/**
		 * Each request shows a progress dialog here; onPreResult hides it before onResult runs.
		 */
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			
			showDialog(PayOrderActivity.this);
			
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			
			Object obj= null;
			switch (what) {
			case GetOrderNum:
				Map<String, String> map1 = new HashMap<String, String>();
				
				map1.put("goods_list", goods_list);
				map1.put("ifcart", "0");
				map1.put("store_id", store_id);
				// If no address was loaded, an empty address id is sent and the server's reply
				// decides what follows.
				map1.put("address_id", addr_id);
				map1.put("city_id", "" );
				map1.put("phone", txt_user_phone.getText().toString());
				
				obj = mApplication.task.CommonPost(URLs.Option.GetOrderNum, map1, BaseBean.class.getSimpleName());
				
				break;

			case GetDefaultAddr:
				Map<String, String> map0 = new HashMap<String, String>();
				
				// The default address needs no parameters, so an empty map is posted.
				obj = mApplication.task.CommonPost(URLs.Option.GetDefaultAddress, map0, AddrBean.class.getSimpleName());
				break;
			default:
				break;
			}
			
			return obj;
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
			case GetOrderNum:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				
				// Type 1 marks success. Any other type shows the server's message, and no payment
				// starts.
				if(re1.getType() == 1){
					String ordernum = re1.getPay_sn();
					int goods_num = StringUtils.toInt(txt_num.getText().toString());
					
					// The amount sent to Alipay is the displayed total with its unit text removed,
					// so it matches what the user saw.
					pay(ordernum,goods_num+"",txt_all_price.getText().toString().replace("元", ""));
					
					
					Log.e("ordernum----", ordernum);
				}else{
					showText(re1.getMsg());
				}
				
				break;

			case GetDefaultAddr:
				Result<AddrBean> re = (Result<AddrBean>) result;
				if(re.getType() == 1){
					
					// A success reply can still hold no addresses; only the first entry is used as
					// the default.
					if(re.list != null && re.list.size() >0){
						AddrBean bean = re.list.get(0);
						
						addr_id = bean.getAddress_id();
						
						txt_user_name.setText(bean.getTrue_name());
						txt_user_phone.setText(bean.getMob_phone());
						txt_addr.setText(bean.getArea_info()+"\t"+bean.getAddress());
					}else{
						txt_addr.setText("暂无收货地址");
					}
					
				}else{
					txt_addr.setText("暂无收货地址");
				}
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the box resets it to "1". That setText triggers this method again, and the
		// inner call updates the total before this outer call continues.
		if(StringUtils.isEmptyOrNull(txt_num.getText().toString()))
			txt_num.setText("1");
		
		int num;
		try {
			num = Integer.parseInt(txt_num.getText().toString());
		} catch (NumberFormatException e) {
			// Text that does not parse, such as a number too large for an int, resets the quantity
			// to 1; the re-entrant call then shows that total.
			txt_num.setText("1");
			return;
		}
		txt_all_price.setText(getTotalPrice(num, Float.valueOf(goods_price).floatValue())+"元");
		// Moves the cursor to the end of the text, since setText during editing would otherwise
		// leave it elsewhere.
		txt_num.setSelection(txt_num.getText().toString().length());
		
	}

	/**
	 * Required by TextWatcher; all quantity handling happens in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}

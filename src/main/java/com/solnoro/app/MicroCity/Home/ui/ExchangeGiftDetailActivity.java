/*
 * Shows the detail page of one points-exchange good whose goods_id comes from the launching
 * intent. On creation it binds the views and starts a single Detail request through Asyn. On a
 * successful result it fills the image, text fields and store information, and renders the good's
 * HTML body in a WebView.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.PointsGoods;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeGiftDetailActivity extends MicroCityActivity {

	/**
	 * The only request code; doInBackground and onResult each handle just this case.
	 */
	private static final int Detail = 0;
	
	ImageView showImage;
	TextView points,title,price,desc,time,shop,shopArr;
	Button btnExchange;
	WebView web;
	
	String good_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exchangegift);
		setLeftTitle("兑换商品详情");
		
		// Sent unchanged as goods_id in the detail request.
		good_id = getIntent().getStringExtra("goods_id");
		initView();
	}

	private void initView() {
		showImage = (ImageView) findViewById(R.id.showImage);
		points = (TextView) findViewById(R.id.points);
		btnExchange = (Button) findViewById(R.id.exchange);
		title = (TextView)findViewById(R.id.title);
		price = (TextView)findViewById(R.id.price);
		desc = (TextView)findViewById(R.id.desc);
		time = (TextView)findViewById(R.id.time);
		shop = (TextView)findViewById(R.id.shop);
		shopArr = (TextView)findViewById(R.id.shopArr);
		web = (WebView)findViewById(R.id.web);

		new Asyn().execute(Detail);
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
			showDialog(ExchangeGiftDetailActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object object = null;
			Map<String, String> map = null;
			switch (what) {
			case Detail:
				map = new HashMap<String, String>();
				map.put("goods_id", good_id);
				object = mApplication.task.CommonPost(URLs.Option.Get_points_goods_deatil, map, PointsGoods.class.getSimpleName());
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
			super.onResult(what, result);
			switch (what) {
			case Detail:
				Result<PointsGoods> pointsResult = (Result<PointsGoods>) result;
				// Type 1 marks success; any other result leaves the views as they were in the
				// layout.
				if (pointsResult.getType() == 1) {
					// The detail arrives as the first element of the result list.
					PointsGoods bean = pointsResult.list.get(0);
					mApplication.imageLoader.displayImage(bean.getPgoods_image(), showImage);
					points.setText("所需积分："+bean.getPgoods_points());
					title.setText(bean.getPgoods_name());
					price.setText("商品原价："+bean.getPgoods_price());
					desc.setText("商品描述："+bean.getPgoods_description());
					time.setText("兑换截止时间："+bean.getPgoods_starttime()+"~"+bean.getPgoods_endtime());
					shop.setText("商铺名称："+bean.getStore_name());
					shopArr.setText("商铺地址："+bean.getStore_address());
					// The body is wrapped in a viewport that fixes the page to the device width
					// with zoom disabled, and its images are capped at 100% width so they shrink
					// to fit the screen.
					String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:13px;\">";
					String footHtml = "</body></html>";
					// The wrapped HTML is loaded as UTF-8 text with no base URL.
					web.loadDataWithBaseURL(null, headHtml + bean.getPgoods_body() + footHtml, "text/html", "utf-8", null);
				
				}
				break;
			}
		}
	}

}

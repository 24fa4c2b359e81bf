/*
 * Shows one ordered goods item passed in the intent and lets the user rate it and write a comment.
 * The inner Asyn task posts the order id, goods id, score and message to the comment endpoint.
 * onCreate must read the "bean" extra before initView and initData, because initData fills the
 * header views from it and the publish task reads it again. On a type-1 result the screen sends a
 * broadcast, opens SuccessActivity with the name and score, and finishes; any other result shows
 * the server's message.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.OrderGoodsBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

public class SubmmitCommentActivity extends MicroCityActivity {
	
	OrderGoodsBean bean;
	private ImageView img;
	private TextView txt_goods_title,txt_all_price,txt_num,txt_goods_price,txt_score;
	private EditText edit;
	private RelativeLayout layout01;
	private RatingBar ratingbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submmit_comment_layout);
		setLeftTitle("评价");
		setRightListener(0, "发布", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty comment never reaches the network, but the rating is not checked here.
				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					showText("亲，请说点神马吧！");
				}else {			
					new Asyn().execute();
				}
			}
		});
		bean = (OrderGoodsBean) getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}
	
	private void initView(){
		layout01 = (RelativeLayout) findViewById(R.id.layout01);
		img = (ImageView) findViewById(R.id.img);
		txt_goods_title = (TextView) findViewById(R.id.txt_goods_title);
		txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_goods_price = (TextView) findViewById(R.id.txt_goods_price);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		txt_score = (TextView) findViewById(R.id.txt_score);
		edit = (EditText) findViewById(R.id.edit);
		
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The label is built from the bar's float value, so 4.5 stars shows "4.5分" and 4
				// stars shows "4.0分".
				txt_score.setText(ratingBar.getRating()+"分");
			}
		});
	}
	
	private void initData(){		
		// initData dereferences bean on every line, so the "bean" extra must be present when the
		// activity starts.
		mApplication.imageLoader.displayImage(bean.getGoods_image_url(), img);
		txt_goods_title.setText(bean.getGoods_name());
		txt_all_price.setText("总价：￥"+bean.getGoods_pay_price());
		txt_num.setText("数量："+bean.getGoods_num());
		txt_goods_price.setText("￥"+bean.getGoods_price());
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(SubmmitCommentActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("order_id", bean.getOrder_id());
			map.put("goods_id", bean.getGoods_id());
			// The score is sent as String.valueOf of the float, for example "3.5". The same string
			// goes to SuccessActivity, which parses it back with Float.parseFloat.
			map.put("score", String.valueOf(ratingbar.getRating()));
			map.put("message", edit.getText().toString());
			return mApplication.task.CommonPost(URLs.Option.SubmmitComment, map,
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Closes the dialog opened in onPreExecute before onResult looks at the reply.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			com.solnoro.app.MicroCity.net.Result<BaseBean> re = (com.solnoro.app.MicroCity.net.Result<BaseBean>) result;
			if (re.getType()==1) {
				// The broadcast carries no extras and only its action string identifies it, so a
				// receiver must register for exactly this text.
				Intent intent = new Intent("更新未评价");
				sendBroadcast(intent);
				// The "title" value must equal the literal SuccessActivity compares against, or
				// that screen shows its other layout instead of the name and rating.
				startActivity(new Intent(SubmmitCommentActivity.this, SuccessActivity.class)
						.putExtra("name", bean.getGoods_name())
						.putExtra("score", String.valueOf(ratingbar.getRating()))
						.putExtra("title", "评价成功"));
				finish();
			}else {
				showText(re.getMsg());
			}
		}
	}
}

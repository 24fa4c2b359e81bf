/*
 * Sets up a food detail screen: a ViewPager sized to a third of the display height with a page
 * counter, product and shop text fields, a comment list sized for three rows and a web view for
 * details. Within this class no content is loaded. initView finds the views and sets the
 * listeners, and initData only sizes the comment list. Clicks reach onClick, which handles the
 * share icon in the title bar and the all-comments link.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Adapter.CommentAdapter;
import com.solnoro.app.MicroCity.Adapter.ViewPageAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 美食详情
 * 
 */
public class DeliciousFoodsInfoActivity extends MicroCityActivity implements View.OnClickListener {

	private ViewPager viewPage;
	private LinearLayout layoutPoint;
	private TextView index_now, index_num;
	private ImageView img; // 商品图片
	private TextView txt_shop_name, txt_new_price, txt_old_price, txt_num; // 名称等
	private TextView txt_shop_name01, txt_shop_addr, txt_shop_distance, layout_all_comment;
	private Button btn_buy;
	private TextView txt_title, txt01;
	private ListView list_comment;

	private WebView web_xq; // 网页详情

	private ViewPageAdapter adapter;
	private CommentAdapter mCommentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.delicious_goods_info_layout);
		setLeftTitle("美食详情");
		setRightListener(R.drawable.ico_reprinted, "", this);

		initView();
		initData();
	}

	private void initView() {

		viewPage = (ViewPager) findViewById(R.id.info_viewpage);
		layoutPoint = (LinearLayout) findViewById(R.id.mainFragment_layoutPoint);
		index_now = (TextView) findViewById(R.id.index);
		index_num = (TextView) findViewById(R.id.index_num);

		Display display = getWindowManager().getDefaultDisplay();
		// The value is used as the pager's height: one third of the display height, so a 1920 px
		// display gives 640 px.
		int width = display.getHeight() / 3;
		android.widget.FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, width);
		viewPage.setLayoutParams(par);

		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				SetPoint(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		img = (ImageView) findViewById(R.id.img);
		txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
		txt_new_price = (TextView) findViewById(R.id.txt_new_price);
		txt_old_price = (TextView) findViewById(R.id.txt_old_price);
		// Strike-through marks the old price. Anti-aliasing is set too, because setFlags replaces
		// all existing paint flags.
		txt_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		txt01 = (TextView) findViewById(R.id.txt01);
		txt_num = (TextView) findViewById(R.id.txt_num);

		txt_shop_name01 = (TextView) findViewById(R.id.txt_shop_name01);
		txt_shop_addr = (TextView) findViewById(R.id.txt_shop_addr);
		txt_shop_distance = (TextView) findViewById(R.id.txt_shop_distance);

		list_comment = (ListView) findViewById(R.id.list_comment);

		layout_all_comment = (TextView) findViewById(R.id.layout_all_comment);
		web_xq = (WebView) findViewById(R.id.web_xq);

		btn_buy.setOnClickListener(this);
		layout_all_comment.setOnClickListener(this);

	}

	private void initData() {

		// Sizes the comment list for three rows through the base class helper.
		setListViewHeightAndNum(list_comment, 3);

	}

	private void SetPoint(int index) {
		// Turns the zero-based page into a one-based counter, so page 0 shows "1". The text
		// changes only when index lies between 0 and the dot layout's child count.
		for (int i = 0; i <= layoutPoint.getChildCount(); i++) {
			if (i == index) {
				index_now.setText(String.valueOf(i + 1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Right_Layout:// 分享
			showText("分享");
			break;
		case R.id.layout_all_comment:// 全部评论
			// Opens the comment list screen with no extras.
			startActivity(new Intent(DeliciousFoodsInfoActivity.this, CommentListActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume and pause of this screen to Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

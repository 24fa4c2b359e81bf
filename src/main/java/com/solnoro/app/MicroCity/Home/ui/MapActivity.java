/*
 * Reads the shop name and coordinates from the launching Intent and shows them as text under a
 * title of the shop name. It also reports page resume and pause to the analytics agent.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 店铺位置：标题为店名，显示调用方传来的经纬度（没有地图SDK，只显示文字）。
 */
public class MapActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map);
		String shopName = getIntent().getStringExtra("shopName");
		setTitle(shopName);
		TextView bmapView = (TextView) findViewById(R.id.bmapView);
		// A missing extra appears as the word null, because string concatenation turns a null
		// reference into "null".
		bmapView.setText(shopName + "\n经度：" + getIntent().getStringExtra("longitude")
				+ "\n纬度：" + getIntent().getStringExtra("latitude"));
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
}

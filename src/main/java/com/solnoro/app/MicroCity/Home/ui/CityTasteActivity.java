/*
 * Inflates a fixed layout under the base activity's title bar and sets the left title to the page
 * name.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

/**
 * 城市味道 (首页宫格最后一项): 静态介绍页, 不请求服务器
 */
public class CityTasteActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_citytaste);
		setLeftTitle("城市味道");
	}
}

/*
 * Shows the static layout on how to earn points under a left-aligned title; it has no other
 * behaviour.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

/**
 * 如何获取积分 (我的积分右上角), 静态页
 */
public class GetIntegralActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getintegral_layout);
		setLeftTitle("获取积分");
	}
}

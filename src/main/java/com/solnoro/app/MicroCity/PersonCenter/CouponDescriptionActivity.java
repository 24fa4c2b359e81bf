/*
 * Shows the static coupon usage notes layout under a left-aligned title; it has no other
 * behaviour.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

/**
 * 优惠券使用说明 (我的优惠券 → 使用说明), 静态页
 */
public class CouponDescriptionActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decription_layout);
		setLeftTitle("使用说明");
	}
}

/*
 * Runs only the base activity setup; sets no layout, loads no data and adds no behavior.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;

import com.solnoro.app.MicroCity.MicroCityActivity;

public class SignActivity extends MicroCityActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

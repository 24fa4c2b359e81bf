/*
 * Visibility picker: checking any radio button at once returns that option's label under the key
 * txt and closes the screen, with no confirm step.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 访问权限
 */
public class SetFwqxActivity extends MicroCityActivity {

	private RadioGroup radiogroup;
	private RadioButton rb01, rb02, rb03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_fwqx_layout);
		setLeftTitle("访问权限");
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);

		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent in = new Intent();
				if (rb01.isChecked()) {
					in.putExtra("txt", "所有人可见");
				} else if (rb02.isChecked()) {
					in.putExtra("txt", "仅好友可见");
				} else {
					in.putExtra("txt", "仅自己可见");
				}
				setResult(RESULT_OK, in);
				finish();
			}
		});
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

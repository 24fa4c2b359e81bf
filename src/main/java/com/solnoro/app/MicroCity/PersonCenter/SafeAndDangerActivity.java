/*
 * Binds one checkbox to the stored friend-verification preference. The box starts from the saved
 * value, and each toggle saves the new value at once and marks the result RESULT_OK for the
 * calling screen.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;

/**
 * 安全与隐私: 加好友是否需要验证. 改动存入偏好并回传结果,
 * 个人资料页据此提交 friend_type.
 */
public class SafeAndDangerActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_and_danger_layout);
		setLeftTitle("安全与隐私");
		CheckBox cb = (CheckBox) findViewById(R.id.cb04);
		cb.setChecked(PreferenceHelper.GetFriendsVerification(this));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceHelper.SaveFriendsVerification(SafeAndDangerActivity.this, isChecked);
				// The result is set on every change, so the caller gets RESULT_OK even if the user
				// toggles back to the starting value. Leaving without any toggle keeps the default
				// result.
				setResult(RESULT_OK, new Intent());
			}
		});
	}
}

/*
 * Reset-password screen whose get-code button starts a 60-second countdown. A tap disables the
 * button and schedules a once-a-second TimerTask. Each tick moves to the UI thread to lower recLen
 * and show it on the button, and re-enables the button once the count passes zero. onClick acts
 * only on the get-code button, and onDestroy cancels any running timer.
 */
package com.solnoro.app.MicroCity.Login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 找回密码页
 */
public class FindPswActivity extends MicroCityActivity implements OnClickListener{
	
	private EditText edit_phone,edit_psw,edit_code;
	private Button btn_get_code,btn_find_psw;
	/**
	 * Seconds left in the countdown, shared by the ticks and reset to 60 when it ends.
	 */
	private int recLen = 60;
	Timer timer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw_layout);
		setLeftTitle("重置密码");
		initView();
	}
	private void initView() {
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_psw = (EditText)findViewById(R.id.edit_new_psw);
		edit_code = (EditText)findViewById(R.id.edit_phone_code);
		btn_get_code = (Button)findViewById(R.id.btn_get_code);
		btn_find_psw = (Button)findViewById(R.id.btn_find_psw);
		btn_get_code.setOnClickListener(this);
		btn_find_psw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_get_code:
			// A daemon timer; the first tick comes after one second, then one every second.
			timer = new Timer(true);
			timer.schedule(new CountDownTask(),1000,1000);
			btn_get_code.setTextColor(btn_get_code.getResources().getColor(R.color.color_grey));
			// Disabling the button keeps a second timer from starting while one is running.
			btn_get_code.setEnabled(false);
			break;
		}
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
	
	@Override
	public void onDestroy() {
		// Without this the timer would keep ticking and touching views after the screen is
		// destroyed.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	class CountDownTask extends TimerTask{

		@Override
		public void run() {
			// The ticks arrive on the Timer's thread, and views may only be changed on the UI
			// thread.
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					recLen--;
					btn_get_code.setText(recLen+"后重新发送");
					// Starting from 60, ticks show 59 down to 0; the 61st tick reaches -1, stops
					// the timer, restores the colour and text and resets the count.
					if(recLen<0){
						timer.cancel();
						btn_get_code.setTextColor(btn_get_code.getResources().getColor(R.color.color_rb_check));
						btn_get_code.setText("发送验证码");
						btn_get_code.setEnabled(true);
						recLen = 60;
					}
				}
			});
		}
		
	}
	
}

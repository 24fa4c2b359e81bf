/*
 * Lets the user choose a booking quantity and submit it. The cut and add buttons rewrite the
 * number in editNum and keep it at 1 or more. Submit opens AppointmentSuccessActivity.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约模块
 * 
 *
 */
public class AppointmentActivity extends MicroCommunityActivity implements
		OnClickListener {

	private TextView goodName, goodPrice, yujiPrice;

	private ImageView imgCut,imgAdd;

	private EditText editNum;

	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_appointment);
		setLeftTitle("提交预约");
		initView();
	}

	private void initView() {

		goodName = (TextView) findViewById(R.id.goodsName);
		goodPrice = (TextView) findViewById(R.id.goodsPrice);
		imgCut = (ImageView) findViewById(R.id.cut_btn);
		imgAdd = (ImageView) findViewById(R.id.add_btn);
		editNum = (EditText) findViewById(R.id.editNum);
		yujiPrice = (TextView) findViewById(R.id.yujiPrice);
		btnSubmit = (Button) findViewById(R.id.submit);

		imgCut.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the quantity logic runs for the add, cut
		// and submit IDs.
		super.onClick(v);
		
		// Parsed before the switch; empty or non-numeric text in editNum is read as 1.
		int num;
		try {
			num = Integer.parseInt(editNum.getText().toString());
		} catch (NumberFormatException e) {
			num = 1;
		}
		switch (v.getId()) {
		case R.id.add_btn:
			// For example, "4" becomes "5". Text that is empty or not a number counts as 1, so it
			// becomes "2".
			editNum.setText(String.valueOf(num+1));
			// Moves the cursor to the end of the new text, for example after the "0" when "9"
			// becomes "10".
			editNum.setSelection(editNum.getText().toString().length());
			break;

		case R.id.cut_btn:
			// The count does not drop below 1: at 1 or below it is set to 1, and otherwise it
			// goes down by one.
			if (num <= 1) {
				editNum.setText("1");
			}else {
				editNum.setText(String.valueOf(num-1));
			}
			
			editNum.setSelection(editNum.getText().toString().length());
			break;
		case R.id.submit:

			// No quantity or goods data is put into the intent.
			Intent in = new Intent(this,AppointmentSuccessActivity.class) ;
			startActivity(in) ;
			
			break;

		default:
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

}

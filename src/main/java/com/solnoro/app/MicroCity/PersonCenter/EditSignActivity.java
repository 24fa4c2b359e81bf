/*
 * Lets the user edit a signature text passed in under the "sign" extra, shows a live character
 * count against 150, and on save hands the edited text back to the caller under the same "sign"
 * key before closing. onCreate must read the extra before initView, because initView fills the
 * field and places the cursor from it.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

public class EditSignActivity extends MicroCityActivity {

	private EditText signEdit;
	private TextView wordsNum;
	private Button save;
	String sign="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sign);
		setLeftTitle("个性签名");
		sign = getIntent().getStringExtra("sign");
		initView();
	}
	private void initView(){
		signEdit = (EditText) findViewById(R.id.signEdit);
		wordsNum = (TextView) findViewById(R.id.wordNum);
		save = (Button) findViewById(R.id.save);
		signEdit.setText(sign);
		// Puts the cursor after the prefilled text, so typing continues at the end.
		signEdit.setSelection(sign.length());
		signEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is attached after setText, so the prefilled text does not update the
				// label and the count first changes on the first edit. For example, 12 characters
				// shows "12/150". The 150 is only displayed here, not enforced.
				wordsNum.setText(s.length()+"/150");
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("sign", signEdit.getText().toString());
				// -1 is Activity.RESULT_OK, which the caller checks before reading "sign".
				setResult(-1, in);
				finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

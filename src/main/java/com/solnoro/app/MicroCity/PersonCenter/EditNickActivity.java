/*
 * Lets the user edit the nickname passed in the "nick" extra. The clear icon empties the field.
 * The 保存 action in the title bar shows a prompt if the field is empty; otherwise it returns the
 * text under "nick" with RESULT_OK and finishes. Leaving any other way sets no result here.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

public class EditNickActivity extends MicroCityActivity {
	
	
	private ImageView  remove ;
	private EditText nickEdit ;
	/**
	 * Starting nickname from the intent; it only prefills the field, and the returned value is
	 * read from the field.
	 */
	String  nick = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_nick);
		setLeftTitle("修改昵称");
		initView();
	}

	private void initView() {
		remove = (ImageView) findViewById(R.id.remove);
		nickEdit = (EditText) findViewById(R.id.nick);
		nick = getIntent().getStringExtra("nick") ;
		nickEdit.setText(nick);
		
		remove.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nickEdit.setText("");
			}
		});
		
		setRightListener(0, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The check runs on the field's current text, so a cleared field is refused here.
				if (StringUtils.isEmptyOrNull(nickEdit.getText().toString())) {
					showText("请填写昵称");
				}else {
					Intent in = new Intent() ;
					in.putExtra("nick", nickEdit.getText().toString()) ;
					setResult(RESULT_OK, in) ;
					finish() ;
				}
			}
		}) ;
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}

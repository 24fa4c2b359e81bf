package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 地址选择
 */
public class SetAddrActivity extends MicroCityActivity implements View.OnClickListener {

	/**
	 * Request codes for the three pickers, matched in onActivityResult.
	 */
	private static final int GetShengFen = 0;
	private static final int GetChengShi = 1;
	private static final int GetQuYu = 2;
	
	private TextView layout_choose01;
	private TextView layout_choose02;
	private TextView layout_choose03;
	/**
	 * Names are for display and the final label; ids are passed to the next picker, and only id3
	 * is returned.
	 */
	private String str1, str2, str3;
	private String id1 = "",id2 = "",id3 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_addr_layout);
		setLeftTitle("地域选择");
		layout_choose01 = (TextView) findViewById(R.id.layout_choose01);
		layout_choose02 = (TextView) findViewById(R.id.layout_choose02);
		layout_choose03 = (TextView) findViewById(R.id.layout_choose03);

		layout_choose01.setOnClickListener(this);
		layout_choose02.setOnClickListener(this);
		layout_choose03.setOnClickListener(this);

		setRightListener(0, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run province, then city, then district, so the first missing level is the
				// one reported.
				if (StringUtils.isEmptyOrNull(id1)) {
					showText("请选择省份");
				} else if (StringUtils.isEmptyOrNull(id2)) {
					showText("请选择城市");
				} else if (StringUtils.isEmptyOrNull(id3)) {
					showText("请选择区域");
				} else {
					Intent in = new Intent();
					// The name is the three names joined by single spaces, for example str1 + " "
					// + str2 + " " + str3.
					in.putExtra("name", str1+" "+str2+" "+str3);
					in.putExtra("id", id3);
					setResult(RESULT_OK, in);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_choose01:
			// 选择省份
			Intent in = new Intent(SetAddrActivity.this, ChooseAddrActivity.class);
			startActivityForResult(in, GetShengFen);
			break;
		case R.id.layout_choose02:
			// 选择城市
			if(!StringUtils.isEmptyOrNull(str1)){
				Intent in02 = new Intent(SetAddrActivity.this, ChooseAddrActivity02.class);
				in02.putExtra("id", id1);
				startActivityForResult(in02, GetChengShi);
			}else{
				showText("请先选择省份");
			}
			break;
		case R.id.layout_choose03:
			// 选择区域
			if(!StringUtils.isEmptyOrNull(str2)){
				Intent in03 = new Intent(SetAddrActivity.this, ChooseAddrActivity03.class);
				in03.putExtra("id", id2);
				startActivityForResult(in03, GetQuYu);
			}else{
				showText("请先选择城市");
			}
			break;
		default:
			break;
		}
	}


	// 接收选择地址界面回传过来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data leaves the current choice unchanged; resultCode is not
		// checked.
		if (data != null) {
			switch (requestCode) {
			case GetShengFen:
				str1 = data.getStringExtra("name");
				layout_choose01.setText(str1);
				String str_id = data.getStringExtra("id");
				// Choosing a different province clears city and district so a stale lower level
				// cannot be submitted. On the first pick id1 is empty, so nothing is reset.
				if(!StringUtils.isEmptyOrNull(id1) && !StringUtils.isEquals(id1, str_id )){
					id2 = "";
					id3 = "";
					str2 = "";
					str3 = "";
					layout_choose02.setText("选择城市");
					layout_choose03.setText("选择区域");
				}
				id1 = str_id;
				Log.e("id", "省份id:"+id1);
				break;
			case GetChengShi:
				str2 = data.getStringExtra("name");
				String city_id = data.getStringExtra("id");
				// 城市变更时清空已选区域
				if(!StringUtils.isEmptyOrNull(id2) && !StringUtils.isEquals(id2, city_id )){
					id3 = "";
					str3 = "";
					layout_choose03.setText("选择区域");
				}
				id2 = city_id;
				layout_choose02.setText(str2);
				break;
			case GetQuYu:
				str3 = data.getStringExtra("name");
				layout_choose03.setText(str3);
				id3 = data.getStringExtra("id");
				break;
			default:
				break;
			}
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

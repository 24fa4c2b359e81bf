/*
 * Three-step region picker: province, then city, then district, each chosen in its own picker
 * screen started for a result. Each picker after the first gets the id of the level above it, so a
 * city needs a province and a district needs a city. onActivityResult stores each pick and clears
 * the lower levels when a higher one changes. The Done button in the title bar checks the three
 * ids in order and returns the joined names with the district id.
 */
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
	 * Request codes that let onActivityResult tell the three pickers' replies apart.
	 */
	private static final int GetShengFen = 0;
	private static final int GetChengShi = 1;
	private static final int GetQuYu = 2;
	
	private TextView layout_choose01;
	private TextView layout_choose02;
	private TextView layout_choose03;
	/**
	 * Names are for display and the final label; ids are passed to the next picker, and only
	 * districtId is returned.
	 */
	private String provinceName, cityName, districtName;
	/**
	 * Ids start empty while names start null; the checks use isEmptyOrNull, so both count as not
	 * chosen yet.
	 */
	private String provinceId = "",cityId = "",districtId = "";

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
				// Checked from the top down, so only the highest missing level is reported.
				if (StringUtils.isEmptyOrNull(provinceId)) {
					showText("请选择省份");
				} else if (StringUtils.isEmptyOrNull(cityId)) {
					showText("请选择城市");
				} else if (StringUtils.isEmptyOrNull(districtId)) {
					showText("请选择区域");
				} else {
					Intent in = new Intent();
					// The name is the three names joined by single spaces.
					in.putExtra("name", provinceName+" "+cityName+" "+districtName);
					in.putExtra("id", districtId);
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
			if(!StringUtils.isEmptyOrNull(provinceName)){
				Intent in02 = new Intent(SetAddrActivity.this, ChooseAddrActivity02.class);
				in02.putExtra("id", provinceId);
				startActivityForResult(in02, GetChengShi);
			}else{
				showText("请先选择省份");
			}
			break;
		case R.id.layout_choose03:
			// 选择区域
			if(!StringUtils.isEmptyOrNull(cityName)){
				Intent in03 = new Intent(SetAddrActivity.this, ChooseAddrActivity03.class);
				in03.putExtra("id", cityId);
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
		// A reply without a data intent changes nothing; the request code decides which level is
		// stored.
		if (data != null) {
			switch (requestCode) {
			case GetShengFen:
				provinceName = data.getStringExtra("name");
				layout_choose01.setText(provinceName);
				String str_id = data.getStringExtra("id");
				// Choosing a different province clears city and district so a stale lower level
				// cannot be submitted. On the first pick provinceId is empty, so nothing is reset.
				if(!StringUtils.isEmptyOrNull(provinceId) && !StringUtils.isEquals(provinceId, str_id )){
					cityId = "";
					districtId = "";
					cityName = "";
					districtName = "";
					layout_choose02.setText("选择城市");
					layout_choose03.setText("选择区域");
				}
				provinceId = str_id;
				Log.e("id", "省份id:"+provinceId);
				break;
			case GetChengShi:
				cityName = data.getStringExtra("name");
				String city_id = data.getStringExtra("id");
				// 城市变更时清空已选区域
				if(!StringUtils.isEmptyOrNull(cityId) && !StringUtils.isEquals(cityId, city_id )){
					districtId = "";
					districtName = "";
					layout_choose03.setText("选择区域");
				}
				cityId = city_id;
				layout_choose02.setText(cityName);
				break;
			case GetQuYu:
				districtName = data.getStringExtra("name");
				layout_choose03.setText(districtName);
				// Picking a district resets nothing, since it is the lowest level.
				districtId = data.getStringExtra("id");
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

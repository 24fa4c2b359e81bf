/*
 * Shows the booking confirmation with a grid of recommended goods under a RecommendAdapter.
 * getList builds the data for that adapter, and as written it adds no items, so the grid starts
 * with no cells.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Adapter.RecommendAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交预约成功
 * 
 *
 */
public class AppointmentSuccessActivity extends MicroCityActivity {
	
	
	private TextView goodName;
	
	private RatingBar ratingBar ;
	
	private GridView gridData;
	
	private RecommendAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_success);
		setTitle("预约成功") ;
		initView() ;
	}
	
	private void initView() {
		
		goodName = (TextView) findViewById(R.id.goodName) ;
		ratingBar = (RatingBar) findViewById(R.id.comment_star) ;
		gridData = (GridView) findViewById(R.id.goodsList) ;
		
		// The adapter gets the list once here, so the grid has exactly the items getList returned.
		adapter = new RecommendAdapter(this, getList()) ;
		gridData.setAdapter(adapter);
		
	}
	
	private List<GoodsBean> getList(){
		
		List<GoodsBean> list = new ArrayList<GoodsBean>() ;
		
		
		return list ;
		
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

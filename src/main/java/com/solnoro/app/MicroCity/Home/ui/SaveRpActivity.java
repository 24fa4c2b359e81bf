/*
 * Shows the savings red-envelope screen: it inflates the layout, sets the title from a string
 * resource and looks up the list view. Nothing here assigns mPrizeAdapter, and the two
 * PrizeAdapter callbacks receive the clicked position but have empty bodies. Umeng analytics is
 * told when the screen resumes and pauses.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.solnoro.app.MicroCity.Adapter.PrizeAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 储蓄红包界面
 * 
 */
public class SaveRpActivity extends MicroCityActivity implements
		PrizeAdapter.OnReceivePrizeListener, PrizeAdapter.OnStartTaskListener {

	private ListView listView;
	private PrizeAdapter mPrizeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_rp_layout);
		setLeftTitle(R.string.txt_home_rp);

		listView = (ListView) findViewById(R.id.list);
	}



	@Override
	public void DoStartTask(int position) {
	}

	@Override
	public void DoReceivePrize(int position) {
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

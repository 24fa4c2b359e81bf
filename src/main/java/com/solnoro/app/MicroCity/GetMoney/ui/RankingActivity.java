/*
 * Loads a ranking screen from three independent requests fired at creation: overall totals (money,
 * cash, member count) and the week and month ranking lists. Each request is an Asyn run with one
 * of the codes 0 to 2, and onResult switches on that code to fill the three text views or one of
 * the two list views. The two lists sit in an InScrollLayout whose screen is picked by the checked
 * radio button's tag. The shared progress dialog is shown only by the totals request but dismissed
 * before any result is handled.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.widget.InScrollLayout;
import com.solnoro.app.MicroCity.Adapter.RankingAdapter;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.RankingBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RankingActivity extends MicroCityActivity{
	private TextView txt_price01,txt_price02,txt_num;
	CustomProgressDialog dialog;
	private RadioGroup mRadioGroup;
    private ListView mListView01,mListView02;
    private RankingAdapter mAdapter01,mAdapter02;
    private InScrollLayout inScroll;
    /**
     * Request codes handed to execute and passed back as what to every Asyn callback;
     * doInBackground and onResult both switch on them.
     */
    private final static int GetAllDetial =0,GetWeekRankingList=1,GetMonthRankingList=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_layout);
		setTitle("排行");
		initView();
		initData();
		initListener();
	}
	private void initView(){
		txt_price01 = (TextView)findViewById(R.id.txt_price01);
		txt_price02 = (TextView)findViewById(R.id.txt_price02);
		txt_num = (TextView)findViewById(R.id.txt_num);
		mRadioGroup = (RadioGroup)findViewById(R.id.mRadioGroup);
		inScroll = (InScrollLayout) findViewById(R.id.inScroll);
		mListView01 = (ListView)findViewById(R.id.list01);
		mListView02 = (ListView)findViewById(R.id.list02);
	}
	private void initData(){
		// Each request has its own Asyn instance, so onResult tells the results apart by code, not
		// by the order they arrive in.
		new Asyn().execute(GetAllDetial);
		new Asyn().execute(GetWeekRankingList);
		new Asyn().execute(GetMonthRankingList);
	}
	private void initListener(){
		// Only RadioButton children get the listener; any other child view in the group is
		// skipped.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View v = mRadioGroup.getChildAt(i);
			if (v instanceof RadioButton)
				((RadioButton) v)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// each radio button's tag holds the page index to show
								int page=Integer.parseInt(buttonView.getTag().toString());
								// When the checked button changes, the button being unchecked also
								// fires with isChecked false; only the newly checked one moves the
								// layout, e.g. tag "1" snaps to screen 1.
								if(isChecked){
									switch (page) {
									default:
										inScroll.snapToScreen(page);										
										break;
									}
									
								}
							}
						});
		}
	}
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the totals request opens the progress dialog; the two list requests run without
			// one of their own.
			if(what==GetAllDetial){
				dialog = new CustomProgressDialog(RankingActivity.this,
						"正在加载...", R.anim.frame);
				dialog.show();
			}
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case GetAllDetial:{
				Map<String,String> map = new HashMap<String, String>();
				return mApplication.task.CommonPost(URLs.Option.GetAllDetail, map,BaseBean.class.getSimpleName());
			}
			case GetWeekRankingList:{
				Map<String,String> map = new HashMap<String, String>();
				// Week and month lists use the same endpoint and differ only in order_type.
				map.put("order_type", "week");
				return mApplication.task.CommonPost(URLs.Option.GetRankingList, map,RankingBean.class.getSimpleName());
			}
			case GetMonthRankingList:{
				Map<String,String> map = new HashMap<String, String>();
				map.put("order_type", "month");
				return mApplication.task.CommonPost(URLs.Option.GetRankingList, map,RankingBean.class.getSimpleName());
			}
			}
			return null;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog field stays null until the totals request's onPreExecute runs; every
			// result dismisses it, so whichever of the three results comes first closes it.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetAllDetial:{
				Result<BaseBean> re = (Result<BaseBean>)result;
				// A type of 1 marks success; on any other type the three totals show "0" instead
				// of the server message that the list cases display.
				if(re.getType()==1){
					txt_price01.setText(re.getAll_money());
					txt_price02.setText(re.getAll_cash());
					txt_num.setText(re.getMumber_count());
				}else{
					txt_price01.setText("0");
					txt_price02.setText("0");
					txt_num.setText("0");
				}
			}
			break;
			case GetWeekRankingList:{
				Result<RankingBean> re = (Result<RankingBean>)result;
				if(re.getType()==1){
					// Week results fill the first list view; month results below fill the second.
					mAdapter01 = new RankingAdapter(mActivity, re.list);
					mListView01.setAdapter(mAdapter01);
				}else{
					showText(re.getMsg());
				}
			}
			break;
			case GetMonthRankingList:{
				Result<RankingBean> re = (Result<RankingBean>)result;
				if(re.getType()==1){
					mAdapter02 = new RankingAdapter(mActivity, re.list);
					mListView02.setAdapter(mAdapter02);
				}else{
					showText(re.getMsg());
				}
			}
			break;	
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to the analytics library; paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows a pull-to-refresh list of popular activities under a swipeable ad banner with a row of
 * page dots. The list and the banner each load through the inner Asyn task: the task's what code
 * picks the request in doInBackground and the handling in onResult. The list's tag holds the
 * current page number and is shared by the refresh listeners and onResult. A pull-down reloads
 * page 1 and replaces the adapter, and a pull-up requests the next page and appends to it. The
 * first list load starts from a delayed setRefreshing call, and the ad request starts at the same
 * time.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.ActivityListAdapter;
import com.solnoro.app.MicroCity.Adapter.AdvAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ActivityBean;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs.Option;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 今日热门活动列表
 */
public class TodayExerciseActivity extends MicroCityActivity{

	/**
	 * Codes passed as the first argument to Asyn.execute; doInBackground and onResult switch on
	 * them to choose the request and the handling.
	 */
	private static final int GetList = 0;
	private static final int Adv = 1;
	ViewPager viewpage;
	LinearLayout layoutPoint;
	PullToRefreshListView pull_refresh_list;
	ActivityListAdapter adapter;
	/**
	 * Ads shown in the banner; replaced by the server list on success, and its size sets how many
	 * dots createPointView draws.
	 */
	List<AdBean>list = new ArrayList<AdBean>();
	AdvAdapter viewpageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_exercise_layout);
		setLeftTitle("热门活动");
		initView();
	}
	private void initView() {
		viewpage = (ViewPager)findViewById(R.id.viewpage);
		layoutPoint = (LinearLayout)findViewById(R.id.layoutPoint);
		pull_refresh_list = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down to reload and pull-up to load more on the same list.
		pull_refresh_list.setMode(Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list's tag holds the last requested page that did not fail. Setting it to "1" before the
				// request makes onResult replace the adapter instead of appending.
				pull_refresh_list.setTag("1");
				new Asyn().execute(GetList,"1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: a tag of 2 moves to 3 and page 3 is requested; onResult then sees 3 and
				// appends.
				int page = StringUtils.toInt(pull_refresh_list.getTag())+1;
				pull_refresh_list.setTag(page);
				new Asyn().execute(GetList,String.valueOf(page));
			}

		});
		
		// The 500 ms delay lets the view settle before setRefreshing, which shows the header and
		// runs onPullDownToRefresh to load page 1.
		pull_refresh_list.postDelayed(new Runnable() {

			@Override
			public void run() {
				pull_refresh_list.setRefreshing();
			}

		}, 500);
		new Asyn().execute(Adv);
	}
	
	/**
	 * Rebuilds the dots so there is one per ad, each with 5 px margins, then highlights the first.
	 */
	private void createPointView(){
		layoutPoint.removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		for(int i = 0;i<list.size();i++){
			ImageView tv = new ImageView(this);
			tv.setImageResource(R.drawable.home_focus_point_normal);
			layoutPoint.addView(tv, params);
		}
		showPoint(0);
	}
	
	/**
	 * An index outside the dot count leaves every dot in the normal image.
	 */
	private void showPoint(int index){
		for(int i = 0;i<layoutPoint.getChildCount();i++){
			ImageView child = (ImageView)layoutPoint.getChildAt(i);
			if(i==index){
				child.setImageResource(R.drawable.home_focus_point_hot);
			}else{
				child.setImageResource(R.drawable.home_focus_point_normal);
			}
		}
	}
	
	class Asyn extends AsyncTask<String, Object>{
		
		@Override
		protected Object doInBackground(int what, String... param)throws AppException {
			// Stays null if what matches neither case.
			Object obj = null;
			switch(what){
			case Adv:
				Map<String, String>adMap = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(Option.GetActivityAdv, adMap, AdBean.class.getSimpleName());
				break;
			case GetList:
				Map<String, String>map = new HashMap<String, String>();
				map.put("PageIndex", param[0]);
				// Fixed page size of 10 rows per request.
				map.put("PageSize", "10");
				obj = mApplication.task.CommonPost(Option.GetActivityList, map, ActivityBean.class.getSimpleName());
				break;
			}
			return obj;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch(what){
			case Adv:
				Result<AdBean> adRe = (Result<AdBean>)result;
				// Only type 1 is handled as success; any other type hides the banner and shows the
				// server message.
				if(adRe.getType()==1){
					list = adRe.list;
					viewpageAdapter = new AdvAdapter(TodayExerciseActivity.this, list);
					viewpage.setAdapter(viewpageAdapter);
					createPointView();
					viewpage.setOnPageChangeListener(new OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int index) {
							showPoint(index);
						}
						
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}
						
						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
					viewpage.setVisibility(View.VISIBLE);
				}else{
					viewpage.setVisibility(View.GONE);
					showText(adRe.getMsg());
				}
				break;
			case GetList:
				Result<ActivityBean>re = (Result<ActivityBean>)result;
				if(re.getType()==1){
					// The tag was set before the request, so it names the page this result belongs
					// to.
					int page = StringUtils.toInt(pull_refresh_list.getTag());
					if(page==1){
						// Clearing the old adapter before replacing it empties the previous rows.
						if(adapter!=null){
							adapter.clear();
						}
						adapter = new ActivityListAdapter(TodayExerciseActivity.this, re.list);
						pull_refresh_list.setAdapter(adapter);
					}else{
						// An empty later page adds nothing but still ends the refresh below.
						if(re.list.size()>0){
							adapter.addAll(re.list);
						}
					}
					pull_refresh_list.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}else{
					// Step the tag back so the failed page is requested again on the next pull-up.
					int failedPage = StringUtils.toInt(pull_refresh_list.getTag());
					pull_refresh_list.setTag(failedPage-1);
					pull_refresh_list.onRefreshComplete();
					showText(re.getMsg());
				}
				break;
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired on every screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

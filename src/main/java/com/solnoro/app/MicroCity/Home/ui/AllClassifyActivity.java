/*
 * Shows a screen with an auto-rotating ad banner above a full list of categories. initData starts
 * two async requests. The category result fills the ListView. The ad result goes to InitImg, which
 * builds one indicator dot and one ImageView page per ad and starts a Timer. Every 4000 ms the
 * Timer advances currentItem and posts it to the handler, which switches the ViewPager on the main
 * thread. MyPageChangeListener writes swipes back into currentItem and moves the highlighted dot,
 * and both sides lock on mViewPager. Tapping a page opens a store, goods or web screen, and
 * onDestroy stops the timer and clears queued messages.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.AllClassifyAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.entity.AllClassifyBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有分类
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class AllClassifyActivity extends MicroCityActivity implements
		OnClickListener {

	ViewPager mViewPager; 
	LinearLayout mLinearLayout; // 点布局
	private ListView listView;
	private AllClassifyAdapter mAdapter;
	private  Timer timer1;
	LinearLayout layout_back;
	LinearLayout layout_my_send;
	EditText edit_search;
	private static final int GETALLCLASSIFY = 0 ;
	private static final int GETIMAGELIST = 1 ;
	MyAdapter mpageAdapter;
	

	/**
	 * Index of the banner page shown last. The timer increments it before each send, and InitImg
	 * does not reset it, so with 3 ads the first ticks show pages 2, 0, 1.
	 */
	private int currentItem = 1;

	/**
	 * Holds one indicator per ad, in the same order as imageviews, so dot i belongs to page i.
	 */
	private List<ImageView> dots; // 图片标题正文的那些点

	private List<ImageView> imageviews = null;


	// handler
	protected static final int INIT_LIST = 0;

	/**
	 * Created on the main thread, so page switches run there; the timer thread only sends
	 * messages. INIT_LIST here is a separate value space from the request codes
	 * GETALLCLASSIFY/GETIMAGELIST.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 切换到当前广告页
			case INIT_LIST:
				mViewPager.setCurrentItem(msg.arg1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_classify_layout);
		setTitleBarHide();
		initView();
		initData() ;
	}

	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		edit_search = (EditText)this.findViewById(R.id.edit_search);
		mViewPager = (ViewPager) findViewById(R.id.home_focus_vp);
		mLinearLayout = (LinearLayout) findViewById(R.id.home_bottom_focus);
		listView = (ListView)findViewById(R.id.all_list);
		
		layout_back.setOnClickListener(this);
		edit_search.setOnKeyListener(onkeylistener);
		

		// The banner height is half the display width, so a 1080 px wide screen gets a 540 px tall
		// pager. InitImg sets this size again from StringUtils.getScreenWidth.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displayWidth, displayWidth/2);
		mViewPager.setLayoutParams(lp);

		
	}
	
	private void initData(){
		
		// The two requests run as separate tasks, so their results can arrive in either order.
		// Only the category request opens the loading dialog, but onPreResult hides it for both.
		new Asyn().execute(GETALLCLASSIFY);
		new Asyn().execute(GETIMAGELIST);
		
	} 
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the category load shows the dialog, so the banner request loads quietly behind
			// it.
			if (what == GETALLCLASSIFY)
				showDialog(AllClassifyActivity.this);
		}

		/**
		 * Picks the request by the what code passed to execute; any other code returns null.
		 */
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GETALLCLASSIFY:
				obj = MicroBaseApplication.mApplication.task
						.GetAllClassify(URLs.Option.GetAllClassify);
				break;
				
			case GETIMAGELIST:
				// The ad list request sends no parameters. Its reply is parsed by the AdBean
				// simple class name.
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.get_store_adv_list, map,
						AdBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			// The category result's list goes straight into a new adapter without checking its
			// type. The ad result builds the banner only when getType() is 1, and otherwise shows
			// the returned message.
			switch (what) {
			case GETALLCLASSIFY:
				Result<AllClassifyBean> re = (Result<AllClassifyBean>) result;
				mAdapter = new AllClassifyAdapter(mActivity, re.list) ;
				listView.setAdapter(mAdapter);
				MicroCityActivity.setListViewHeightBasedOnChildren(listView);
				break;
				
			case GETIMAGELIST:
				Result<AdBean> reAd = (Result<AdBean>) result;

				if (reAd.getType() == 1) {

					InitImg(reAd.list);
				} else {
					showText(reAd.getMsg());
				}
				break;
			}
		}

	}
	
	/**
	 * Reads the AdBean that InitImg stored in the tapped page's tag and routes on main_table_name.
	 * "store" passes store_id to SellerInfoActivity, "goods" passes goods_id to GoodsInfoActivity,
	 * and "url" passes the web URL and a title to AdvertisementWeb. "blank" and any other value do
	 * nothing.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AdBean item = (AdBean)v.getTag();
			String main_table_name = item.getMain_table_name();
			String id = item.getInfo_id();
			
			if (StringUtils.isEquals(main_table_name, "store")) {

				startActivity(new Intent(AllClassifyActivity.this,
						SellerInfoActivity.class).putExtra("store_id", id));
				
			} else if (StringUtils.isEquals(main_table_name, "goods")) {
				Intent in = new Intent(AllClassifyActivity.this,GoodsInfoActivity.class) ;
				in.putExtra("goods_id", id) ;
				startActivity(in) ;
			} else if(StringUtils.isEquals(main_table_name, "url")){
				Intent in = new Intent(AllClassifyActivity.this,AdvertisementWeb.class) ;
				in.putExtra("url", item.getWeb_url()) ;
				in.putExtra("title", "广告详情") ;
				startActivity(in) ;
			}else if (StringUtils.isEquals(main_table_name, "blank")) {

			}
		}
	};

	/**
	 * Only layout_back is registered with this listener, so a click here closes the screen.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_back:
			finish() ;
			break;

		default:
			break;
		}
	}
	
	/**
	 * This may run more than once, so it first tears down the previous banner (adapter list, dots
	 * and timer) before building a new one.
	 */
	private void InitImg(final List<AdBean> list) {

		int width = StringUtils.getScreenWidth(this);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,
				width / 2);
		mViewPager.setLayoutParams(rl);

		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();

		dots.clear();
		imageviews.clear();
		// On the first call mpageAdapter is null and this cleanup is skipped. On later calls the
		// old dots are removed, so the indicator row does not hold two sets.
		if (mpageAdapter != null) {
			mpageAdapter.notifyDataSetChanged();
			mpageAdapter.mList = null;
			mLinearLayout.removeAllViews();
		}

		// Cancelling here keeps one rotation timer alive. Otherwise two timers would both step
		// currentItem.
		if (timer1 != null) {
			timer1.cancel();
		}

		// 先添加点
		for (int i = 0; i < list.size(); i++) {

			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.CENTER);
			dots.add(imageView);
			// The first dot starts highlighted to match page 0. After that, MyPageChangeListener
			// moves the highlight.
			if (i == 0) {
				imageView
						.setBackgroundResource(R.drawable.home_focus_point_hot);
			} else {
				imageView
						.setBackgroundResource(R.drawable.home_focus_point_normal);
			}
			mLinearLayout.addView(imageView);

			ImageView image = new ImageView(this);
			image.setScaleType(ScaleType.FIT_XY);
			// The default drawable stays visible until the image loader draws the ad's image over
			// it.
			image.setBackgroundResource(R.drawable.defult);

			MicroBaseApplication.mApplication.imageLoader.displayImage(list
					.get(i).getImage_url(), image);
			// The tag carries the AdBean to the click handler, which routes on its fields.
			image.setTag(list.get(i));
			image.setOnClickListener(click);

			imageviews.add(image);
		}

		mpageAdapter = new MyAdapter(imageviews);

		mViewPager.setAdapter(mpageAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		// The Timer runs on its own thread. It fires at once and then every 4000 ms, wrapping past
		// the last index back to 0. With 4 ads and currentItem 3, the next tick sends 0. An empty
		// list also sends 0, because size - 1 is -1.
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				// Locks on the same object as onPageSelected, so a swipe and a timer tick do not
				// interleave their updates to currentItem.
				synchronized (mViewPager) {

					Message msg = handler.obtainMessage();
					msg.what = INIT_LIST;
					currentItem++;
					if (currentItem > list.size() - 1) {
						currentItem = 0;
					}
					msg.arg1 = currentItem;
					msg.sendToTarget();

				}
			}
		}, 0, 4000);

	}
	
	private class MyPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Storing the selected position means the next timer tick advances from the page the user
		 * swiped to. Then the dot of the previous page is dimmed and the current dot is lit, and
		 * oldPosition starts at 0 to match the first highlighted dot.
		 */
		public void onPageSelected(int position) {

			synchronized (mViewPager) {
				currentItem = position;
			}

			if (dots.size() > 0) {
				ImageView image = dots.get(oldPosition);
				image.setBackgroundResource(R.drawable.home_focus_point_normal);

				image = dots.get(position);
				image.setBackgroundResource(R.drawable.home_focus_point_hot);
			}
			oldPosition = position;

		}
	}

	/**
	 * Serves prebuilt ImageViews as pages. instantiateItem adds the view at that index and returns
	 * the view itself as the page key, which is why isViewFromObject compares by identity and
	 * destroyItem removes that same view.
	 */
	private class MyAdapter extends PagerAdapter {
		    
		private List<ImageView> mList;

		public MyAdapter(List<ImageView> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			 
			((ViewPager) arg0).addView(mList.get(arg1));
			return mList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	

	/**
	 * Acts only on Enter key-down and consumes it by returning true; every other key event returns
	 * false. Non-empty text hides the keyboard and shows the typed text, and empty text shows a
	 * warning.
	 */
	private OnKeyListener onkeylistener = new OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				// 先隐藏键盘
				if (!StringUtils.isEmptyOrNull(edit_search.getText()
						.toString())) {

					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					String str = edit_search.getText().toString();
					showText(str);

				} else {
					showText("关键字不能未空");
				}

				return true;
			}
			return false;

		}
	};
	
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
		// The timer is cancelled and queued handler messages are dropped before super.onDestroy,
		// so no page switch runs on a destroyed screen.
		if (timer1 != null) {
			timer1.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

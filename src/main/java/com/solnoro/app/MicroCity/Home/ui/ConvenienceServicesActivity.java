/*
 * Builds a services home screen with a banner carousel of ads, four category grids, publish
 * buttons, a "my published" entry and a search box. onCreate lays out the views and wires the
 * listeners. initData then starts Asyn once for each of GetIMG, GetESWP, GetJZFW, GetQZZP and
 * GetZFSF, and onResult either fills the banner through InitImg or builds a BmGridViewAdapter for
 * the matching grid. Banner autoplay uses a Timer that advances the shared currentItem and posts
 * INIT_LIST to handler, which moves the ViewPager, while MyPageChangeListener writes currentItem
 * back on manual swipes and recolours the dots. onDestroy stops the timer and drops pending
 * messages.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmGridViewAdapter;
import com.solnoro.app.MicroCity.BmServices.HousekeepingListActivity;
import com.solnoro.app.MicroCity.BmServices.MyPublishListActivity;
import com.solnoro.app.MicroCity.BmServices.PublishHouseKeepingActivity;
import com.solnoro.app.MicroCity.BmServices.PublishRecruitmentActivity;
import com.solnoro.app.MicroCity.BmServices.PublishRentalHousingActivity;
import com.solnoro.app.MicroCity.BmServices.PublishSecondHandActivity;
import com.solnoro.app.MicroCity.BmServices.RecruitmentListActivity;
import com.solnoro.app.MicroCity.BmServices.RentalHousingListActivity;
import com.solnoro.app.MicroCity.BmServices.SearchDataActivity;
import com.solnoro.app.MicroCity.BmServices.SecondHandListActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConvenienceServicesActivity extends MicroCityActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed as "what" through Asyn; they route both doInBackground and onResult.
	 */
	private static final int GetIMG = 0;
	/**
	 * Each category code pairs one request, one grid and one adapter: GetQZZP feeds gridView01 and
	 * mAdapter01, GetJZFW feeds gridView02 and mAdapter02, GetZFSF feeds gridView03 and
	 * mAdapter03, and GetESWP feeds gridView04 and mAdapter04.
	 */
	private static final int GetQZZP = 1;
	private static final int GetJZFW = 2;
	private static final int GetZFSF = 3;
	private static final int GetESWP = 4;
	private static final int Search = 5;
	LinearLayout layout_back;
	LinearLayout layout_my_send;
	ImageView btn_img01, btn_img02, btn_img03, btn_img04;
	EditText edit_search;
	GridView gridView01;
	GridView gridView02;
	GridView gridView03;
	GridView gridView04;

	ViewPager mViewPager;
	LinearLayout mLinearLayout;

	/**
	 * Index of the banner page to show next. The timer task and onPageSelected both write it, each
	 * inside synchronized (mViewPager).
	 */
	private int currentItem = 0;
	private List<ImageView> dots; // 图片标题正文的那些点
	private List<ImageView> imageviews = null; // 广告的ImageView容器
	private MyAdapter mpageAdapter;
	private Timer timer1;

	private BmGridViewAdapter mAdapter01;
	private BmGridViewAdapter mAdapter02;
	private BmGridViewAdapter mAdapter03;
	private BmGridViewAdapter mAdapter04;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_services_layout);
		setTitleBarHide();
		initView();
		initData();
	}

	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		layout_my_send = (LinearLayout) findViewById(R.id.layout_my_send);
		mViewPager = (ViewPager) findViewById(R.id.home_focus_vp);
		mLinearLayout = (LinearLayout) findViewById(R.id.home_bottom_focus);

		// The banner height is half the display width, so a 1080 px wide screen gives a 1080 x 540
		// pager. InitImg applies the same ratio again once the ads arrive.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				displayWidth, displayWidth / 2);
		mViewPager.setLayoutParams(lp);

		btn_img01 = (ImageView) findViewById(R.id.btn_send_qzzp);
		btn_img02 = (ImageView) findViewById(R.id.btn_send_jzfw);
		btn_img03 = (ImageView) findViewById(R.id.btn_send_zfsf);
		btn_img04 = (ImageView) findViewById(R.id.btn_send_eswp);

		gridView01 = (GridView) findViewById(R.id.gridView01);
		gridView02 = (GridView) findViewById(R.id.gridView02);
		gridView03 = (GridView) findViewById(R.id.gridView03);
		gridView04 = (GridView) findViewById(R.id.gridView04);

		layout_back.setOnClickListener(this);
		layout_my_send.setOnClickListener(this);
		btn_img01.setOnClickListener(this);
		btn_img02.setOnClickListener(this);
		btn_img03.setOnClickListener(this);
		btn_img04.setOnClickListener(this);
		edit_search.setOnKeyListener(onkeylistener);

		// Each grid opens its own list screen, passing the tapped category's name as
		// "txt_classify" and its id as "type". The adapter field is assigned only when its request
		// succeeds, and until then the grid has no adapter and no items to tap.
		gridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent1 = new Intent(mActivity,
						RecruitmentListActivity.class);
				intent1.putExtra("txt_classify", mAdapter01.getItem(position).getThe_name());
				intent1.putExtra("type",
						mAdapter01.getItem(position).getId());
				startActivity(intent1);
			}
		});
		gridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent2 = new Intent(mActivity,
						HousekeepingListActivity.class);
				intent2.putExtra("txt_classify", mAdapter02.getItem(position).getThe_name());
				intent2.putExtra("type",
						mAdapter02.getItem(position).getId());
				startActivity(intent2);
			}
		});

		gridView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent3 = new Intent(mActivity,
						RentalHousingListActivity.class);
				intent3.putExtra("txt_classify", mAdapter03.getItem(position).getThe_name());
				intent3.putExtra("type",
						mAdapter03.getItem(position).getId());
				startActivity(intent3);
			}
		});

		gridView04.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent4 = new Intent(mActivity,
						SecondHandListActivity.class);
				intent4.putExtra("txt_classify", mAdapter04.getItem(position).getThe_name());
				intent4.putExtra("type",
						mAdapter04.getItem(position).getId());
				startActivity(intent4);
			}
		});
	}

	private void initData() {
		// The five requests are started independently and nothing here orders their results. Each
		// result touches only its own grid or the banner.
		new Asyn().execute(GetIMG);
		new Asyn().execute(GetESWP);
		new Asyn().execute(GetJZFW);
		new Asyn().execute(GetQZZP);
		new Asyn().execute(GetZFSF);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		// In each publish case below, a true result from CheckLogin makes the break skip the
		// startActivity call. Only a false result opens the target screen.
		case R.id.layout_my_send:
			if (CheckLogin())
				break;
			startActivity(new Intent(this, MyPublishListActivity.class));
			break;
		case R.id.btn_send_qzzp:
			if (CheckLogin())
				break;
			startActivity(new Intent(this, PublishRecruitmentActivity.class));
			break;
		case R.id.btn_send_jzfw:
			if (CheckLogin())
				break;
			startActivity(new Intent(this, PublishHouseKeepingActivity.class));
			break;
		case R.id.btn_send_zfsf:
			if (CheckLogin())
				break;
			startActivity(new Intent(this, PublishRentalHousingActivity.class));
			break;
		case R.id.btn_send_eswp:
			if (CheckLogin())
				break;
			startActivity(new Intent(this, PublishSecondHandActivity.class));
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The loading dialog is shown only for the banner request. onPreResult hides it for
			// every request, so whichever request reaches onPreResult first dismisses it.
			if (what == GetIMG)
				showDialog(ConvenienceServicesActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// A what with no case here, including Search, leaves obj null and returns null.
			Object obj = null;
			switch (what) {
			case GetIMG:
				// Every request posts an empty parameter map. The last argument names the bean
				// class to parse into: AdBean for the banner and BmClassifyBean for the four
				// category lists.
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.GetServiceAdv, map, AdBean.class
								.getSimpleName());
				break;

			case GetESWP:
				Map<String, String> map1 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.Get_class_second_hand, map1,
						BmClassifyBean.class.getSimpleName());
				break;
			case GetJZFW:
				Map<String, String> map2 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.Get_class_housekeeping, map2,
						BmClassifyBean.class.getSimpleName());
				break;
			case GetQZZP:
				Map<String, String> map3 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.Get_class_job, map3,
						BmClassifyBean.class.getSimpleName());
				break;
			case GetZFSF:
				Map<String, String> map4 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(
						URLs.Option.Get_class_tenement, map4,
						BmClassifyBean.class.getSimpleName());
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
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetIMG:
				Result<AdBean> re = (Result<AdBean>) result;
				// A type of 1 counts as success. A banner failure shows a fixed message, while the
				// category cases below show the message carried by the Result through getMsg.
				if (re.type == 1) {
					InitImg(re.list);
				} else {
					showText("获取失败");
				}
				break;

			case GetESWP:
				Result<BmClassifyBean> re4 = (Result<BmClassifyBean>) result;
				if (re4.getType() == 1) {
					// A successful category result replaces the grid's adapter, then passes that
					// grid to setGridViewHeightBasedOnChildren with 4.
					mAdapter04 = new BmGridViewAdapter(
							ConvenienceServicesActivity.this, re4.list);
					gridView04.setAdapter(mAdapter04);
					setGridViewHeightBasedOnChildren(gridView04, 4);
				} else {
					showText(re4.getMsg());
				}
				break;
			case GetJZFW:
				Result<BmClassifyBean> re2 = (Result<BmClassifyBean>) result;
				if (re2.getType() == 1) {
					mAdapter02 = new BmGridViewAdapter(
							ConvenienceServicesActivity.this, re2.list);
					gridView02.setAdapter(mAdapter02);
					setGridViewHeightBasedOnChildren(gridView02, 4);
				} else {
					showText(re2.getMsg());
				}
				break;
			case GetQZZP:
				Result<BmClassifyBean> re1 = (Result<BmClassifyBean>) result;
				if (re1.getType() == 1) {
					mAdapter01 = new BmGridViewAdapter(
							ConvenienceServicesActivity.this, re1.list);
					gridView01.setAdapter(mAdapter01);
					setGridViewHeightBasedOnChildren(gridView01, 4);
				} else {
					showText(re1.getMsg());
				}
				break;
			case GetZFSF:
				Result<BmClassifyBean> re3 = (Result<BmClassifyBean>) result;
				if (re3.getType() == 1) {
					mAdapter03 = new BmGridViewAdapter(
							ConvenienceServicesActivity.this, re3.list);
					gridView03.setAdapter(mAdapter03);
					setGridViewHeightBasedOnChildren(gridView03, 4);
				} else {
					showText(re3.getMsg());
				}
				break;
			}
		}
	}

	public void InitImg(final List<AdBean> list) {
		// Reapplies the width-to-half-width pager size using StringUtils.getScreenWidth.
		int width = StringUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,
				width / 2);
		mViewPager.setLayoutParams(rl);

		// Both lists are newly allocated on every call. When an earlier adapter exists, its list
		// reference is dropped and the old dots are removed from mLinearLayout, so the new dots do
		// not stack after them.
		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();
		dots.clear();
		imageviews.clear();
		if (mpageAdapter != null) {
			mpageAdapter.notifyDataSetChanged();
			mpageAdapter.mList = null;
			mLinearLayout.removeAllViews();
		}
		// One dot and one page image are built per ad in the same pass, so dots.get(i) and
		// imageviews.get(i) belong to the same ad. The first dot starts highlighted to match page
		// 0. An empty list creates no dots and no pages.
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins are raw pixel values: 5 on the left and right and none above or below.
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			dots.add(imageView);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.home_focus_point_hot);
			} else {
				imageView
						.setBackgroundResource(R.drawable.home_focus_point_normal);
			}
			mLinearLayout.addView(imageView);

			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The bg_picture background shows behind the page while the image loader is handed the
			// ad's URL. The AdBean itself is stored in the view's tag.
			image.setBackgroundResource(R.drawable.bg_picture);
			MicroBaseApplication.mApplication.imageLoader.displayImage(
					list.get(i).getImage_url(), image);
			image.setTag(list.get(i));
			image.setOnClickListener(click);
			imageviews.add(image);
		}
		// The adapter and the page listener are attached before the timer starts, so the first
		// handler message finds the pager ready.
		mpageAdapter = new MyAdapter(imageviews);
		mViewPager.setAdapter(mpageAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread, so it only advances the index and posts a
				// message; the ViewPager itself is moved in the handler on the main thread. The
				// index wraps to 0 past the last ad, e.g. with 3 ads it cycles 1, 2, 0, 1 every
				// 4000 ms, with the first tick after 4000 ms.
				synchronized (mViewPager) {
					Message msg = handler.obtainMessage();
					msg.what = INIT_LIST;
					currentItem++;
					if (currentItem > list.size() - 1) {
						currentItem = 0;
					}
					msg.sendToTarget();
				}
			}
		}, 4000, 4000);
	}

	/**
	 * Message code sent by the timer task and matched by handler. It is the only case
	 * handleMessage acts on.
	 */
	protected static final int INIT_LIST = 0;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity. That is where the timer's INIT_LIST messages are handled and
	 * setCurrentItem is called.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_LIST:
				mViewPager.setCurrentItem(currentItem);
				break;
			}
		};
	};

	/**
	 * Page adapter over the prebuilt ImageViews. instantiateItem adds the view for a position to
	 * the pager and returns that same view as the page key, which is why isViewFromObject compares
	 * by identity. destroyItem removes the view again. saveState returns null, so no page state is
	 * kept.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<ImageView> mList;

		public MyAdapter(List<ImageView> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// The page count equals the number of ads passed to InitImg.
			return mList.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(mList.get(position));

			return mList.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Position of the dot currently highlighted. It starts at 0 to match the first dot, which
		 * InitImg sets hot.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected. position:
		 * Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			// Writing currentItem under the same lock as the timer lets autoplay continue from a
			// swiped page. For example, after swiping to page 2 of 3, the next tick wraps to 0.
			synchronized (mViewPager) {
				currentItem = position;
			}
			// The previous dot is reset to normal before the new one is set hot. The size check
			// skips recolouring when no dots exist.
			if (dots.size() > 0) {
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.home_focus_point_normal);
				dots.get(position).setBackgroundResource(
						R.drawable.home_focus_point_hot);
			}
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	private View.OnKeyListener onkeylistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is consumed. Every other key, including the key-up of
			// Enter, returns false and is left to the EditText's normal handling.
			boolean ret = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Non-empty text hides the soft keyboard if the input method is active and opens
				// SearchDataActivity with the text under "str". Empty or null text only shows a
				// message.
				if (!StringUtils.isEmptyOrNull(edit_search.getText().toString())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}
					Intent in = new Intent(ConvenienceServicesActivity.this,
							SearchDataActivity.class);
					in.putExtra("str", edit_search.getText().toString());
					startActivity(in);
				} else {
					showText("关键字不能未空");
				}
				ret = true;
			}
			return ret;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}

	@Override
	public void onDestroy() {
		// timer1 stays null if no banner result ever reached InitImg. Cancelling the timer first
		// stops further ticks, and removing INIT_LIST then drops any messages already queued, so
		// the pager is not moved after the activity is destroyed.
		if (timer1 != null) {
			timer1.cancel();
		}
		handler.removeMessages(INIT_LIST);
		super.onDestroy();
	}
}

/*
 * Shows one activity record whose id comes from the launching intent: a header with an image pager
 * and dot indicators, a paged list of participants, and a dialog for joining. Every network call
 * runs through the inner Asyn task, keyed by a request code; onResult switches on that same code
 * to fill the views. The current participant page is kept as the list view's tag. Pulling down
 * sets the tag to "1", pulling up increments it, and a failed later page steps it back. A
 * successful join reloads both the detail and page 1.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.ActionFriendAdapter;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ActionFriendBean;
import com.solnoro.app.MicroCity.entity.ActionImgBean;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.SameCityEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情
 * 
 */
public class ActionDetailActivity extends MicroCityActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private TextView txt_title;
	private TextView txt_title01;
	private TextView txt_insert_time;
	private Button btn_submmit;
	private TextView txt_adrr;
	private TextView txt_des;
	private TextView txt_time;
	private TextView txt_num;
	private TextView txt_public;
	/**
	 * Sent as "id" in the detail and join requests and as "info_id" in the participant request.
	 */
	private String id = "";
	private LinearLayout bottom_focus;
	/**
	 * Request codes passed as the first argument to Asyn.execute; doInBackground and onResult both
	 * switch on them.
	 */
	private static final int Getdetail = 0;
	private static final int Submmit = 1;
	private static final int GetPersonList = 2;
	PullToRefreshScrollView mScrollView;
	ListView mListView;
	ActionFriendAdapter mAdapter;
	/**
	 * Replaced by the detail result; the pager adapter and createPointView both read it, so pages
	 * and dots share one count.
	 */
	List<ActionImgBean> imageList = new ArrayList<ActionImgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_detail_layout);
		setLeftTitle("活动详情");
		id = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	private void initView() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
		mViewPager = (ViewPager) findViewById(R.id.home_focus_vp);
		txt_title = (TextView) findViewById(R.id.txt_title);
		bottom_focus = (LinearLayout) findViewById(R.id.home_bottom_focus);
		txt_title01 = (TextView) findViewById(R.id.txt_title01);
		txt_insert_time = (TextView) findViewById(R.id.txt_insert_time);
		btn_submmit = (Button) findViewById(R.id.btn_submmit);
		btn_submmit.setOnClickListener(this);
		txt_adrr = (TextView) findViewById(R.id.txt_adrr);
		txt_des = (TextView) findViewById(R.id.txt_des);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_public = (TextView) findViewById(R.id.txt_public);
		mListView = (ListView) findViewById(R.id.mListView);
		// The pager is as wide as the display and a third as tall, e.g. a 1080x1920 display gives
		// 1080x640.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displayWidth, displayHeight / 3);
		mViewPager.setLayoutParams(lp);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting so horizontal swipes reach the pager;
				// returning false lets the pager still handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The tag is reset before the request so onResult sees page 1 and replaces the
				// rows instead of appending.
				mListView.setTag("1");
				new Asyn().execute(GetPersonList, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The tag may hold the String "1" or an Integer, hence toString before parsing;
				// e.g. tag "1" gives 2, which is stored back as an Integer.
				int page = Integer.parseInt(mListView.getTag().toString()) + 1;
				mListView.setTag(page);
				new Asyn().execute(GetPersonList, String.valueOf(page));

			}
		});
	}

	private void initData() {
		new Asyn().execute(Getdetail);
		new Asyn().execute(GetPersonList, "1");
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the submit and list requests show the progress dialog, while onPreResult hides
			// it after every request.
			if (what != Getdetail) {
				showDialog(ActionDetailActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object result = null;
			switch (what) {
				case Getdetail:
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", id);
					result = mApplication.task.CommonPost(URLs.Option.GetActionDetail, map1, SameCityEntity.class
							.getSimpleName());
					break;
				case Submmit:
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("id", id);
					// params holds the name first and the phone second, matching execute(Submmit,
					// str_name, str_phone).
					map2.put("phone", params[1]);
					map2.put("real_name", params[0]);
					result = mApplication.task.CommonPost(URLs.Option.JoinAction, map2, BaseBean.class.getSimpleName());
					break;
				case GetPersonList:
					Map<String, String> map3 = new HashMap<String, String>();
					map3.put("main_table_name", "huodong");
					map3.put("info_id", id);
					// params[0] is the page number as text; the page size is fixed at 10 rows.
					map3.put("PageIndex", params[0]);
					map3.put("PageSize", "10");
					result = mApplication.task.CommonPost(URLs.Option.GetActionPersonList, map3, ActionFriendBean.class
							.getSimpleName());
					break;
			}
			return result;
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
				case Getdetail:
					Result<SameCityEntity> re1 = (Result<SameCityEntity>) result;
					// Type 1 is treated as success, and only the first entry of the result list is
					// shown.
					if (re1.getType() == 1) {
						SameCityEntity bean = re1.list.get(0);
						txt_title.setText(bean.getThe_title());
						txt_title01.setText(bean.getThe_title());
						// Only the first 10 characters of the insert time are shown, and the first
						// 16 of the start and end times.
						txt_insert_time.setText("发布时间：" + bean.getInsert_time().subSequence(0, 10));
						txt_adrr.setText(bean.getAddress());
						txt_des.setText(bean.getThe_content());
						txt_time.setText(bean.getStart_time().subSequence(0, 16) + "至"
								+ bean.getEnd_time().subSequence(0, 16));
						txt_num.setText(bean.getJoin_people_num() + "人");
						txt_public.setText(bean.getMember_shortname());

						// The image list is replaced before the adapter and the dots are built, so
						// both see the new entries.
						imageList = bean.getImageList();

						ViewPageAdapter mViewPageAdapter = new ViewPageAdapter(ActionDetailActivity.this, imageList);
						mViewPager.setAdapter(mViewPageAdapter);

						mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int arg0) {
								showPoint(arg0);
							}

							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								// Repeats the intercept block on every scroll step so the scroll
								// view does not take over mid-swipe.
								mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}
						});
						createPointView();
					}
					break;
				case Submmit:
					Result<BaseBean> re2 = (Result<BaseBean>) result;
					// On success the detail is refreshed, which updates the participant count, and
					// the list restarts at page 1; the server message is shown either way.
					if (re2.getType() == 1) {
						new Asyn().execute(Getdetail);
						mListView.setTag("1");
						new Asyn().execute(GetPersonList, "1");
					}
					showText(re2.getMsg());
					break;
				case GetPersonList:
					Result<ActionFriendBean> re3 = (Result<ActionFriendBean>) result;
					if (re3.getType() == 1) {
						// The page kept in the tag decides the mode: page 1, or any page while no
						// adapter exists yet, replaces the adapter's rows, and any later page
						// appends to them.
						int page = Integer.parseInt(mListView.getTag().toString());
						if (page == 1 || mAdapter == null) {
							if (mAdapter != null) {
								mAdapter.clear();
							}
							mAdapter = new ActionFriendAdapter(mActivity, re3.list);
							mListView.setAdapter(mAdapter);
							setListViewHeightBasedOnChildren(mListView);
							mAdapter.notifyDataSetChanged();
							mScrollView.onRefreshComplete();
						} else {
							// An empty later page appends nothing but still ends the refresh
							// animation.
							if (re3.list.size() > 0) {
								mAdapter.addAll(re3.list);
								setListViewHeightBasedOnChildren(mListView);
							}
							mAdapter.notifyDataSetChanged();
							mScrollView.onRefreshComplete();
						}
					} else {
						// A failed later page steps the tag back so the next pull-up asks for it
						// again.
						int page = Integer.parseInt(mListView.getTag().toString());
						if (page > 1) {
							mListView.setTag(page - 1);
						}
						mScrollView.onRefreshComplete();
					}
					break;
			}
		}
	}

	/**
	 * Marks the dot at index with the selected drawable and every other dot with the default one;
	 * an index past the last dot leaves all of them at the default.
	 */
	private void showPoint(int index) {
		for (int i = 0; i < bottom_focus.getChildCount(); i++) {
			ImageView child = (ImageView) bottom_focus.getChildAt(i);
			if (i == index) {
				child.setImageResource(R.drawable.ico_point_enter01);
			} else {
				child.setImageResource(R.drawable.ico_point_default01);
			}
		}
	}

	/**
	 * Clears old dots first so a repeated detail load, e.g. after joining, does not duplicate
	 * them. It then adds one dot per image and highlights the first.
	 */
	private void createPointView() {
		bottom_focus.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; i < imageList.size(); i++) {
			ImageView tv = new ImageView(this);
			tv.setImageResource(R.drawable.ico_point_default01);
			bottom_focus.addView(tv, params);
		}
		showPoint(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submmit:
				// A user without login info is sent to the login screen instead of the join
				// dialog.
				if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
					Intent in = new Intent(this, LoginActivity.class);
					startActivity(in);
				} else {
					ShowDialog();
				}
				break;
		}
	}

	/**
	 * Kept as a field so the button listeners can dismiss it; each ShowDialog call replaces it.
	 */
	Dialog mDialog;

	private void ShowDialog() {

		mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_action_detail_layout);

		final EditText edit_name = (EditText) mDialog.findViewById(R.id.edit_name);
		final EditText edit_phone = (EditText) mDialog.findViewById(R.id.edit_phone);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button btn_sure = (Button) mDialog.findViewById(R.id.btn_sure);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String str_name = edit_name.getText().toString();
				String str_phone = edit_phone.getText().toString();
				// The name is checked before the phone. Only when both are non-empty is the join
				// sent and the dialog closed; otherwise the dialog stays open with a message.
				if (StringUtils.isEmptyOrNull(str_name)) {
					showText("真实姓名不能为空");
				} else if (StringUtils.isEmptyOrNull(str_phone)) {
					showText("联系方式不能为空");
				} else {
					new Asyn().execute(Submmit, str_name, str_phone);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Builds one ImageView per image entry and returns that view as the page key, so
	 * isViewFromObject compares by identity and destroyItem removes the same view.
	 */
	public class ViewPageAdapter extends PagerAdapter {
		private final Context context;
		private final List<ActionImgBean> list;

		public ViewPageAdapter(Context context, List<ActionImgBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loads the entry's cover URL into the view through the application's shared image
			// loader.
			MicroBaseApplication.mApplication.imageLoader.displayImage(list.get(position).getAp_cover(), view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

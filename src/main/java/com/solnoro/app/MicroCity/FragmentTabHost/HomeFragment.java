/*
 * Builds the home tab: a pull-to-refresh page with a city label, a search box, a QR scan entry, a
 * fixed menu grid, a rotating ad pager, a rotating notice line, a flash-sale list and a
 * recommended-shop grid. onActivityCreated binds the views, fills the menu and starts the network
 * loads through Aysn, one task per request code, and onResult fills or hides each section by that
 * code. Two java.util.Timer tasks tick every 4 seconds, step currentItem or currentNotice and post
 * messages to handler, which moves the pager or sets the notice text. A city-change broadcast
 * reloads the data, and onDestroy unregisters it and cancels both timers.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.HomeBottomGridViewAdapter;
import com.solnoro.app.MicroCity.Adapter.HomeGridViewAdapter;
import com.solnoro.app.MicroCity.Adapter.HomeListViewAdapter;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.GetMoney.ui.MakeMoneyActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.RankingActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.TaskDetailActivity;
import com.solnoro.app.MicroCity.Home.ui.ActionDetailActivity;
import com.solnoro.app.MicroCity.Home.ui.AllClassifyActivity;
import com.solnoro.app.MicroCity.Home.ui.CityTasteActivity;
import com.solnoro.app.MicroCity.Home.ui.ClockGrabActivity;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;
import com.solnoro.app.MicroCity.Home.ui.DeliciousFoodListActivity;
import com.solnoro.app.MicroCity.Home.ui.EntertainmentActivity;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.HomeMoreGoodsListActivity;
import com.solnoro.app.MicroCity.Home.ui.MicroCommunityActivity;
import com.solnoro.app.MicroCity.Home.ui.QiangGouActivity;
import com.solnoro.app.MicroCity.Home.ui.SearchShopActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerListActivity;
import com.solnoro.app.MicroCity.Home.ui.ShakeActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.entity.DiscountBean;
import com.solnoro.app.MicroCity.entity.GoodsBean;
import com.solnoro.app.MicroCity.entity.ShopBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;
import com.solnoro.app.MicroCity.ui.CityMainActivity;
import com.solnoro.app.MicroCity.ui.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 * 
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	// 启动二维码扫描
	private final int OpenCamera = 0x000000b;
	/**
	 * Request codes passed to Aysn.execute; doInBackground and onResult switch on them, so each
	 * section's request and its result handling share one value.
	 */
	private final int HOME_DISCOUNT_ASNY = 1;
	private final int Home_Special_Price = 2;
	private final int Get_userInfo = 7;
	private final int Hot_Shop = 3;
	/**
	 * GET_HOME_PIC is the only code for which Aysn shows and dismisses the loading dialog.
	 */
	private static final int GET_HOME_PIC = 0x000000; // 获取首页图片
	private static final int REFRESH_COMPLETE = 2;
	/**
	 * INIT_LIST and INIT_NOTICE are message codes for handler, kept apart from the request codes
	 * above; the carousel timer sends INIT_LIST and the notice timer sends INIT_NOTICE.
	 */
	protected static final int INIT_LIST = 0x0000;
	protected static final int INIT_NOTICE = 1;
	//更换城市重新请求数据广播
	public static final String CHANGECITY_AND_UPDATA_UI = "更换城市重新请求数据";
	/**
	 * Index into noticeList shown by the notice line; the notice timer advances it and wraps it to
	 * 0.
	 */
	private int currentNotice = 0;//当前公告位置
	private EditText edit_home;// 关键字查询首页
	// 扫码
	private LinearLayout layout_sweep, layout_location;
	// 首页菜单数据
	private GridView home_gridview;
	private HomeGridViewAdapter mHomeGridViewAdapter;
	// Adapter
	private HomeBottomGridViewAdapter mHomeBottomGridViewAdapter;

	// Adapter
	private HomeListViewAdapter mHomeListViewAdapter;
	// 限时抢购/热门推荐商户
	LinearLayout layout_Goods, layout_hotShop;
	/**
	 * Section views; each onResult branch shows its container when the server returns items and
	 * hides it otherwise.
	 */
	private TextView btn_more;
	private ListView today_listview;
	private GridView shop_gridview;
	private TextView notice, mLocationCityView;// 优惠公告

	/**
	 * Hidden and the city name shown once initData has run, whether or not a city was chosen.
	 */
	private ProgressBar city_progress;

	private RelativeLayout layout_tuan, layout_rp, layout_qiang, layout_yao;
	RelativeLayout layout_pic;
	// 首页跟多功能
	private String[] arrayText;
	/**
	 * Icons for the menu grid, matched by index to the R.array.array_home titles; the grid's click
	 * switch maps positions 0 to 7 to screens in this order.
	 */
	private int[] arrayImage = { R.drawable.btn_user, R.drawable.btn_food,
			R.drawable.btn_tea, R.drawable.btn_grid, R.drawable.btn_bubble,
			R.drawable.btn_shop, R.drawable.ico_make_money,
			R.drawable.btn_cloud };
	private ViewPager mViewPager;
	/**
	 * Starts at -1 so the carousel timer's first tick, which fires at once, raises it to 0 and
	 * shows the first ad.
	 */
	private int currentItem = -1;
	private LinearLayout mLinearLayout;
	/**
	 * Indicator dots and page views, rebuilt by every InitImg call; dots is read by the
	 * page-change listener to move the highlight.
	 */
	private List<ImageView> dots;
	private List<ImageView> imageviews = null;
	/**
	 * timer drives the notice rotation and timer1 the ad carousel; each is cancelled before it is
	 * replaced and again in onDestroy.
	 */
	private Timer timer, timer1;
	private SwipeRefreshLayout mSwipeLayout;
	CustomProgressDialog dialog;
	/**
	 * Last flash-sale and hot-shop results; the list and grid click listeners index into
	 * reGoods.list and the adapter built from reShop.list.
	 */
	Result<GoodsBean> reGoods;
	Result<ShopBean> reShop;
	/**
	 * The notice data the handler reads on each tick, replaced on every successful notice load.
	 */
	private List<DiscountBean> noticeList;//公告数据
	/**
	 * True while receiver is registered on the activity; set by registerBoradcastReceiver, cleared
	 * in onDestroy.
	 */
	private boolean receiverRegistered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		// This registration is paired with the unregisterReceiver call in onDestroy, both on the
		// activity. onActivityCreated runs again each time the tab is re-attached; the flag keeps
		// the receiver registered once.
		registerBoradcastReceiver();
	}
	
	private void registerBoradcastReceiver() {
		if (receiverRegistered) {
			return;
		}
		IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(CHANGECITY_AND_UPDATA_UI); 
        getActivity().registerReceiver(receiver,myIntentFilter);
		receiverRegistered = true;
	}

	private void initView() {

		// Views are found through getView, which is only non-null after onCreateView, so initView
		// must run from onActivityCreated or later.
		mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(
				R.id.swipe_layout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// 定位
		layout_location = (LinearLayout) getView().findViewById(
				R.id.layout_location);
		city_progress = (ProgressBar) getView()
				.findViewById(R.id.city_progress);
		mLocationCityView = (TextView) getView().findViewById(
				R.id.location_city);
		// 首页广告图
		mViewPager = (ViewPager) getActivity().findViewById(R.id.home_focus_vp);
		mLinearLayout = (LinearLayout) getActivity().findViewById(
				R.id.home_bottom_focus);

		// 公告
		notice = (TextView) getView().findViewById(R.id.notice);
		edit_home = (EditText) getView().findViewById(R.id.edit_home);
		layout_sweep = (LinearLayout) getView().findViewById(
				R.id.layout_sweep);
		// 菜单
		home_gridview = (GridView) getView().findViewById(R.id.home_gridview);

		// 推荐
		layout_Goods = (LinearLayout) getView().findViewById(R.id.layout_Goods);
		layout_tuan = (RelativeLayout) getView().findViewById(R.id.layout_tuan);
		layout_rp = (RelativeLayout) getView().findViewById(R.id.layout_rp);
		layout_qiang = (RelativeLayout) getView()
				.findViewById(R.id.layout_qiang);
		layout_yao = (RelativeLayout) getView().findViewById(R.id.layout_yao);
		layout_hotShop = (LinearLayout) getView().findViewById(
				R.id.layout_hotShop);
		// 更多
		btn_more = (TextView) getView().findViewById(R.id.btn_more);
		today_listview = (ListView) getView().findViewById(R.id.home_list);
		shop_gridview = (GridView) getView().findViewById(R.id.gridview_hotshop);

		layout_pic = (RelativeLayout) getView().findViewById(R.id.layout_pic);

		layout_location.setOnClickListener(this);
		layout_sweep.setOnClickListener(this);
		layout_tuan.setOnClickListener(this);

		layout_rp.setOnClickListener(this);
		layout_qiang.setOnClickListener(this);
		layout_yao.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		edit_home.setOnKeyListener(onKeyListener);
	}

	private void initData() {
		// With no city selected yet, the city picker opens and no home data is requested; the data
		// then arrives by the city-change broadcast or a pull-to-refresh.
		if (MicroBaseApplication.mApplication.GetCityEntity() != null) {
			mLocationCityView.setText(MicroBaseApplication.mApplication
					.GetCityEntity().getArea_name());
			GetAsynData();// 请求首页数据
		} else {
			startActivity(new Intent(getActivity(), CityMainActivity.class));
		}
		city_progress.setVisibility(View.GONE);
		mLocationCityView.setVisibility(View.VISIBLE);

		// 模块排列
		arrayText = getActivity().getResources().getStringArray(
				R.array.array_home);
		mHomeGridViewAdapter = new HomeGridViewAdapter(getActivity(),
				arrayText, arrayImage);
		home_gridview.setAdapter(mHomeGridViewAdapter);
		// The helper is given the grid and a value of 4; the hot-shop grid below gets 3.
		MicroCityActivity.setGridViewHeightBasedOnChildren(home_gridview, 4);

		home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					//便民服务
					startActivity(new Intent(getActivity(),
							ConvenienceServicesActivity.class));
					break;
				case 1:
					//美食
					startActivity(new Intent(getActivity(),
							DeliciousFoodListActivity.class));
					break;
				case 2:
				
					//休闲娱乐
					startActivity(new Intent(getActivity(),
							EntertainmentActivity.class).putExtra("title", "休闲娱乐"));
					break;
				case 3:
					//分类
					startActivity(new Intent(getActivity(),
							AllClassifyActivity.class));
					break;
				case 4:
					
					//社区
					startActivity(new Intent(getActivity(),
							MicroCommunityActivity.class));
					break;
				case 5:
					//商家

					startActivity(new Intent(getActivity(),
							SellerListActivity.class));
					break;
				case 6:
					//排行榜
					startActivity(new Intent(getActivity(),
							RankingActivity.class));
					break;
				case 7:
					Intent in=new Intent(getActivity(),
							CityTasteActivity.class);
					startActivity(in);
					break;
				default:
					break;
				}

			}

		});

		today_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index straight into reGoods.list, the same list the adapter was built
				// from, so a tap maps to that row's goods_id.
				if (reGoods.list.size() != 0) {

					Intent in = new Intent(getActivity(),
							GoodsInfoActivity.class);
					in.putExtra("goods_id",
							reGoods.list.get(position).getGoods_id());
					startActivity(in);
				}
			}

		});
		shop_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is null until the first hot-shop load with items, so early taps do
				// nothing.
				if (mHomeBottomGridViewAdapter != null) {

					startActivity(new Intent(getActivity(),
							SellerInfoActivity.class)

					.putExtra(
							"store_id",
							((ShopBean) mHomeBottomGridViewAdapter
									.getItem(position)).getStore_id()));

				}

			}

		});

	}
	/**广播接收城市更换后重新请求数据**/
	BroadcastReceiver  receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			
			// Only the city-change action triggers a reload, which runs all four home requests
			// again, including user info.
			if(intent.getAction().equals(CHANGECITY_AND_UPDATA_UI)){
				GetAsynData();
			}
		}

		
	};
	/**
	 * 异步请求首页数据
	 */
	class Aysn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The modal dialog is shown only for the ad request and only when the load was not
			// started by a swipe, since the swipe spinner already shows progress.
			if (!mSwipeLayout.isRefreshing()) {
				if (what == GET_HOME_PIC) {
					dialog = new CustomProgressDialog(getActivity(),
							"正在加载...",R.anim.frame);
					dialog.show();
				}
			}

		}

		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// During a swipe refresh the first result to arrive, whichever request it is, stops
			// the spinner; otherwise only the ad result dismisses the dialog.
			if (mSwipeLayout.isRefreshing()) {
				mSwipeLayout.setRefreshing(false);
			} else {
				if (what == GET_HOME_PIC) {
					if (dialog != null)
						dialog.dismiss();
				}
			}
		}

		// 耗时操作
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;

			// Each request code posts to its own endpoint with a fixed parameter map, passing the
			// entity class's simple name to CommonPost; an unknown code returns null.
			switch (what) {
			case HOME_DISCOUNT_ASNY:// 获取首页优惠公告

				obj = MicroBaseApplication.mApplication.task
						.getHomeDiscountList();

				break;

			case GET_HOME_PIC:// 获取首页图片

				Map<String, String> map1 = new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.GetAdv, map1, AdBean.class
								.getSimpleName());
				break;

			case Home_Special_Price:// 获取限时抢购
				Map<String, String> map = new HashMap<String, String>();
				map.put("is_special_price", "1");
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.getspecial_priceList, map, GoodsBean.class
								.getSimpleName());
				break;
			case Get_userInfo:// 查询用户信息
				Map<String, String> map0 = new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.GetUserInfo, map0, UserLoginInfo.class
								.getSimpleName());
				break;
			case Hot_Shop:// 获取热门推荐商户
				Map<String, String> mapShop = new HashMap<String, String>();
				// Asks for the top 3 recommended stores, matching the three-value layout given to
				// the shop grid.
				mapShop.put("top", "3");
				mapShop.put("store_recommend", "1");
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.GET_Hot_Shop, mapShop, ShopBean.class
								.getSimpleName());
				break;

			}

			return obj;
		}

		// 更新UI
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
	
			switch (what) {
			case GET_HOME_PIC:// 获取首页图片
				@SuppressWarnings("unchecked")
				Result<AdBean> re = (Result<AdBean>) result;
				// type 1 marks a successful result; any other type, or an empty list, hides the ad
				// block.
				if (re.type == 1) {

					if (re.list.size() > 0) {
						layout_pic.setVisibility(View.VISIBLE);
						InitImg(re.list);
						
						
					} else {
						layout_pic.setVisibility(View.GONE);
						
					}
				}else{
					layout_pic.setVisibility(View.GONE);
					
				}
				break;
			case HOME_DISCOUNT_ASNY://获得公告
				// ==========更新优惠公告信息=================
				
				Result<DiscountBean> discountlist = (Result<DiscountBean>) result;
				// The rotation timer is started before noticeList is swapped, but the handler
				// reads noticeList on each tick, so it shows the new list.
				if (discountlist.type == 1) {
					setNoticeMsg(discountlist.list);
					if(noticeList!=null){
						noticeList.clear();
					}
					noticeList = discountlist.list;

				}
				break;
			case Get_userInfo:// 查询用户信息
				Result<UserLoginInfo> result12 = (Result<UserLoginInfo>) result;
				if (result12.getType() == 1) {
					// Only the first entry of the user list is read; its avatar and theme image
					// are saved to preferences only when non-empty.
					UserLoginInfo bean = result12.list.get(0);
					if (!StringUtils.isEmptyOrNull(bean.getTheme_image())) // 主题图片
					{
						PreferenceHelper.saveUSERThemePhoto(
								HomeFragment.this.getActivity(),
								bean.getTheme_image());

					}
					if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) // 用户头像
					{
						PreferenceHelper.saveUserPhoto(
								HomeFragment.this.getActivity(),
								bean.getMember_avatar());
					}
					// Short name falls back to the member name, so the stored short name is never
					// left unset after a successful load.
					if (StringUtils.isEmptyOrNull(bean.getMember_shortname())) // 无简称时保存用户名
					{
						PreferenceHelper.SaveUserShortName(
								getActivity(),
								bean.getMember_name());
					} else {
						PreferenceHelper.SaveUserShortName(
								getActivity(),
								bean.getMember_shortname());
					}
				}
				break;
			case Home_Special_Price:// 获取限时抢购
				reGoods = (Result<GoodsBean>) result;
				if (reGoods.getType() == 1) {

					if (reGoods.list.size() > 0) {
						layout_Goods.setVisibility(View.VISIBLE);

						// A fresh adapter is built on each successful load, and the list is
						// resized to its children so it shows in full inside the page.
						mHomeListViewAdapter = new HomeListViewAdapter(
								getActivity(), reGoods.list);

						today_listview.setAdapter(mHomeListViewAdapter);
						MicroCityActivity.setListViewHeightBasedOnChildren(today_listview);

					} else {
						layout_Goods.setVisibility(View.GONE);

					}
				} else {
					// On failure the old adapter is cleared so stale flash-sale rows do not stay
					// behind the hidden block.
					layout_Goods.setVisibility(View.GONE);

					// 释放
					if (mHomeListViewAdapter != null) {

						mHomeListViewAdapter.clear();
						mHomeListViewAdapter.notifyDataSetChanged();
					}

				}

				break;

			case Hot_Shop:// 获取热门推荐
				reShop = (Result<ShopBean>) result;
				
				
				if (reShop.getType() == 1) {

					if (reShop.list.size() > 0) {
						layout_hotShop.setVisibility(View.VISIBLE);
						// The previous adapter is cleared before a new one replaces it; any
						// exception while building or sizing the grid is swallowed and leaves the
						// section visible.
						if (mHomeBottomGridViewAdapter != null) {

							mHomeBottomGridViewAdapter.clear();
						}

						try {
							mHomeBottomGridViewAdapter = new HomeBottomGridViewAdapter(
									getActivity(), reShop.list);

							shop_gridview
									.setAdapter(mHomeBottomGridViewAdapter);
							MicroCityActivity.setGridViewHeightBasedOnChildren(
									shop_gridview, 3);

						} catch (Exception e) {
						}

					} else {
						layout_hotShop.setVisibility(View.GONE);

					}
				} else {
					layout_hotShop.setVisibility(View.GONE);
					// 释放
					if (mHomeBottomGridViewAdapter != null) {

						mHomeBottomGridViewAdapter.clear();
						mHomeBottomGridViewAdapter.notifyDataSetChanged();
					}
					
				}

				break;

			}
		}
	}

	/**
	 * 刷新首页图片
	 * 
	 * @param list
	 */
	public void InitImg(final List<AdBean> list) {
		// Results can arrive after the fragment is detached; then getActivity is null and the
		// carousel is left untouched.
		if(getActivity()!=null){
		int width = StringUtils.getScreenWidth(getActivity());
		// The pager height is two fifths of the screen width, e.g. 1080 px wide gives 1080 * 2 / 5
		// = 432 px tall.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,
				(int) (width * 2 / 5));
		mViewPager.setLayoutParams(rl);
	
		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();

		dots.clear();
		imageviews.clear();


		
		// Tears down the previous carousel: empties the old adapter's list and the dot row, and
		// cancels the old auto-advance timer before a new one starts.
		if (mpageAdapter != null) {
			mpageAdapter.notifyDataSetChanged();
			mpageAdapter.mList = null;
			mLinearLayout.removeAllViews();

		}
		if (timer1 != null) {
			timer1.cancel();

		}
		// Each ad gets one dot and one full-bleed image; the ad bean is stored as the image's tag
		// so the click listener can route by it.
		for (int i = 0; i < list.size(); i++) {
			// 初始化底部圆点
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			// 设置图片参数
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER);

			dots.add(imageView);
			if (i == 0) {

				imageView
						.setBackgroundResource(R.drawable.home_focus_point_hot);// 默认选中第一张图片
			} else {
				imageView
						.setBackgroundResource(R.drawable.home_focus_point_normal);
			}

			// 往容器里添加图片
			mLinearLayout.addView(imageView);

			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setBackgroundResource(R.drawable.defult);
		
			MicroBaseApplication.mApplication.imageLoader.displayImage(
					list.get(i).getImage_url(),
					image);
			image.setTag(list.get(i));

				image.setOnClickListener(click);
				imageviews.add(image);
		}

		// A new page-change listener is attached each time, so its remembered old position
		// restarts at 0, matching the first dot set to the highlighted state.
		mpageAdapter = new MyAdapter(imageviews);
		mViewPager.setAdapter(mpageAdapter);

		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		// 定时轮播指定图片
		timer1 = new Timer();

		timer1.schedule(new TimerTask() {

			@Override
			public void run() {
				// The tick runs on the Timer thread and only updates the index and posts to
				// handler; the pager is moved when handler processes INIT_LIST. With 3 ads the
				// index runs 0, 1, 2, 0; if a new shorter list leaves currentItem at 4 with 2 ads,
				// the next tick makes it 5, which is above 1, so it wraps to 0.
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
		}, 0, 4000);
		}
	}

	/**
	 * 设置公告消息
	 * 
	 * @param list
	 */
	private void setNoticeMsg(final List<DiscountBean> list) {

		// Ticks every 4 s from the start. The handler shows noticeList, not the list captured
		// here. The previous notice timer is cancelled so repeated loads do not stack timers.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				synchronized (notice) {
					Message msg = handler.obtainMessage();
					msg.what = INIT_NOTICE;
					// The index is raised before the first post, so with three notices the order
					// is 1, 2, 0, 1 and the first notice shown is the second one; with one notice
					// 1 exceeds 0 and wraps to 0.
					currentNotice++;
					if (currentNotice > list.size() - 1) {
						currentNotice = 0;
					}

					msg.sendToTarget();
				}

			}
		}, 0, 4000);
	}

	/**
	 * 设置广告图片监听器
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Routes by the ad's main_table_name: store and goods open their detail screens by
			// info_id, url opens the web page, blank does nothing, and any unmatched value also
			// does nothing.
			AdBean item = (AdBean) v.getTag();
			String main_table_name = item.getMain_table_name();
			String id = item.getInfo_id();
			if (StringUtils.isEquals(main_table_name, "store")) {
				startActivity(new Intent(getActivity(),
						SellerInfoActivity.class).putExtra("store_id", id));
			} else if (StringUtils.isEquals(main_table_name, "goods")) {
				Intent in = new Intent(getActivity(), GoodsInfoActivity.class);
				in.putExtra("goods_id", id);
				startActivity(in);

			} else if (StringUtils.isEquals(main_table_name, "url")) {

				Intent in = new Intent(getActivity(),
						AdvertisementWeb.class);
				in.putExtra("url", item.getWeb_url());
				in.putExtra("title", "广告详情");
				startActivity(in);

			}
			/**空白广告不跳转**/
			else if(StringUtils.isEquals(main_table_name, "blank")){
					
			}
			/**活动**/
			else if(StringUtils.isEquals(main_table_name, "huodong")){
				// For activity and task ads an info_id of 0 opens the list screen; any other
				// number opens the detail screen with that id.
				if (Integer.parseInt(item.getInfo_id())==0) {
					startActivity(new Intent(getActivity(),
							ClockGrabActivity.class));
					
				}else{
					
					startActivity(new Intent(getActivity(),
							ActionDetailActivity.class).putExtra("id",item.getInfo_id()));		
				}
				
				
			}
			/**任务**/
			else if(StringUtils.isEquals(main_table_name, "task")){
				// Task ads need a logged-in user; without login info the login screen opens
				// instead.
				if (MicroBaseApplication.mApplication
						.getLoginInfo() == null) {
					Intent in = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(in);
		
				}else{
					if (Integer.parseInt(item.getInfo_id())==0) {
						
						startActivity(new Intent(getActivity(),
								MakeMoneyActivity.class));			
					}else{
					startActivity(new Intent(getActivity(),
							TaskDetailActivity.class).putExtra("id",item.getInfo_id()));	
					}
				}
				
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the city label after returning from the city picker; data reload is left to
		// the broadcast.
		if (MicroBaseApplication.mApplication.GetCityEntity()!=null) {
			mLocationCityView.setText(MicroBaseApplication.mApplication
					.GetCityEntity().getArea_name());	
		}
		
		

		// Paired with onPageEnd in onPause so analytics counts time on this page.
		MobclickAgent.onPageStart("HomeScreen"); // 统计页面

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("HomeScreen");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_location:// 去切换城市
			startActivity(new Intent(getActivity(), CityMainActivity.class));
			break;
		case R.id.layout_sweep: {
			Intent openCameraIntent = new Intent(getActivity(),
					CaptureActivity.class);
			// The scan result comes back in onActivityResult under the same OpenCamera request
			// code.
			startActivityForResult(openCameraIntent, OpenCamera);

		}

			break;
		case R.id.layout_tuan://今日抢
			startActivity(new Intent(getActivity(), ClockGrabActivity.class));
			break;
		case R.id.layout_rp:
			startActivity(new Intent(getActivity(),
					MakeMoneyActivity.class));
			break;
		case R.id.layout_qiang:
			//限时抢 
			startActivity(new Intent(getActivity(), QiangGouActivity.class));
			break;
		case R.id.layout_yao:
			// The shake feature needs login; without it the login screen opens and a toast asks
			// the user to sign in.
			if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
				Intent in = new Intent(getActivity(), LoginActivity.class);
				startActivity(in);
				showtext("请先登录");

			} else {
				startActivity(new Intent(getActivity(), ShakeActivity.class));
			}

			break;
		case R.id.btn_more:
			//热卖商品 更多

			Intent in = new Intent(getActivity(),HomeMoreGoodsListActivity.class);
			startActivity(in);
	
			break;
		default:
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful returns are handled; for a scan the text under the result extra is
		// opened as a URL in the web view.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case OpenCamera: {// 二维码扫描结果
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				// 跳转到结果页
				startActivity(new Intent(getActivity(), WebViewActivity.class)
						.putExtra("web_url", scanResult));
				break;
			}
			default:
				break;
			}
		}

	}

	public void showtext(String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 广告图片轮换
	 */
	MyAdapter mpageAdapter;

	/**
	 * Pages are the prebuilt ImageViews themselves, so instantiateItem adds the view and returns
	 * it as the page key, and isViewFromObject compares by identity.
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved, so restoreState has nothing to apply.
			return null;
		}
	}

	/**
	 * Created with no looper argument, so messages run on the thread that constructed the
	 * fragment; both timers post here instead of touching views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_LIST:
				mViewPager.setCurrentItem(currentItem);

				break;

			case INIT_NOTICE:// 公告
				
				// The bounds check guards against currentNotice being counted against a different
				// list size than noticeList now has; with no notices a fixed placeholder text is
				// shown.
				if(noticeList!=null&&noticeList.size()>0
						&&currentNotice<noticeList.size()){
					notice.setText(noticeList.get(currentNotice)
							.getYouhuiTitle());
					notice.setTag(noticeList
							.get(currentNotice));
					notice.setOnClickListener(notices);
				}else{
					notice.setText("暂无优惠通知");
				}
				
				break;
			}
		}

	};

	private View.OnClickListener notices = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the highlighted dot, starting at 0 because InitImg highlights the first dot.
		 */
		private int oldPosition = 0;

		/**
		 * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
		 */
		public void onPageScrolled(int position, float offset,
				int offsetPixels) {
		}

		/**
		 * Writing currentItem here lets the carousel continue from the page the user swiped to
		 * instead of jumping back.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			if (dots.size() > 0) {
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.home_focus_point_normal);// 取消圆点选中
				dots.get(position).setBackgroundResource(
						R.drawable.home_focus_point_hot);// 圆点选中
			}

			oldPosition = position;
		}

		/**
		 * state滑动状态改变时调用
		 */
		public void onPageScrollStateChanged(int state) {

		}
	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Only Enter key-down is handled and consumed; key-up and other keys return false and
			// go on to the edit text.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				// A non-empty keyword opens shop search with it; an empty one only shows a toast.
				if (!StringUtils.isEmptyOrNull(edit_home.getText().toString())) {
					String str = edit_home.getText().toString();
					startActivity(new Intent(getActivity(),
							SearchShopActivity.class).putExtra("keyword", str));
				} else {
					showtext("关键字不能未空");
				}
				return true;
			}
			return false;
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration in onActivityCreated and clears the flag; the timers are
		// cancelled so no more ticks post to handler after the fragment is gone.
		getActivity().unregisterReceiver(receiver); 
		receiverRegistered = false;
		if (timer1 != null) {
			timer1.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}
	/**
	 * 请求首页数据
	 */
	public void GetAsynData() {
		// Each request runs as its own task, so results arrive and fill their sections
		// independently and in any order.
		new Aysn().execute(GET_HOME_PIC);
		new Aysn().execute(Home_Special_Price);
		new Aysn().execute(Hot_Shop);
		new Aysn().execute(Get_userInfo);

	}

	@Override
	public void onRefresh() {

		// 刷新首页数据
		new Aysn().execute(GET_HOME_PIC);
		new Aysn().execute(Home_Special_Price);
		new Aysn().execute(Hot_Shop);
	}
}

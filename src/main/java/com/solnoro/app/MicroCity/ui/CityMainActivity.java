/*
 * Lets the user choose a city, either from a server list sorted by pinyin initial or from the city
 * found by Baidu location. onCreate registers the location listener and starts it, sets up the
 * views and listeners, then starts an async fetch whose result is converted, sorted and shown in
 * the list. The listener writes the found city, district and coordinates into the application and
 * preferences. A list tap, a header tap or Back saves a CityEntity in the application, stores an
 * is-this-location flag, sends two broadcasts and finishes. cityList stays null until the fetch
 * returns a non-empty list, so every handler that reads it checks it first.
 */
package com.solnoro.app.MicroCity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.ChineseToEnglish;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.ListViewformAtoZ.PinyinComparator;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SideBar;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SideBar.OnTouchingLetterChangedListener;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SortAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CityEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityMainActivity extends MicroCityActivity implements
		OnClickListener {
	/**
	 * Request code passed as the task's what value; doInBackground and onResult switch on it.
	 */
	private static final int Get_CITY_LIST = 1;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Set by MyLocationListener, and read by onClick and onKeyDown to decide whether the located
	 * city may be used.
	 */
	private boolean islocation = false;
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";
	public TextView location_city;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private RelativeLayout progressbar;
	/**
	 * Sorted list backing the adapter, so list positions index straight into it; null until data
	 * arrives.
	 */
	List<CityEntity> cityList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_main);
		setTitleBarHide();
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		location_city = (TextView) findViewById(R.id.gpstext);
		location_city.setOnClickListener(this);

		// Location starts before the views are found, but the listener only touches location_city,
		// which is already bound above.
		startLocate();
		initView();
		initListener();
		initData();
	}

	private void initView() {
		// 实例化拼音比较器
		pinyinComparator = new PinyinComparator();
		progressbar = (RelativeLayout) findViewById(R.id.progressbar);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		progressbar.setVisibility(View.GONE);

	}

	private void initListener() {
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar can be touched before the city list has loaded, when there is no
				// adapter yet.
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no city has this initial, so the list is left where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entity is saved first because isItemThisLocation compares against the
				// application's saved entity, so the flag reflects the city just chosen.
				mApplication.SaveCityEntity(cityList.get(position));
				PreferenceHelper.SaveIsThis(mContext, isItemThisLocation(
						cityList, mApplication.getGpsLocatCity(),
						mApplication.getGpsCity()));
				SendBoradCast();
				finish();
			}
		});
	}

	private void initData() {
		new AsynWebSite().execute(Get_CITY_LIST);
	}

	/**
	 * Runs with a request code: onPreExecute shows the progress dialog, doInBackground fetches in
	 * the background, and onResult handles the data.
	 */
	class AsynWebSite extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(CityMainActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object o = null;
			switch (what) {
			case Get_CITY_LIST:
				o = mApplication.task.getCityList();
				break;

			}
			return o;
		}

		@Override
		protected void onResult(int what, Object o) {
			super.onResult(what, o);
			switch (what) {
			case Get_CITY_LIST:
				com.solnoro.app.MicroCity.net.Result<CityEntity> theResult = (com.solnoro.app.MicroCity.net.Result<CityEntity>) o;
				List<CityEntity> SiteList = theResult.list;
				// 根据a-z进行排序源数据
				if (SiteList != null && SiteList.size() > 0) {
					cityList = filledData(SiteList);
					// Sorting comes after filledData, because the comparator orders by the sort
					// letters that filledData sets.
					Collections.sort(cityList, pinyinComparator);
					adapter = new SortAdapter(CityMainActivity.this, cityList);
					sortListView.setAdapter(adapter);
				}
				hideDialog();
				break;
			}
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}
	}

	/**
	 * Builds new entities carrying only area id and name plus a sort letter taken from the first
	 * pinyin character, upper-cased. A name whose pinyin starts with b gets B, and one starting
	 * with a digit or other non-letter gets #.
	 */
	private List<CityEntity> filledData(List<CityEntity> data) {
		List<CityEntity> mSortList = new ArrayList<CityEntity>();

		for (int i = 0; i < data.size(); i++) {
			CityEntity sortModel = new CityEntity();
			sortModel.setArea_id(data.get(i).getArea_id());
			sortModel.setArea_name(data.get(i).getArea_name());
			String sortString = ChineseToEnglish
					.getPingYin(data.get(i).getArea_name()).substring(0, 1)
					.toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void onDestroy() {
		// Stops location updates so the listener no longer writes into this activity's views after
		// it is gone.
		mLocationClient.stop();
		mApplication.mTv = null;
		super.onDestroy();
	}

	/**
	 * Options have to be set before start; requestLocation then asks for a fix, which arrives in
	 * MyLocationListener.
	 */
	public void startLocate() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	public class MyLocationListener implements BDLocationListener {

		/**
		 * A non-empty city shows as city-district and marks the location usable. City and district
		 * are stored in the application even when empty, and the coordinates are saved to
		 * preferences. A null result only shows the failure text in red.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (!StringUtils.isEmptyOrNull(location.getCity())) {
					location_city.setText(location.getCity() + "-"
							+ location.getDistrict());
					islocation = true;
				} else {
					location_city.setText("定位失败");
					islocation = false;
				}
				mApplication.setGpsCity(location.getCity());
				mApplication.setGpsLocatCity(location.getDistrict());
				PreferenceHelper.SaveLatitude(CityMainActivity.this,
						String.valueOf(location.getLatitude()));// 纬度
				PreferenceHelper.SaveLongitude(CityMainActivity.this,
						String.valueOf(location.getLongitude()));// 经度

				Log.e("经纬度：",
						"纬度："
								+ PreferenceHelper.GetLatitude(mContext)
								+ "经度："
								+ PreferenceHelper.GetLongitude(mContext));
			} else {
				islocation = false;
				location_city.setText("定位失败");
				location_city.setTextColor(getResources()
						.getColor(R.color.red));
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gpstext:
			// The district checked here is stored by the location listener, so it stays empty
			// until a fix has arrived.
			if (!StringUtils.isEmptyOrNull(mApplication.getGpsLocatCity())) {
				if (islocation) {
					CityEntity mode = null;
					if (cityList != null && cityList.size() > 0) {
						// Matching by district comes first. The loop does not stop on a match, so
						// each further equal name also saves, broadcasts and finishes.
						for (int i = 0; i < cityList.size(); i++) {
							String cityName = cityList.get(i).getArea_name();
							if (mApplication.getGpsLocatCity().equals(cityName)) {
								mode = cityList.get(i);
								mApplication.SaveCityEntity(mode);
								PreferenceHelper.SaveIsThis(mContext,
										isThisLocation(cityList,
												mApplication.getGpsLocatCity(),
												mApplication.getGpsCity()));
								SendBoradCast();
								finish();
							}

						}
						// When no district matched, the city name from the location is tried
						// against the list.
						if (mode == null) {
							for (int i = 0; i < cityList.size(); i++) {
								String cityName = cityList.get(i)
										.getArea_name();
								if (mApplication.getGpsCity().equals(cityName)) {
									mode = cityList.get(i);
									mApplication.SaveCityEntity(mode);
									PreferenceHelper.SaveIsThis(
											mContext,
											isThisLocation(cityList,
													mApplication
															.getGpsLocatCity(),
													mApplication.getGpsCity()));
									SendBoradCast();
									finish();
								}
							}
						}
						// Reached when neither name is in the list, so the located city has no
						// entry to select.
						if (mode == null) {
							showText("当前定位城市暂时未开通服务");
						}

					} else {
						showText("获取城市列表失败");
					}
				} else {
					showText("定位失败,请选择其他城市！");
				}
			} else {
				showText("定位失败，请允许程序获取定位权限");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Two broadcasts with fixed action strings tell other components that the city changed.
	 */
	public void SendBoradCast() {
		Intent intent = new Intent("更换城市重新请求数据");
		sendBroadcast(intent);
		Intent intent1 = new Intent("更新任务列表");
		sendBroadcast(intent1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics library can track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never leaves without a choice when one is possible. An existing saved entity
			// simply finishes. Otherwise it tries district, then city, and falls back to the first
			// entry of the sorted list. It finishes without saving only when no list loaded.
			CityEntity mode = null;
			if (MicroBaseApplication.mApplication.GetCityEntity() != null) {
				finish();
			} else {
				if (cityList != null && cityList.size() > 0) {
					if (islocation && !StringUtils.isEmptyOrNull(mApplication.getGpsLocatCity())) {
						for (int i = 0; i < cityList.size(); i++) {
							String cityName = cityList.get(i).getArea_name();
							if (mApplication.getGpsLocatCity().equals(cityName)) {
								mode = cityList.get(i);
								mApplication.SaveCityEntity(mode);
								PreferenceHelper.SaveIsThis(mContext,
										isThisLocation(cityList,
												mApplication.getGpsLocatCity(),
												mApplication.getGpsCity()));
								SendBoradCast();
								finish();
								break;
							}

						}
						if (mode == null) {
							for (int i = 0; i < cityList.size(); i++) {
								String cityName = cityList.get(i)
										.getArea_name();
								if (mApplication.getGpsCity().equals(cityName)) {
									mode = cityList.get(i);
									mApplication.SaveCityEntity(mode);
									PreferenceHelper.SaveIsThis(
											mContext,
											isThisLocation(cityList,
													mApplication
															.getGpsLocatCity(),
													mApplication.getGpsCity()));
									SendBoradCast();
									finish();
									break;
								}
							}
						}
						if (mode == null) {
							// Neither located name is in the list, so the first city in pinyin
							// order becomes the saved one.
							mApplication.SaveCityEntity(cityList.get(0));
							SendBoradCast();
							PreferenceHelper.SaveIsThis(mContext,
									isItemThisLocation(cityList,
											mApplication.getGpsLocatCity(),
											mApplication.getGpsCity()));
							finish();
						}

					} else {
						// Location is not usable here, so the first sorted city is saved without
						// trying any names.
						mApplication.SaveCityEntity(cityList.get(0));
						SendBoradCast();
						PreferenceHelper.SaveIsThis(mContext,
								isItemThisLocation(cityList,
										mApplication.getGpsLocatCity(),
										mApplication.getGpsCity()));
						finish();
					}
				} else {
					finish();
				}
			}

		}

		// The key is always reported as not handled, for Back as well as any other key.
		return false;
	}

	/**
	 * Returns the list entry whose name equals gpsCity if one exists, else the one equal to
	 * locatCity, else null. The second loop overwrites the first: with district A and city B both
	 * in the list, B's entity is returned.
	 */
	public CityEntity GetThisBean(List<CityEntity> cityList, String locatCity,
			String gpsCity) {
		CityEntity mode = null;
		for (int i = 0; i < cityList.size(); i++) {
			String cityName = cityList.get(i).getArea_name();
			if (locatCity.equals(cityName)) {
				mode = cityList.get(i);
				break;
			}
		}
		for (int i = 0; i < cityList.size(); i++) {
			String cityName = cityList.get(i).getArea_name();
			if (gpsCity.equals(cityName)) {
				mode = cityList.get(i);
				break;
			}
		}
		return mode;
	}

	/**
	 * True when an entry named locatCity or gpsCity has the same area id as the entity saved in
	 * the application. Both names must be non-empty, or the result is false without looking at the
	 * list.
	 */
	public boolean isThisLocation(List<CityEntity> cityList, String locatCity,
			String gpsCity) {
		boolean isthis = false;
		if (!StringUtils.isEmptyOrNull(locatCity)
				&& !StringUtils.isEmptyOrNull(gpsCity)) {
			// This reads the entity saved just before the call in onClick and onKeyDown, so it is
			// the one the user has just chosen.
			CityEntity bean = MicroBaseApplication.mApplication.GetCityEntity();
			for (int i = 0; i < cityList.size(); i++) {
				String cityName = cityList.get(i).getArea_name();
				if (locatCity.equals(cityName)) {
					CityEntity mode = cityList.get(i);
					if (mode.getArea_id().equals(bean.getArea_id())) {
						isthis = true;
						break;
					}
				}
			}
			for (int i = 0; i < cityList.size(); i++) {
				String cityName = cityList.get(i).getArea_name();
				if (gpsCity.equals(cityName)) {
					CityEntity mode = cityList.get(i);
					if (mode.getArea_id().equals(bean.getArea_id())) {
						isthis = true;
						break;
					}
				}
			}
		}
		return isthis;
	}

	/**
	 * Resolves one entity through GetThisBean and compares its area id with the saved one; false
	 * when either name is empty or neither name is in the list.
	 */
	public boolean isItemThisLocation(List<CityEntity> cityList,
			String locatCity, String gpsCity) {
		boolean isthis = false;
		if (!StringUtils.isEmptyOrNull(locatCity)
				&& !StringUtils.isEmptyOrNull(gpsCity)) {
			CityEntity bean = GetThisBean(cityList, locatCity, gpsCity);
			CityEntity mode = MicroBaseApplication.mApplication.GetCityEntity();
			if (bean != null) {
				if (mode.getArea_id().equals(bean.getArea_id())) {
					isthis = true;
				}
				if (mode.getArea_id().equals(bean.getArea_id())) {
					isthis = true;
				}
			}
		}
		return isthis;
	}

}

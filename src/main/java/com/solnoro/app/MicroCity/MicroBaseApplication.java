/*
 * Holds process-wide state: the restored login and city objects, GPS city names, the request task,
 * the image loader, the notification manager and the emoji list. Login info and city are kept in
 * memory and also saved as Gson JSON in the shared preferences file. Each change is written at
 * once with commit and read back in onCreate. Other code reaches the instance through the static
 * mApplication, which is set only in onCreate.
 */
package com.solnoro.app.MicroCity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnoro.TbkjBase.BaseApplication;
import com.solnoro.app.MicroCity.entity.CityEntity;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用入口：保存登录信息、当前城市、定位城市等全局状态，提供请求(task)、图片加载(imageLoader)、通知栏和表情数据。
 * 登录信息、城市和 openId 以 JSON/文字存在 PreferenceHelper 的同一个 sp 文件里，重启后仍在。
 */
public class MicroBaseApplication extends BaseApplication {

	/**
	 * This is null until onCreate runs.
	 */
	public static MicroBaseApplication mApplication;
	public static NotificationManager mNotificationManager;
	/** 表情：key 为插入输入框的 "[名称]"，string 为 assets/emo/ 下的文件名 */
	public static List<HashMap<String, String>> dataSmile = new ArrayList<HashMap<String, String>>();

	private static final String KEY_LOGIN_INFO = "loginInfo";
	private static final String KEY_CITY = "cityEntity";
	private static final String KEY_OPEN_ID = "openId";

	public Task task;
	public ImageLoader imageLoader;
	/** 显示定位结果的控件，CityMainActivity 销毁时置空 */
	public TextView mTv;

	private final Gson gson = new Gson();
	private SharedPreferences sp;
	private UserLoginInfo loginInfo;
	private CityEntity cityEntity;
	private String gpsCity;
	private String gpsLocatCity;
	private MediaPlayer mediaPlayer;
	private final SpUtil spUtil = new SpUtil();

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		sp = getSharedPreferences(PreferenceHelper.LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Gson returns null for a null string, so with nothing saved both loginInfo and cityEntity
		// start as null.
		loginInfo = gson.fromJson(sp.getString(KEY_LOGIN_INFO, null), UserLoginInfo.class);
		cityEntity = gson.fromJson(sp.getString(KEY_CITY, null), CityEntity.class);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		task = new Task(this);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader ignores init when it is already initialised, so it is destroyed first to
		// make this default configuration take effect.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		loadSmiles();
	}

	public static MicroBaseApplication getInstance() {
		return mApplication;
	}

	/** 表情列表取自 assets/emo/ 的文件，按文件名排列 */
	private void loadSmiles() {
		// A fresh list is assigned, so any reference taken to the old list keeps the previous
		// contents.
		dataSmile = new ArrayList<HashMap<String, String>>();
		try {
			for (String file : getAssets().list("emo")) {
				int dot = file.lastIndexOf('.');
				HashMap<String, String> map = new HashMap<String, String>();
				// For example, "smile.png" gives the key "[smile]". A name with no dot, or one
				// starting with a dot, is wrapped whole, so ".gif" gives "[.gif]".
				map.put("key", "[" + (dot > 0 ? file.substring(0, dot) : file) + "]");
				map.put("string", file);
				dataSmile.add(map);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public UserLoginInfo getLoginInfo() {
		return loginInfo;
	}

	/** null 表示退出登录 */
	public void setLoginInfo(UserLoginInfo info) {
		loginInfo = info;
		// Putting a null value removes the stored key, so after logout the next start also reads
		// null.
		sp.edit().putString(KEY_LOGIN_INFO, info == null ? null : gson.toJson(info)).commit();
	}

	public CityEntity GetCityEntity() {
		return cityEntity;
	}

	public void SaveCityEntity(CityEntity entity) {
		cityEntity = entity;
		// This uses the same write-through as the login info; null clears the saved city.
		sp.edit().putString(KEY_CITY, entity == null ? null : gson.toJson(entity)).commit();
	}

	public void SaveOpenId(String openId) {
		// The openId is only stored; nothing in this class reads it back.
		sp.edit().putString(KEY_OPEN_ID, openId).commit();
	}

	/** 定位到的城市名 */
	public String getGpsCity() {
		return gpsCity;
	}

	public void setGpsCity(String city) {
		gpsCity = city;
	}

	/** 定位到的区县名 */
	public String getGpsLocatCity() {
		return gpsLocatCity;
	}

	public void setGpsLocatCity(String district) {
		gpsLocatCity = district;
	}

	/** 是否第一次打开应用；sp 中的 first 记录"已经打开过"，第一次询问后即记下 */
	public boolean isFirstIn() {
		// The first call sees the flag unset, saves it and returns true; later calls see it set
		// and return false.
		boolean first = !PreferenceHelper.GetIsFirst(this);
		if (first) {
			PreferenceHelper.SaveIsFirst(this, true);
		}
		return first;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public NotificationManager getNotificationManager() {
		return mNotificationManager;
	}

	public Gson getGson() {
		return gson;
	}

	public SpUtil getSpUtil() {
		return spUtil;
	}

	/** 新消息提示音 */
	public MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			// The player is created on the first request and then cached for reuse.
			mediaPlayer = MediaPlayer.create(this, R.raw.beep);
			if (mediaPlayer == null) {
				// 声音资源无法播放时给一个空播放器，start() 不做任何事
				mediaPlayer = new MediaPlayer();
			}
		}
		return mediaPlayer;
	}

	/** 消息设置 */
	public static class SpUtil {
		/** 新消息是否响铃：应用里没有关闭它的设置，总是响 */
		public boolean getMsgSound() {
			return true;
		}
	}
}

/*
 * Splash screen that sets up analytics, registers the logged-in member for push and fades the logo
 * in over three seconds. When the fade ends it opens either the first-run screen or the main
 * screen and then finishes. getDeviceInfo separately builds a JSON string holding the MAC address
 * and a device identifier.
 */
package com.solnoro.app.MicroCity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 应用启动界面
 * 
 */
public class Welcome extends Activity {
	MicroBaseApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		MobclickAgent.updateOnlineConfig(this.getApplicationContext());
        AnalyticsConfig.enableEncrypt(true);
      //禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
        
        MobclickAgent.setDebugMode(true);

		mApplication = (MicroBaseApplication) getApplication();
		
		// Push registration uses the member id as the account, so it is skipped when nobody is
		// logged in; both outcomes are only logged.
		if (MicroBaseApplication.mApplication.getLoginInfo() != null) {
			Log.e("21223113------", "132132132");
			XGPushManager.registerPush(mApplication, MicroBaseApplication.mApplication.getLoginInfo().getMember_id(),new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Log.e("+++ register push sucess. token:" , data.toString());
					CacheManager.getRegisterInfo(getApplicationContext());
				}
				@Override
				public void onFail(Object data, int errorCode, String errorMsg) {
					Log.e("+++ register push Fail. token:" , data.toString());
				}
			});
		}
		

		ImageView iv = (ImageView) findViewById(R.id.logo);

		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(3000);
		iv.startAnimation(aa);
		// Attaching the listener after startAnimation still works because onAnimationEnd fires
		// only when the 3000 ms fade finishes.
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 判断是否是第一次开启应用
				if (MicroBaseApplication.mApplication.isFirstIn()) {
					// On first run the saved city, open id and login info are cleared before the
					// first-run screen opens.
					MicroBaseApplication.mApplication.SaveCityEntity(null);
					MicroBaseApplication.mApplication.SaveOpenId(null);
					MicroBaseApplication.mApplication.setLoginInfo(null);
					startActivity(new Intent(Welcome.this,
							FristInApplicationActivity.class));
					 
				}else {
					startActivity(new Intent(Welcome.this, MainActivity.class));
				}
				// finish() takes the splash off the back stack, so Back from the next screen does
				// not return here.
				finish();
			}
		});
	}

	
	/**
	 * device_id falls back from the telephony id to the MAC address and then to ANDROID_ID. Any
	 * exception, such as a missing permission, is printed and null is returned.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// 没有设备号时依次退回到MAC地址和ANDROID_ID
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

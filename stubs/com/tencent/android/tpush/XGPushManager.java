// Stand-in for the Tencent XG push SDK: registering answers at once with a token made from the device and account,
// and binds this device to the account. pushToAccount is the push service's side (what the app's server calls):
// a pass-through message to the account this device is bound to arrives, on the main thread, as the broadcast
// XGPushBaseReceiver turns into onTextMessage; one to any other account has no device here and is dropped.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.android.tpush.service.cache.CacheManager;

import java.util.UUID;

public class XGPushManager {
	private static Context device;

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String token = UUID.nameUUIDFromBytes((device + "/" + account).getBytes()).toString();
		CacheManager.token = token;
		CacheManager.account = account;
		XGPushManager.device = context.getApplicationContext();
		callback.onSuccess(token, 0);
	}

	public static boolean pushToAccount(String to, String content, String customContent) {
		final Context context = device;
		if (context == null || !to.equals(CacheManager.account)) return false;
		final Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
				.putExtra("content", content).putExtra("custom_content", customContent);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
		return true;
	}
}

// Stand-in for the Tencent XG push SDK: registering answers at once with a token made from the device and account.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import com.tencent.android.tpush.service.cache.CacheManager;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String token = UUID.nameUUIDFromBytes((device + "/" + account).getBytes()).toString();
		CacheManager.token = token;
		CacheManager.account = account;
		callback.onSuccess(token, 0);
	}
}

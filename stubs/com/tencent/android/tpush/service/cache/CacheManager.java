// Stand-in for the Tencent XG push SDK's cache: holds the last registered token and the account it was registered under.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public class CacheManager {
	public static String token;
	public static String account;

	public static String getRegisterInfo(Context context) {
		return token;
	}
}

// Stand-in for ShareSDK's entry point. Runs and tests give a platform (e.g. QQ.NAME) a signed-in user
// with setAccount(name, userId, userName, gender "m"/"f", iconUrl); setAccount(name, null, ...) takes it away.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();

	public static void initSDK(Context context) {}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static void setAccount(String platform, String userId, String userName, String gender, String icon) {
		if (userId == null) accounts.remove(platform);
		else accounts.put(platform, new PlatformDb(platform, userId, userName, gender, icon));
	}
}

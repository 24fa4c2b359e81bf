// Stand-in for ShareSDK's platform: authorize() answers onCancel, or onComplete when a run or test
// gave this platform an account (ShareSDK.setAccount); the answer is posted to the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

	public PlatformDb getDb() { return ShareSDK.accounts.get(name); }

	// Nothing is cached here: the account a run gave stays.
	public void removeAccount() {}

	public void authorize() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (getDb() == null) listener.onCancel(Platform.this, ACTION_AUTHORIZING);
				else listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
			}
		});
	}
}

// Stand-in for the Tencent XG push SDK's receiver base. A push reaches the app as a broadcast:
//   action "com.tencent.android.tpush.action.PUSH_MESSAGE", extras "content" and "custom_content" (strings, a missing one reads "")
// -> onTextMessage(context, new XGPushTextMessage(content, custom_content)). Other actions are ignored.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final int SUCCESS = 0;
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(extra(intent, "content"), extra(intent, "custom_content")));
		}
	}

	private static String extra(Intent intent, String key) {
		String value = intent.getStringExtra(key);
		return value == null ? "" : value;
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
	public abstract void onUnregisterResult(Context context, int errorCode);
	public abstract void onSetTagResult(Context context, int errorCode, String tagName);
	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
	public abstract void onTextMessage(Context context, XGPushTextMessage message);
	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}

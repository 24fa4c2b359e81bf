/*
 * Re-registers the device for push delivery whenever this receiver fires, using the logged-in
 * member's id as the account. The outcome is only logged, and a successful registration also reads
 * the push SDK's cached registration info.
 */
package com.solnoro.app.MicroCity.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		Log.e("--------", "开机广播");
		// Without login info there is no member id to register under, so nothing happens.
		if (MicroBaseApplication.mApplication.getLoginInfo() != null)
		{
			XGPushManager.registerPush(context, MicroBaseApplication.mApplication.getLoginInfo().getMember_id(),
					new XGIOperateCallback()
					{
						@Override
						public void onSuccess(Object data, int flag)
						{
							Log.e("+++ register push sucess. token:", data.toString());
							// Runs only after the SDK reports success, with the receiver's
							// context.
							CacheManager.getRegisterInfo(context);
						}

						@Override
						public void onFail(Object data, int errCode, String msg)
						{
							Log.e("+++ register push Fail. token:", data.toString());
						}
					});
		}
	}
}

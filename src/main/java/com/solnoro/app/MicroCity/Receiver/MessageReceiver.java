/*
 * Receives push SDK callbacks and forwards incoming text messages and shown notifications to the
 * rest of the app. Each forward is a broadcast restricted to this package, carrying "content" and
 * "customContent" extras. Register, unregister, tag and click results are only logged. Click
 * results also parse customContent as JSON and log its "key" value. A single Intent instance is
 * shared by both forwarding paths.
 */
package com.solnoro.app.MicroCity.Receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver
{
	public static final String LogTag = "TPushReceiver";
    /**
     * Reused for every forwarded broadcast; each forward puts both extras again, replacing
     * whatever an earlier call left.
     */
    private final Intent intent = new Intent("com.solnoro.app.MicroCity.chat");

	private void show(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
    {
        if (context == null || notifiShowedRlt == null)
        {
            return;
        }
        intent.putExtra("content", notifiShowedRlt.getContent());
        intent.putExtra("customContent", notifiShowedRlt.getCustomContent());
        // Limiting delivery to the app's own package keeps the broadcast inside this application.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

	@Override
	public void onUnregisterResult(Context context, int errorCode)
	{
		if (context == null)
		{
			return;
		}
		String text = "";
		// Any status other than SUCCESS has its numeric code appended to the log text.
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = "反注册成功";
		}
		else
		{
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName)
	{
		if (context == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = "\"" + tagName + "\"设置成功";
		}
		else
		{
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName)
	{
		if (context == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = "\"" + tagName + "\"删除成功";
		}
		else
		{
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message)
	{
		if (context == null || message == null)
		{
			return;
		}
		String text = null;
		// Only actionType 0 (opened) and 2 (cleared) set a text here.
		if (message.getActionType() == 0L)
		{
			text = "通知被打开 :" + message;
		}
		else if (message.getActionType() == 2L)
		{
			text = "通知被清除 :" + message;
		}
		//获取自定义key-value
		String customContent = message.getCustomContent();
		// An empty or absent customContent skips parsing. Malformed JSON is caught and its stack
		// trace printed, so the log call below still runs.
		if (customContent != null && customContent.length() != 0)
		{
			try
			{
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both for a missing "key" and for an explicit JSON null, so
				// getString runs only when a real value exists.
				if (!obj.isNull("key"))
				{
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
	{
		if (context == null || message == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = message + "注册成功";
			message.getToken();
		}
		else
		{
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message)//接收消息
    {
        String customContent=message.getCustomContent();
        // Same extras as the shown-notification path, so one listener reading content and
        // customContent handles both.
        intent.putExtra("content", message.getContent());
        intent.putExtra("customContent", customContent);
        Log.e("Message--content", String.valueOf(message.getContent()));
        Log.e("Message--customContent", String.valueOf(customContent));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

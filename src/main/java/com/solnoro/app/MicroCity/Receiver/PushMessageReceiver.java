/*
 * Turns forwarded push broadcasts into chat messages. onReceive parses the customContent extra as
 * JSON into a Message and hands it to parseMessage. If any EventHandler is registered, every one
 * of them gets the message. Otherwise the method posts a status-bar notification and saves the
 * message plus a recent-conversation entry to local databases. The static ehList and mNewNum are
 * shared by all instances, and mNewNum only grows in this class. Untagged messages end with a
 * broadcast so listeners can refresh the new-message total.
 */
package com.solnoro.app.MicroCity.Receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.utils.L;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Message;
import com.solnoro.app.MicroCity.entity.MessageItem;
import com.solnoro.app.MicroCity.entity.RecentItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {


    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    // 返回的标识符
    public static final String RESPONSE = "MicroCity";
    public static final int NOTIFY_ID = 1;
    /**
     * Number of notifications posted since the class loaded, shown in the notification title;
     * after three notifications the title begins " (3".
     */
    public static int mNewNum = 0;
    /**
     * Public and static, so handlers registered elsewhere outlive any single receiver instance.
     * When non-empty it diverts messages away from notification and storage.
     */
    public static ArrayList<EventHandler> ehList = new ArrayList<EventHandler>();

    /**
     * Listener callbacks; of these, only onMessage is invoked in this class.
     */
    public static abstract interface EventHandler {

        public abstract void onBind(String method, int errorCode,
                                    String content);

        public abstract void onMessage(Message message);

        public abstract void onNotify(String title, String content);

        public abstract void onNetChange(boolean isNetConnected);
    }


    public PushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras().getString("content");
        String tile = intent.getExtras().getString("customContent");
        // Any failure, including a missing customContent extra or bad JSON, ends in the
        // catch, where it is logged and the message is dropped.
        try {
            Message msgItem = new Message();
            JSONObject json = new JSONObject(tile);
            // optString defaults keep every field non-null, which parseMessage and showNotify rely
            // on when calling equals on filetype. Only my_remark_name defaults to its own key name
            // rather than an empty string.
            msgItem.setFiletype(json.optString("filetype", ""));
            msgItem.setFileurl(json.optString("fileurl", ""));
            msgItem.setHead_id(json.optString("head_id", ""));
            msgItem.setMessage(json.optString("message", ""));
            msgItem.setNick(json.optString("nick", ""));
            msgItem.setTo_user_id(json.optString("to_user_id", ""));
            msgItem.setUser_id(json.optString("user_id", ""));
			msgItem.setMy_remark_name(json.optString("my_remark_name","my_remark_name"));
            parseMessage(msgItem);

        } catch (Exception e) {
            Log.e(TAG, "failed to process push message", e);
        }
    }

    /**
     * Routes one parsed message to listeners or to notification plus storage, then announces the
     * count change.
     */
    private void parseMessage(Message msg) {
        MicroBaseApplication.getInstance().getGson();
        L.e("gson ===="+ msg.toString());
        String tag = msg.getTag();
        String userId = msg.getUser_id();
        String to_user_id = msg.getTo_user_id();
		String headId = msg.getHead_id();
		String nick = msg.getNick();
		String my_remark_name = msg.getMy_remark_name();
        // A non-empty tag ends processing here, with no sound, storage, notification or count
        // broadcast.
        if (!TextUtils.isEmpty(tag)) {
            for (EventHandler handler : ehList) {
                if (!tag.equals(RESPONSE)) {
                    L.i("response start");
                }
            }
            return;
        } else {
            //聊天 接入
            if (MicroBaseApplication.getInstance().getSpUtil().getMsgSound()) {
                MicroBaseApplication.getInstance().getMediaPlayer().start();
            }
            // Registered listeners take over entirely: this branch neither notifies nor saves the
            // message.
            if (ehList.size() > 0) {
                for (int i = 0; i < ehList.size(); i++) {
                    ehList.get(i).onMessage(msg);
                }

            } else {
                // The notification is posted before the type check, so a filetype other than 1, 2
                // or 3 still raises one (with null ticker text) but is not stored.
                showNotify(msg); //显示通知条
                String msg_type = msg.getFiletype();
                // 1文本 2图片 3音频
                if (msg_type.equals("1")) {
                    // 会话
                    MessageItem item = new MessageItem(1, to_user_id, userId, nick, System
                            .currentTimeMillis(), msg.getMessage(), headId, 1, 1);
					// session
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, msg.getMessage(), 0,
							System.currentTimeMillis());

                    // The message store is opened with the sender's userId, and the recent entry
                    // previews the text itself.
                    UserMessageDB db = new UserMessageDB(
                            MicroBaseApplication.getInstance(), userId);

                    db.saveMsg(item);
                    UserRecentDB mRecentDB = new UserRecentDB(
                            MicroBaseApplication.getInstance());
                    mRecentDB.saveRecent(recentItem);

                } else if (msg_type.equals("2")) {
                    // 会话
					MessageItem item = new MessageItem(2, to_user_id, userId, nick,System
							.currentTimeMillis(),msg.getFileurl(), headId, 1, 1);
					// session
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, "[/图片]", 0, System
							.currentTimeMillis());

					// Image messages store the file URL as message content, while the recent entry
					// shows a fixed image placeholder.
					UserMessageDB db = new UserMessageDB(
							MicroBaseApplication.getInstance(), userId);

					db.saveMsg(item);
					UserRecentDB mRecentDB = new UserRecentDB(
							MicroBaseApplication.getInstance());
					mRecentDB.saveRecent(recentItem);

                } else if (msg_type.equals("3")) {
                    // 会话
                    MessageItem item = new MessageItem(3, to_user_id, userId, nick,System
                            .currentTimeMillis(),msg.getFileurl(), headId, 1, 1);

                    UserMessageDB db = new UserMessageDB(
                            MicroBaseApplication.getInstance(), userId);

                    // Audio saves its file URL the same way; building the recent entry after
                    // saving gives the same stored result as the other branches.
                    db.saveMsg(item);
                    // session
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, "[/语音]", 0, System
							.currentTimeMillis());
					UserRecentDB mRecentDB = new UserRecentDB(
                            MicroBaseApplication.getInstance());
                    mRecentDB.saveRecent(recentItem);

                }
            }
        }
        // Sent on the listener path too, so the total refreshes whether or not a notification was
        // shown.
        Intent intent = new Intent("新消息总数");
        MicroBaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Builds a "sender:content" ticker with fixed placeholders for image and audio, then posts or
     * replaces the single chat notification.
     */
    private void showNotify(Message message) {

        // Incremented first so the title counts this message too; the very first message produces
        // " (1".
        mNewNum++;
        MicroBaseApplication application = MicroBaseApplication.getInstance();
        CharSequence tickerText = null;
        int icon = R.drawable.logo2;
        String msg_type = message.getFiletype();
        // 1文本 2图片 3音频

        if (msg_type.equals("1")) {
            // Falls back to the sender id when the nickname is empty or null; user 42 sending "hi"
            // shows "42:hi".
            if (!StringUtils.isEmptyOrNull(message.getNick())) {
                tickerText = message.getNick() + ":" + message.getMessage();
            } else {
                tickerText = message.getUser_id() + ":" + message.getMessage();
            }

        } else if (msg_type.equals("2")) {
            if (!StringUtils.isEmptyOrNull(message.getNick())) {
                tickerText = message.getNick() + ":" + "[/图片]";
            } else {
                tickerText = message.getUser_id() + ":" + "[/图片]";
            }

        } else if (msg_type.equals("3")) {
            if (!StringUtils.isEmptyOrNull(message.getNick())) {
                tickerText = message.getNick() + ":" + "[/语音]";
            } else {
                tickerText = message.getUser_id() + ":" + "[/语音]";
            }
        }

        long when = System.currentTimeMillis(); // 发送消息到状态栏的时间
        Notification notification = new Notification(icon, tickerText, when);
        // Plain assignment replaces any earlier flags, so the notification cannot be cleared by
        // the user.
        notification.flags = Notification.FLAG_NO_CLEAR;// 不可清除
        notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
        notification.contentView = null;
        // 页面跳转
        Intent intent = new Intent(application, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top, delivering these extras
        // through onNewIntent instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("UserId", message.getUser_id());
        intent.putExtra("Name", message.getNick());
        intent.putExtra("HeadIco", message.getHead_id());
		intent.putExtra("bean", MicroBaseApplication.mApplication.getLoginInfo());
        // 当用户在通知栏点击此通知之后要执行的意图
        PendingIntent contentIntent = PendingIntent.getActivity(application,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent above uses request code 0 with FLAG_UPDATE_CURRENT, so one shared
        // intent has its extras replaced and a tap opens the latest sender.
        notification.setLatestEventInfo(MicroBaseApplication.getInstance(),
                " (" + mNewNum + "条新消息)", tickerText, contentIntent);
        // The fixed NOTIFY_ID makes each new message replace the existing notification rather than
        // add another; the running count in the title reflects the total.
        application.getNotificationManager().notify(NOTIFY_ID, notification);
    }
}

/*
 * Renders a chat conversation in which each MessageItem picks one of six layouts by message type
 * and sender side, so rows recycle only within the same kind. Text becomes a span with emoticon
 * images from the assets. Images load from a web address or a local path and open the image viewer
 * on tap, and voice rows play their address with a fresh MediaPlayer on tap.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.chat.ChatImageViewPageActivity;
import com.solnoro.app.MicroCity.entity.MessageItem;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 聊天内容：msgType 1 文字（表情 "[名称]" 显示成图）、2 图片（网址或本地路径，点击看大图）、3 语音（点击播放）；
 * isComMeg 为 1 的是对方发来的，在左边，否则是自己发的，在右边。
 */
public class MessageAdapter extends BaseAdapter<MessageItem> {

	/**
	 * Arranged in pairs per message type, incoming first and outgoing second, so getItemViewType's
	 * index type*2+side picks the layout.
	 */
	private static final int[] LAYOUTS = { R.layout.chat_item_left, R.layout.chat_item_right,
			R.layout.chat_item_img_left, R.layout.chat_item_img_right,
			R.layout.chat_item_void_left, R.layout.chat_item_void_right };
	private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public MessageAdapter(Context context, List<MessageItem> list) {
		super(context, list);
	}

	/** 追加一条消息并刷新 */
	public void upDateMsg(MessageItem item) {
		list.add(item);
		notifyDataSetChanged();
	}

	/** 换成另一页（下拉加载更早的消息后的全部消息） */
	public void setMessageList(List<MessageItem> msgList) {
		// Replaces the list reference instead of copying it, so later upDateMsg calls add to
		// msgList itself.
		list = msgList;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		MessageItem item = getItem(position);
		// Types outside 1 to 3 fall back to slot 0, the text slot. For example, an incoming image
		// (type 2, isComMeg 1) gives 1*2+0=2, chat_item_img_left, and an outgoing voice message
		// gives 2*2+1=5.
		int type = item.getMsgType() >= 1 && item.getMsgType() <= 3 ? item.getMsgType() - 1 : 0;
		return type * 2 + (item.getIsComMeg() == 1 ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(LAYOUTS[getItemViewType(position)], null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MessageItem item = getItem(position);
		if (!StringUtils.isEmptyOrNull(item.getHeadImg())) {
			mApplication.imageLoader.displayImage(item.getHeadImg(), holder.icon);
		} else {
			holder.icon.setImageResource(R.drawable.ico_photo_round);
		}
		holder.datetime.setText(format.format(new Date(item.getDate())));
		if (item.getMsgType() == 2) {
			String url = item.getMessage();
			mApplication.imageLoader.displayImage(url.startsWith("/") ? "file://" + url : url, holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImages(item);
				}
			});
		} else if (item.getMsgType() == 3) {
			holder.content.setText("[语音]");
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(item.getMessage());
				}
			});
		} else {
			holder.content.setText(smile(item.getMessage()));
		}
		return convertView;
	}

	/** 本会话所有图片进大图浏览，从点的那张开始 */
	private void showImages(MessageItem item) {
		ArrayList<String> images = new ArrayList<String>();
		int index = 0;
		// Collects every image message in list order, comparing by reference. If the tapped image
		// is the third image, index becomes 2.
		for (MessageItem m : list) {
			if (m.getMsgType() == 2) {
				if (m == item)
					index = images.size();
				images.add(m.getMessage());
			}
		}
		// Passes the addresses as "imagelist" and the start index as "lastPositon", with the keys
		// spelled exactly as written.
		mContext.startActivity(new Intent(mContext, ChatImageViewPageActivity.class)
				.putStringArrayListExtra("imagelist", images).putExtra("lastPositon", index));
	}

	private void play(String url) {
		// Each tap creates its own player, which starts once asynchronous preparation finishes and
		// releases itself on completion, so playback does not block the UI thread.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			player.release();
			showText("语音无法播放");
		}
	}

	/** 文字里的表情 "[名称]"（MicroBaseApplication.dataSmile 的 key）换成 assets/emo/ 下的图片 */
	private CharSequence smile(String text) {
		if (text == null)
			return "";
		SpannableString span = new SpannableString(text);
		for (HashMap<String, String> map : MicroBaseApplication.dataSmile) {
			String key = map.get("key");
			// Finds each occurrence of the key and resumes searching after the match; for example,
			// key "[smile]" in "[smile][smile]" matches at 0 and 7.
			for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
				try {
					// Each match reopens and decodes the asset image. On any failure the remaining
					// matches of this key stay plain text, while other keys are still tried.
					InputStream in = mContext.getAssets().open("emo/" + map.get("string"));
					span.setSpan(new ImageSpan(mContext, BitmapFactory.decodeStream(in)), i,
							i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					in.close();
				} catch (Exception e) {
					break;
				}
			}
		}
		return span;
	}

	class Holder {
		ImageView icon;
		TextView datetime, content;
		ImageView image;
	}
}

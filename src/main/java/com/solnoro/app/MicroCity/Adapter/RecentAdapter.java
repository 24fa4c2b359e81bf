/*
 * Backs the swipeable list of recent chats. Each row shows a RecentItem's avatar, name and last
 * message, a time that is hour:minute for today and month-day for earlier days, and an unread
 * count read from UserMessageDB for that user. addFirst moves a contact to the top. The revealed
 * delete button closes the open swipe, then removes the row from both the list and UserRecentDB.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.SwipeListView;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RecentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 最近联系人：头像、名字（我给对方的备注名或昵称）、最后一条消息、时间、未读数；
 * 左滑露出的删除按钮把这个联系人从最近列表（和 UserRecentDB）中删掉。
 */
public class RecentAdapter extends BaseAdapter<RecentItem> {

	/**
	 * Held so the delete button can close the swiped-open row before the list changes.
	 */
	private SwipeListView mListView;

	public RecentAdapter(Context context, LinkedList<RecentItem> list, SwipeListView mListView) {
		super(context, list);
		this.mListView = mListView;
	}

	/** 新消息的联系人放到最前；已在列表中的（同 userId）先移除 */
	public void addFirst(RecentItem item) {
		// List.remove(Object) relies on RecentItem's equals to find the older entry; without a
		// match the contact appears twice.
		list.remove(item);
		list.add(0, item);
		notifyDataSetChanged();
	}

	/** 删除一个最近联系人，同时从数据库删除 */
	public void remove(int position) {
		// A position at or past the end of the list is ignored.
		if (position < list.size()) {
			RecentItem item = list.remove(position);
			// The database entry is deleted by the item's user id after the item has left the
			// list.
			new UserRecentDB(mContext).delRecent(item.getUserId());
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recent_listview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.recent_list_item_name);
			holder.msg = (TextView) convertView.findViewById(R.id.recent_list_item_msg);
			holder.time = (TextView) convertView.findViewById(R.id.recent_list_item_time);
			holder.unreadmsg = (TextView) convertView.findViewById(R.id.unreadmsg);
			holder.recent_del_btn = (Button) convertView.findViewById(R.id.recent_del_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecentItem item = getItem(position);
		if (!StringUtils.isEmptyOrNull(item.getHeadImg())) {
			mApplication.imageLoader.displayImage(item.getHeadImg(), holder.icon);
		} else {
			holder.icon.setImageResource(R.drawable.ico_photo_round);
		}
		// name 是我给对方的称呼；my_remark_name 是对方对我的称呼（回复时作 nick 发出），不在这里显示
		holder.name.setText(item.getName());
		holder.msg.setText(item.getMessage());
		// 今天的显示时分，更早的显示月日
		holder.time.setText(new SimpleDateFormat(DateUtils.isToday(item.getTime()) ? "HH:mm" : "MM-dd",
				Locale.CHINA).format(new Date(item.getTime())));
		// Opens UserMessageDB for this contact on each bind to count new messages; a count of zero
		// or less hides the badge.
		int count = new UserMessageDB(mContext, item.getUserId()).getNewCount();
		if (count > 0) {
			holder.unreadmsg.setText(String.valueOf(count));
			holder.unreadmsg.setVisibility(View.VISIBLE);
		} else {
			holder.unreadmsg.setVisibility(View.GONE);
		}
		holder.recent_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the open item first keeps the swipe state from staying on a row that
				// shifts after removal.
				mListView.closeOpenedItems();
				remove(position);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView icon;
		TextView name, msg, time, unreadmsg;
		Button recent_del_btn;
	}
}

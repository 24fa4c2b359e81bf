/*
 * Binds friends to rows with an avatar, a display name and a letter header on each group's first
 * row, using the same header rule and section search as the city adapter. The name falls back from
 * remark name to short name to member name, skipping null or empty values. updateListView swaps in
 * a new list, such as a filtered one, and redraws.
 */
package com.solnoro.app.MicroCity.ListViewformAtoZ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BaseAdapter;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.FriendsBean;

import java.util.List;

/**
 * 好友列表：头像、名字（备注名 > 简称 > 会员名），按首字母分组显示字母标题
 */
public class SortForChatAdapter extends BaseAdapter<FriendsBean> {

	public SortForChatAdapter(Context context, List<FriendsBean> list) {
		super(context, list);
	}

	/** 过滤后换一份数据 */
	public void updateListView(List<FriendsBean> list) {
		// The list is replaced by reference, so later changes to the caller's list show up in this
		// adapter.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.connect_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FriendsBean bean = getItem(position);
		if (position == getPositionForSection(bean.getSortLetters().charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(bean.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmptyOrNull(bean.getRemark_name())) {
			holder.title.setText(bean.getRemark_name());
		} else if (!StringUtils.isEmptyOrNull(bean.getMember_shortname())) {
			holder.title.setText(bean.getMember_shortname());
		} else {
			holder.title.setText(bean.getMember_name());
		}
		// This runs for every bound row, so a recycled row's icon is reassigned to the current
		// friend's avatar.
		mApplication.imageLoader.displayImage(bean.getMember_avatar(), holder.icon);
		return convertView;
	}

	/** 首字母为 section 的第一行的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// For example, with letters B, C, C, section 'C' returns 1, so row 2 hides its header.
			if (getItem(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class Holder {
		TextView catalog, title;
		ImageView icon;
	}
}

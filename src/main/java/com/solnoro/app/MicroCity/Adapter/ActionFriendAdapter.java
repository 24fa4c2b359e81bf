/*
 * Shows supporter rows, each with the person's real name and a shortened insert time, using
 * item_task_record_layout with its two text views cached in a Holder.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ActionFriendBean;

import java.util.List;

/**
 * 应援列表
 * 
 * 
 */

public class ActionFriendAdapter extends BaseAdapter<ActionFriendBean> {

	public ActionFriendAdapter(Context activity, List<ActionFriendBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// rows are always inflated fresh, never recycled
		if (true) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_task_record_layout, null);
			holder.txt01 = (TextView) view.findViewById(R.id.txt_name);
			holder.txt02 = (TextView) view.findViewById(R.id.txt_time);		
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ActionFriendBean bean = getItem(position);
		holder.txt01.setText(bean.getReal_name());
		// Dashes become dots and only the first 16 characters are kept, so a value shaped like
		// yyyy-MM-dd HH:mm:ss shows as yyyy.MM.dd HH:mm. A string shorter than 16 characters makes
		// subSequence throw.
		holder.txt02.setText(bean.getInsert_time().replace("-", ".").subSequence(0, 16));
		return view;
	}

	class Holder {
		TextView txt01,txt02;
	}
}

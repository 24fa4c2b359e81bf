/*
 * Shows a feedback conversation with two view types, left for messages where isCome is true and
 * right for the user's own, each with a full timestamp. upDateMsg appends one message and
 * refreshes.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SuggestBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 意见反馈的对话：客服的话（isCome）在左，用户的话在右，各带时间
 */
public class SuggestAdapter extends BaseAdapter<SuggestBean> {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public SuggestAdapter(Context activity, List<SuggestBean> list) {
		super(activity, list);
	}

	/** 追加一条并刷新 */
	public void upDateMsg(SuggestBean item) {
		list.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is left and 1 is right, both below the 2 that getViewTypeCount reports, as the list
		// requires.
		return getItem(position).isCome() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		SuggestBean bean = getItem(position);
		// The layout is chosen by the same isCome test as getItemViewType, so a recycled row
		// always has the layout for the matching side.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					bean.isCome() ? R.layout.suggest_item_left : R.layout.suggest_item_right, null);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// getTime is read as epoch milliseconds and shown as year-month-day hour:minute.
		holder.txt_time.setText(format.format(new Date(bean.getTime())));
		holder.txt_content.setText(bean.getTxt_content());
		return convertView;
	}

	class Holder {
		TextView txt_time, txt_content;
	}
}

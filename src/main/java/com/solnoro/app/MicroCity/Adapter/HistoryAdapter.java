/*
 * Shows each Reward as one text row holding its reward_list value. A passed-in row view is reused,
 * and its TextView is looked up again on every bind because no holder is kept.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Reward;

import java.util.List;

public class HistoryAdapter extends BaseAdapter<Reward> {

	public HistoryAdapter(Context activity, List<Reward> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Reward bean=getItem(position);
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_history, null);
		}
		TextView news = (TextView) view.findViewById(R.id.news);
		news.setText(bean.getReward_list());
		return view;
	}

}

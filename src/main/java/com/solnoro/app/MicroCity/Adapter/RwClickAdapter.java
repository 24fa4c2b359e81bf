/*
 * Lists ClickListBean task click records in item_task_record_layout rows. The click time goes in
 * the name slot and the price with 元 in the time slot.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ClickListBean;

import java.util.List;

/**
 * 任务点击
 *
 */
public class RwClickAdapter extends BaseAdapter<ClickListBean> {

	public RwClickAdapter(Context activity, List<ClickListBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// rows are not recycled; a fresh view is inflated every time
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_record_layout, null);
			// txt01 is bound to the txt_name view and txt02 to txt_time. What each column shows
			// follows this adapter, not the view ids.
			holder.txt01 = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt02 = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ClickListBean bean = getItem(position);
		// Every hyphen becomes a dot, so "a-b-c" shows as "a.b.c".
		holder.txt01.setText(bean.getClick_time().replace("-", "."));
		holder.txt02.setText(bean.getPrice() + "元");
		return convertView;
	}

	class Holder {
		TextView txt01, txt02;
	}

}

/*
 * Shows RefundBean progress entries as item_refund_layout rows with a title and a description,
 * inflating a new row on every call instead of reusing convertView.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RefundBean;

import java.util.List;

public class RefundAdapter extends BaseAdapter<RefundBean> {

	public RefundAdapter(Context activity, List<RefundBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This Holder only groups the two views inside this call. It is not stored as a tag, so
		// nothing reads it back.
		Holder holder = new Holder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_refund_layout, null);
		holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
		RefundBean bean = getItem(position);
		holder.txt_title.setText(bean.getSchedule_title());
		holder.txt_des.setText(bean.getSchedule_desc());
		return convertView;
	}

	class Holder {
		TextView txt_title, txt_des;
	}
}

/*
 * Grid adapter over a plain string array. Each cell inflates item_fldy_layout only when there is
 * no convertView to reuse, then shows one string in its txt view.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;

/**
 * 招聘详情的福利待遇格子：每格一项福利
 */
public class FldyAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private String[] strs;

	public FldyAdapter(Context context, String[] strs) {
		this.mContext = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		// The array must not be null; an empty array gives an empty grid.
		return strs.length;
	}

	@Override
	public String getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fldy_layout, null);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(strs[position]);
		return convertView;
	}
}

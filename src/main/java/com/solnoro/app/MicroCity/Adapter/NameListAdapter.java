/*
 * Base for single-line pick lists: each row inflates bm_item_layout and shows the text that the
 * subclass's name returns for that item.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;

import java.util.List;

/**
 * 弹窗里只显示名称的一行（分类、区域、价格等），子类给出每项的名称
 */
public abstract class NameListAdapter<T> extends BaseAdapter<T> {

	public NameListAdapter(Context activity, List<T> list) {
		super(activity, list);
	}

	protected abstract String name(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; the text view is looked up again on every bind, recycled or
		// not.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bm_item_layout, null);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(name(getItem(position)));
		return convertView;
	}
}

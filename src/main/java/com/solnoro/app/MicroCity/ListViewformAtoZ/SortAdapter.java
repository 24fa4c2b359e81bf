/*
 * Shows cities in list order with a letter header on the first row of each group. A row gets the
 * header when its position equals the first position whose uppercased sort letter matches, which
 * relies on the list already being sorted by letter.
 */
package com.solnoro.app.MicroCity.ListViewformAtoZ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Adapter.BaseAdapter;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CityEntity;

import java.util.List;

/**
 * 城市列表：按首字母分组，每组第一行显示字母标题
 */
public class SortAdapter extends BaseAdapter<CityEntity> {

	public SortAdapter(Context context, List<CityEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CityEntity bean = getItem(position);
		// 该组第一行才显示字母
		if (position == getPositionForSection(bean.getSortLetters().charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(bean.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getArea_name());
		return convertView;
	}

	/** 首字母为 section 的第一行的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		// This is a linear scan from the top for each bound row. With letters A, A, B, row 1 finds
		// A at 0 and hides its header, while row 2 finds B at 2 and shows it.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class Holder {
		TextView catalog, title;
	}
}

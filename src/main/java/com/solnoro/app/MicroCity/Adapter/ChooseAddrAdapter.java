/*
 * Lists area names for picking an address region, one choose_addr_item_layout row per area with
 * its name in the text view cbox. Rows are reused through a Holder kept in the view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AreaEntity;

import java.util.List;

/**
 * 收货地址管理
 * 
 * 
 */

public class ChooseAddrAdapter extends BaseAdapter<AreaEntity> {

	public ChooseAddrAdapter(Context activity, List<AreaEntity> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.choose_addr_item_layout, null);
			holder.cbox = (TextView) view.findViewById(R.id.cbox);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		AreaEntity bean = getItem(position);
		// Every bind rewrites the text, so a recycled row shows the area at its new position.
		holder.cbox.setText(bean.getArea_name());
		return view;
	}

	class Holder {
		TextView cbox;
	}
}

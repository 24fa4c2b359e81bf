/*
 * Lists income records, one row per Income with its description, time and amount, reusing recycled
 * rows through a Holder stored in the view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Income;

import java.util.List;

/**
 * 收入明细的一行：说明、时间、金额
 */
public class IncomeAdapter extends BaseAdapter<Income> {

	public IncomeAdapter(Context activity, List<Income> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new row is inflated and has its three TextViews looked up; reused rows take them
		// from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income, null);
			holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Income bean = getItem(position);
		holder.txt_des.setText(bean.getPl_desc());
		holder.txt_time.setText(bean.getPl_addtime());
		// The amount is the getMoney value joined with the yuan suffix by string concatenation;
		// for example, a value of 12.5 shows as "12.5元".
		holder.txt_money.setText(bean.getMoney() + "元");
		return convertView;
	}

	class Holder {
		TextView txt_des, txt_time, txt_money;
	}
}

/*
 * Binds voucher rows from Tickets items and reuses recycled rows through the ViewHolder tag. Each
 * row shows the title, the price with a ￥ prefix, the description, the remaining days and the end
 * date.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Tickets;

import java.util.List;

public class TicketsAdapter extends BaseAdapter<Tickets> {

	class ViewHolder {
		TextView txt_title;
		TextView txt_money;
		TextView txt_psw;
		TextView txt_describe;
		TextView txt_time01;
		TextView txt_time02;
	}

	public TicketsAdapter(Context activity, List<Tickets> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_youhui_layout, null);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			holder.txt_psw = (TextView) convertView.findViewById(R.id.txt_psw);
			holder.txt_describe = (TextView) convertView.findViewById(R.id.txt_ms);
			holder.txt_time01 = (TextView) convertView.findViewById(R.id.txt_time01);
			holder.txt_time02 = (TextView) convertView.findViewById(R.id.txt_time02);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tickets bean = getItem(position);
		holder.txt_title.setText(bean.getVoucher_t_title());
		holder.txt_money.setText("￥" + bean.getVoucher_t_price());
		// The code field is hidden on every row, so a recycled row never shows it either.
		holder.txt_psw.setVisibility(View.GONE);
		holder.txt_describe.setText(bean.getVoucher_t_desc());
		// Wraps the day count in the 还有…天过期 text, so a value of 3 becomes 还有3天过期.
		holder.txt_time01.setText("还有" + bean.getRemaining_days() + "天过期");
		holder.txt_time02.setText("截止日期：" + bean.getVoucher_t_end_date());
		return convertView;
	}

}

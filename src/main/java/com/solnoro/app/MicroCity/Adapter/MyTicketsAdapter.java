/*
 * Shows the user's vouchers in item_youhui_layout rows with title, price, description, an expiry
 * status line and an end date.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.MyTickets;

import java.util.List;

public class MyTicketsAdapter extends BaseAdapter<MyTickets>{

	public MyTicketsAdapter(Context activity,List<MyTickets> list) {
		super(activity, list);
		 
	}
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_youhui_layout, null);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_money = (TextView) view.findViewById(R.id.txt_money);
			holder.txt_psw = (TextView) view.findViewById(R.id.txt_psw);
			holder.txt_describe = (TextView) view.findViewById(R.id.txt_ms);
			holder.txt_time01 = (TextView) view.findViewById(R.id.txt_time01);
			holder.txt_time02 = (TextView) view.findViewById(R.id.txt_time02);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		MyTickets bean = getItem(position);
		holder.txt_title.setText(bean.getVoucher_title());
		holder.txt_money.setText("￥"+bean.getVoucher_price());
		// The password line is hidden on every bind in this list.
		holder.txt_psw.setVisibility(View.GONE);
		holder.txt_describe.setText(bean.getVoucher_desc());
		// A minus sign in the remaining-days string marks the voucher as past due, shown with an
		// expired label in gray. Otherwise the count is shown in orangered, e.g. "3" yields a
		// label saying three days remain.
		if(bean.getRemaining_days().contains("-")){
			holder.txt_time01.setText("已过期");
			holder.txt_time01.setTextColor(mContext.getResources().getColor(R.color.gray));
		}else{
			holder.txt_time01.setText("还有"+ bean.getRemaining_days()+"天过期");
			holder.txt_time01.setTextColor(mContext.getResources().getColor(R.color.orangered));
		}
		// Dashes become dots and only the first ten characters are kept, so a yyyy-MM-dd prefix
		// shows as yyyy.MM.dd. The end date must be at least ten characters long.
		holder.txt_time02.setText("截止日期："+bean.getVoucher_end_date().replace("-", ".").subSequence(0, 10));
	    return view;
	}
	class ViewHolder{
		TextView txt_title,txt_money,txt_psw,txt_describe,txt_time01,txt_time02;
	}
}

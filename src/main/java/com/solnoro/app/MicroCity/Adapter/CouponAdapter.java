/*
 * Renders each coupon as one list row. getView takes the CouponBean at the position from the
 * inherited list and writes its title, amount, password, description, days left and expiry date
 * into six text views held by a Holder.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter<CouponBean> {

	
	public CouponAdapter(Context activity, List<CouponBean> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Every row is inflated afresh; the recycled view is not reused
		if (true) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_youhui_layout, null);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_money = (TextView) view.findViewById(R.id.txt_money);
			holder.txt_psw = (TextView) view.findViewById(R.id.txt_psw);
			holder.txt_describe = (TextView) view.findViewById(R.id.txt_ms);
			holder.txt_time01 = (TextView) view.findViewById(R.id.txt_time01);
			holder.txt_time02 = (TextView) view.findViewById(R.id.txt_time02);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The amount gets the fullwidth currency sign and the password a label. The two time
		// values are wrapped in phrases meaning days left before expiry and valid until, so a
		// time01 of 3 shows as 还有3天过期.
		CouponBean bean=getItem(position);
		holder.txt_title.setText(bean.getTitle());
		holder.txt_money.setText("\uffe5"+bean.getMoney());
		holder.txt_psw.setText("密码："+bean.getPsw());
		holder.txt_describe.setText(bean.getDescribe());
		holder.txt_time01.setText("还有"+bean.getTime01()+"天过期");
		holder.txt_time02.setText("有效期至"+bean.getTime02());
		return view;
	}

	class Holder {
		TextView txt_title,txt_money,txt_psw,txt_describe,txt_time01,txt_time02;
	}

}

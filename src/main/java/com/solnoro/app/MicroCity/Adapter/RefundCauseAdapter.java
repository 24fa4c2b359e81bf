/*
 * Lists RefundCauseBean refund reasons in item_reason_layout rows. Each row has its text and a
 * choose icon whose drawable follows the item's flag. A new row is inflated on every call.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RefundCauseBean;

import java.util.List;

public class RefundCauseAdapter extends BaseAdapter<RefundCauseBean> {

	public RefundCauseAdapter(Context activity, List<RefundCauseBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reason_layout, null);
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.txt = (TextView) convertView.findViewById(R.id.txt);
		RefundCauseBean bean = getItem(position);
		// "0" selects the default icon and "1" the entered one. Any other flag leaves the image as
		// the layout defines it, which holds because the row is always freshly inflated.
		if (bean.getFlag().equals("0")) {
			holder.img.setImageResource(R.drawable.btn_choose_default);
		} else if (bean.getFlag().equals("1")) {
			holder.img.setImageResource(R.drawable.btn_choose_enter);
		}
		holder.txt.setText(bean.getRefund_cause());
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt;
	}

}

/*
 * Lists the red envelopes found by shaking, one row per RedCashBean, showing only the store name
 * with the envelope suffix.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RedCashBean;

import java.util.List;

/**
 * 摇一摇摇到的红包：发红包的店铺。金额要点开领取后才显示（ReceiveRedEnvelopeActivity）
 */
public class RedCashAdapter extends BaseAdapter<RedCashBean> {

	public RedCashAdapter(Context activity, List<RedCashBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only new rows are inflated; the single TextView is kept in a Holder tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_redcash, null);
			holder.txt_shop_name = (TextView) convertView.findViewById(R.id.txt_shop_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// For example, store name "A" shows as "A的红包"; a null name would show as "null的红包" through
		// string concatenation.
		holder.txt_shop_name.setText(getItem(position).getStore_name() + "的红包");
		return convertView;
	}

	class Holder {
		TextView txt_shop_name;
	}
}

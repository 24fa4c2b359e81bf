/*
 * Fills item_task_record_layout rows with RankingBean data: the member short name in the name slot
 * and the income with the 元 suffix in the time slot.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RankingBean;

import java.util.List;

public class RankingAdapter extends BaseAdapter<RankingBean> {

	public RankingAdapter(Context activity, List<RankingBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// rows are not recycled; a fresh view is inflated every time
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_record_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RankingBean bean = getItem(position);
		holder.txt_name.setText(bean.getMember_shortname());
		// The income is joined as text, so 12.5 shows as "12.5元", and a null income shows as
		// "null元".
		holder.txt_time.setText(bean.getIncome() + "元");
		return convertView;
	}

	/**
	 * Holds the views found in a freshly inflated row. It is set as the row's tag.
	 */
	class Holder {
		ImageView img;
		TextView txt_name, txt_time;
	}
}

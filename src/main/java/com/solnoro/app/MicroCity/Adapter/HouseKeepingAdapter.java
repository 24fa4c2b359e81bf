/*
 * Lists housekeeping service entries with a title, description and send time. Tapping a row opens
 * HousekeepingInfoActivity with that entry's hk_id. Row views are recycled through a Holder in the
 * view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.BmServices.HousekeepingInfoActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.HouseKeepingBean;

import java.util.List;

public class HouseKeepingAdapter extends BaseAdapter<HouseKeepingBean> {

	public HouseKeepingAdapter(Context activity, List<HouseKeepingBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_jzfw_layout, null);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt01);
			holder.txt_subtitle = (TextView) convertView
					.findViewById(R.id.txt02);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt03);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final HouseKeepingBean bean = getItem(position);
		holder.txt_title.setText(bean.getTitle());
		holder.txt_subtitle.setText(bean.getDescription());
		holder.txt_time.setText(bean.getSend_time());
		// The click listener is replaced on every bind and captures the bean now shown, so a
		// recycled row opens the entry it displays rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is started from the base adapter's mActivity rather than mContext.
				Intent intent = new Intent(mActivity,HousekeepingInfoActivity.class);
				intent.putExtra("hk_id", bean.getHk_id());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView txt_title, txt_subtitle, txt_time;
	}

}

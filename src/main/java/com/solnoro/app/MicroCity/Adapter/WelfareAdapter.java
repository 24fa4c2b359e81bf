/*
 * Lists job-benefit options, each with its name and a check image shown when the item's isCheck is
 * true; the adapter only reads that flag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;

import java.util.List;

/**
 * 招聘福利多选：名称，选中的项（bean.isCheck，由调用方点击切换）显示勾
 */
public class WelfareAdapter extends BaseAdapter<BmClassifyBean> {

	public WelfareAdapter(Context activity, List<BmClassifyBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only new rows are inflated; recycled rows reuse the Holder in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.welfare_item, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BmClassifyBean bean = getItem(position);
		holder.txt.setText(bean.getThe_name());
		// INVISIBLE rather than GONE keeps the check image's space, so the row layout does not
		// shift when the flag toggles.
		holder.img.setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class Holder {
		TextView txt;
		ImageView img;
	}
}

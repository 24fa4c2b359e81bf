package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;

import java.util.List;

/**
 * 便民服务筛选/发布弹窗的一行：分类、价格、人群等选项的名称
 */
public class BmClassifyAdapter extends BaseAdapter<BmClassifyBean> {

	public BmClassifyAdapter(Context activity, List<BmClassifyBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bm_item_layout, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txt.setText(getItem(position).getThe_name());
		return convertView;
	}

	class Holder {
		TextView txt;
	}
}

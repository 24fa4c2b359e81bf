package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsClassBean;

import java.util.List;

/**
 * 商品分类弹窗的一行：分类名称
 */
public class GoodsClassifyAdapter extends BaseAdapter<GoodsClassBean> {

	public GoodsClassifyAdapter(Context activity, List<GoodsClassBean> list) {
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
		holder.txt.setText(getItem(position).getGc_name());
		return convertView;
	}

	class Holder {
		TextView txt;
	}
}

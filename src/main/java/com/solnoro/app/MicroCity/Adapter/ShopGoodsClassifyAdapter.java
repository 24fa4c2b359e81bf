package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ShopGoodsClassBean;

import java.util.List;

/**
 * 店铺商品分类弹窗的一行：分类名称
 */
public class ShopGoodsClassifyAdapter extends BaseAdapter<ShopGoodsClassBean> {

	public ShopGoodsClassifyAdapter(Context activity, List<ShopGoodsClassBean> list) {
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
		holder.txt.setText(getItem(position).getStc_name());
		return convertView;
	}

	class Holder {
		TextView txt;
	}
}

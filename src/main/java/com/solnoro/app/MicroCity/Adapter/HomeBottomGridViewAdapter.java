/*
 * Fills the home page's bottom grid of shops, one cell per ShopBean with its label image and store
 * name, reusing recycled cells through a Holder kept in the view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ShopBean;

import java.util.List;

/**
 * 首页底部热门店铺格子：店铺图片和店名
 */
public class HomeBottomGridViewAdapter extends BaseAdapter<ShopBean> {

	public HomeBottomGridViewAdapter(Context activity, List<ShopBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The layout is inflated and the two child views are looked up only for a fresh cell; a
		// recycled cell already carries its Holder in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_bottom_gridview_item_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShopBean bean = getItem(position);
		// A recycled cell may still show an earlier shop's image, so an empty label sets the
		// default picture instead of leaving the old one in place.
		if (!StringUtils.isEmptyOrNull(bean.getStore_label())) {
			mApplication.imageLoader.displayImage(bean.getStore_label(), holder.img);
		} else {
			holder.img.setImageResource(R.drawable.defult_120);
		}
		holder.txt.setText(bean.getStore_name());
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt;
	}
}

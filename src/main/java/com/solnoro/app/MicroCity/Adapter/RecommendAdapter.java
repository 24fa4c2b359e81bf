/*
 * Binds GoodsBean items into item_succee rows showing the goods name, current price, market price
 * and distance. Rows are reused through a ViewHolder kept in the view tag. The market price is
 * drawn struck through to set it apart from the current price.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.List;

/**
 * 猜你喜欢
 *
 */
public class RecommendAdapter extends BaseAdapter<GoodsBean> {

	public RecommendAdapter(Context activity, List<GoodsBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_succee, null);
			holder.img = (ImageView) convertView.findViewById(R.id.image);
			holder.textDisAndName = (TextView) convertView.findViewById(R.id.spaceAndGoodsName);
			holder.newPricel = (TextView) convertView.findViewById(R.id.newPrice);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsBean bean = getItem(position);

		holder.textDisAndName.setText(bean.getGoods_name());
		// Both prices get the ￥ prefix, so a price of 9.9 reads "￥9.9".
		holder.newPricel.setText("￥" + bean.getGoods_price());
		holder.oldPrice.setText("￥" + bean.getGoods_marketprice());
		holder.location.setText(bean.getDistance());
		// setFlags replaces the paint's whole flag set with strike-through plus anti-alias rather
		// than adding to it. Repeating it on a reused row gives the same result each time.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView textDisAndName, newPricel, oldPrice, location;
	}

}

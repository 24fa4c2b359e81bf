/*
 * Binds GoodsBean entries to home page list rows showing an image, name, body, current and market
 * price, and sales count. Row views are recycled through a Holder kept in the view tag, so every
 * bind must overwrite the content left in each view by the previous item.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter<GoodsBean> {

	public HomeListViewAdapter(Context activity, List<GoodsBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated only when no view is passed in to reuse.
		if (null == view) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.home_list_item_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
			holder.txt_new = (TextView) view.findViewById(R.id.txt_new);
			holder.txt_old = (TextView) view.findViewById(R.id.txt_old);
			holder.txt_num = (TextView) view.findViewById(R.id.txt_num);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		GoodsBean bean = getItem(position);
		if (!StringUtils.isEmptyOrNull(bean.getGoods_image())) {
			mApplication.imageLoader.displayImage(bean.getGoods_image(),
					holder.img);
		}else{
			// Without an image URL, any previous image is cleared and a default drawable is set as the background.
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		holder.txt_title.setText(bean.getGoods_name());
		holder.txt_subtitle.setText(bean.getGoods_body());
		// Both prices get the fullwidth currency sign. The market price is struck through by
		// replacing the paint flags with strike-through plus anti-aliasing.
		holder.txt_new.setText("\uffe5" + bean.getGoods_price());
		holder.txt_old.setText("\uffe5" + bean.getGoods_marketprice());
		holder.txt_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The sales count follows the label 已售, so a count of 12 shows as 已售12.
		holder.txt_num.setText("已售" + bean.getGoods_salenum());
		return view;
	}

	class Holder {
		ImageView img;
		TextView txt_title, txt_subtitle, txt_new, txt_old, txt_num;
	}

}

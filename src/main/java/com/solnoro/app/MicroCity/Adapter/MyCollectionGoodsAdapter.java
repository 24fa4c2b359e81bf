/*
 * Binds a list of collected goods to recycled rows of goods_list_item_layout. Each row shows the
 * goods image, store name, star rating, goods name, current price and struck-through market price.
 * A string flag set with setFlag turns the selection checkbox on or off for every row, and each
 * checkbox mirrors its bean's checked state. The Set... methods only store callbacks in public
 * fields.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.List;

public class MyCollectionGoodsAdapter extends BaseAdapter<GoodsBean> {

	/**
	 * Only the value "1" shows the checkboxes; any other value, including the default "0", hides
	 * them. Rows pick up a change only when getView runs for them again.
	 */
	private String flag = "0";
	public OnItemCheckedListener mOnItemCheckedListener;
	public OnBuyClickListener mOnBuyClickListener;

	public MyCollectionGoodsAdapter(Context activity,
			List<GoodsBean> list) {
		super(activity, list);
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached in a Holder kept as the tag. Recycled rows reuse that Holder and
		// skip the lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_list_item_layout, null);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.cbox);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.txt_subtitle = (TextView) convertView
					.findViewById(R.id.txt_subtitle);
			holder.txt_zk = (TextView) convertView.findViewById(R.id.txt_zk);
			holder.txt_new = (TextView) convertView.findViewById(R.id.txt_new);
			holder.txt_old = (TextView) convertView.findViewById(R.id.txt_old);
			holder.txt_distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.btn_buy = (TextView) convertView.findViewById(R.id.btn_buy);

			// Discount and distance views are hidden once at inflation, and nothing later in this
			// adapter shows them, so recycled rows keep them hidden.
			holder.txt_zk.setVisibility(View.GONE);
			holder.txt_distance.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		GoodsBean bean = getItem(position);
		// Without an image URL the drawable is cleared and a fallback background is set, so a
		// recycled row does not keep the previous item's picture.
		if (!StringUtils.isEmptyOrNull(bean.getGoods_image())) {
			mApplication.imageLoader.displayImage(bean.getGoods_image(),
					holder.img);
		} else {
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.ico_szmg);
		}
		holder.txt_title.setText(bean.getStore_name());

		// The star value arrives as a string and must parse as a float; e.g. "4.5" sets a rating
		// of 4.5.
		holder.ratingbar.setRating(Float.parseFloat(bean
				.getEvaluation_good_star()));
		holder.txt_subtitle.setText(bean.getGoods_name());
		holder.txt_new.setText("￥" + bean.getGoods_price());
		holder.txt_old.setText("￥" + bean.getGoods_marketprice());
		// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing,
		// which marks the market price as the old price.
		holder.txt_old.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		if (flag.equals("1")) {
			holder.cbox.setVisibility(View.VISIBLE);
		} else {
			holder.cbox.setVisibility(View.GONE);
		}
		// The checked state is set on every bind, whether the box is visible or not, so a recycled
		// checkbox does not show another item's state.
		holder.cbox.setChecked(bean.isChecked());
		return convertView;
	}

	public void SetOnItemCheckedListener(OnItemCheckedListener listener) {
		mOnItemCheckedListener = listener;
	}

	public void SetOnBuyClickListener(OnBuyClickListener listener) {
		mOnBuyClickListener = listener;
	}

	public interface OnBuyClickListener {
		void DoBuy(int position);
	}

	public interface OnItemCheckedListener {
		void DoGoodsChecked(int position);
	}

	class Holder {
		CheckBox cbox;
		ImageView img;
		TextView txt_title;
		RatingBar ratingbar;
		TextView txt_subtitle;
		TextView txt_zk;
		TextView txt_new;
		TextView txt_old;
		TextView txt_distance;
		TextView btn_buy;
	}

}

/*
 * Binds GoodsBean entries to the rows of a goods list and recycles row views. A row is inflated
 * only when none is passed in, and its view references are cached in a Holder stored as the view
 * tag. Each bind rewrites every field, because a reused row still carries the previous item's
 * content.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.GoodsBean;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter<GoodsBean> {

	public GoodsListAdapter(Context activity, List<GoodsBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (null == view) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.goods_list_item_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
			holder.txt_zk = (TextView) view.findViewById(R.id.txt_zk);
			holder.txt_new = (TextView) view.findViewById(R.id.txt_new);
			holder.txt_old = (TextView) view.findViewById(R.id.txt_old);
			holder.txt_distance = (TextView) view.findViewById(R.id.txt_distance);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		GoodsBean bean = getItem(position);
		// With no image URL, the previous image is cleared and a default drawable is set as the
		// background, so a recycled row does not keep the last item's picture.
		if (!StringUtils.isEmptyOrNull(bean.getGoods_image())) {
			mApplication.imageLoader.displayImage(bean.getGoods_image(),
					holder.img);
		}else{
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		holder.txt_title.setText(bean.getGoods_name());
		holder.ratingbar.setRating(Float.valueOf(bean.getEvaluation_good_star()));
		holder.txt_subtitle.setText(bean.getGoods_body());
		// The discount label is shown with the suffix 折起 only when the bean has a non-empty
		// discount value, and hidden otherwise. Both branches set visibility, so a reused row
		// never keeps the other state.
		if(!StringUtils.isEmptyOrNull(bean.getTxt_zk())){
			holder.txt_zk.setText(bean.getTxt_zk()+"折起");
			holder.txt_zk.setVisibility(View.VISIBLE);
		}else{
			holder.txt_zk.setVisibility(View.GONE);
		}
		holder.txt_new.setText("\uffe5" + bean.getGoods_price());
		holder.txt_old.setText("\uffe5" + bean.getGoods_marketprice());
		holder.txt_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.txt_distance.setText(bean.getDistance());
		return view;
	}

	class Holder {
		ImageView img;
		TextView txt_title,txt_subtitle,txt_zk,txt_new,txt_old,txt_distance;
		RatingBar ratingbar;
	}

}

/*
 * Binds collected shops to recycled rows of seller_item_layout, showing store image, name, full
 * address, phone and credit rating. As in the goods list, a string flag toggles the selection
 * checkbox on every row, and each checkbox reflects its bean's checked state. The listener setters
 * only store callbacks in public fields.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SellerBean;

import java.util.List;

public class MyCollectionShopAdapter extends BaseAdapter<SellerBean> {

	public OnItemCheckedListener mOnItemCheckedListener;
	public OnYuYueClickListener mOnYuYueClickListener;
	private String flag = "0";

	public MyCollectionShopAdapter(Context activity,
			List<SellerBean> list) {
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
		// Views are inflated and cached only when no recycled row is given. The booking button is
		// made visible once here and stays visible on reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.seller_item_layout, null);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.cbox);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.txt_addr = (TextView) convertView.findViewById(R.id.txt_addr);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_phone);
			holder.btn_yy = (TextView) convertView.findViewById(R.id.btn_yy);
			holder.btn_yy.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SellerBean bean = getItem(position);
		// A missing image URL falls back to a default drawable, so recycled rows do not show the
		// previous shop's picture.
		if (!StringUtils.isEmptyOrNull(bean.getStore_image())) {
			mApplication.imageLoader.displayImage(bean.getStore_image(), holder.img);
		} else {
			holder.img.setImageResource(R.drawable.defult_120);
		}
		holder.txt_title.setText(bean.getStore_name());
		
		// Area info and street address are joined directly, with no separator between them.
		holder.txt_addr.setText(bean.getArea_info()
				+ bean.getStore_address());
		// An empty or null phone shows a fixed placeholder text instead of the number.
		if (!StringUtils.isEmptyOrNull(bean.getStore_tel())) {
			holder.txt_phone.setText(bean.getStore_tel());
		} else {
			holder.txt_phone.setText("暂无联系方式");
		}

		// The store credit arrives as a string and must parse as a float, e.g. "5" gives a rating
		// of 5.
		holder.ratingbar.setRating(Float.parseFloat(bean.getStore_credit()));

		// Only "1" shows the checkbox; any other value hides it on this row.
		if (flag.equals("1")) {
			holder.cbox.setVisibility(View.VISIBLE);
		} else {
			holder.cbox.setVisibility(View.GONE);
		}
		holder.cbox.setChecked(bean.isChecked());
		return convertView;
	}

	public void SetOnItemCheckedListener(OnItemCheckedListener listener) {
		mOnItemCheckedListener = listener;
	}

	public void SetOnYuYueClickListener(OnYuYueClickListener listener) {
		mOnYuYueClickListener = listener;
	}

	public interface OnYuYueClickListener {
		void DoYuYue(int position);
	}

	public interface OnItemCheckedListener {
		void DoShopChecked(int position);
	}

	class Holder {
		CheckBox cbox;
		ImageView img;
		TextView txt_title;
		RatingBar ratingbar;
		TextView txt_addr;
		TextView txt_phone;
		TextView btn_yy;
	}

}

/*
 * Binds RentalHousingBean listings into the shared item_erwp_or_zfsf_or_qzzp_layout rows with
 * image, title, message, price and send time. Rows are reused through a Holder kept in the view
 * tag.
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
import com.solnoro.app.MicroCity.entity.RentalHousingBean;

import java.util.List;

public class RentalHousingAdapter extends BaseAdapter<RentalHousingBean> {

	public RentalHousingAdapter(Context activity, List<RentalHousingBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_erwp_or_zfsf_or_qzzp_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt01);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt02);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt03);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt04);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RentalHousingBean bean = getItem(position);
		// The image is loaded only when its URL is non-empty. Otherwise the drawable is cleared
		// first, so a reused row does not keep the previous listing's picture, and the defult_120
		// background shows as the placeholder.
		if(!StringUtils.isEmptyOrNull(bean.getImg())){
			mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		}else{
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		holder.txt_title.setText(bean.getTitle());
		holder.txt_subtitle.setText(bean.getMessage());
		// Both 面议 and "0" display as 面议. Other prices get 元, so "1500" becomes "1500元". A null
		// price throws on equals.
		if (bean.getPrice().equals("面议")||bean.getPrice().equals("0")) {
			holder.txt_price.setText("面议");
		} else {
			holder.txt_price.setText(bean.getPrice() + "元");
		}
		holder.txt_time.setText(bean.getSend_time());

		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt_title, txt_subtitle, txt_price, txt_time;
	}
}

/*
 * Binds SecondHandBean items into the shared item_erwp_or_zfsf_or_qzzp_layout rows with image,
 * title, description, price and send time. Rows are reused through a Holder stored as the view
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
import com.solnoro.app.MicroCity.entity.SecondHandBean;

import java.util.List;

public class SecondHandAdapter extends BaseAdapter<SecondHandBean> {

	public SecondHandAdapter(Context activity, List<SecondHandBean> list) {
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
		SecondHandBean bean = getItem(position);
		// An empty or null image URL clears the current drawable, since a reused row would
		// otherwise still show the last item's picture. The row then falls back to the defult_120
		// background.
		if(!StringUtils.isEmptyOrNull(bean.getImg())){
			mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		}else{
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		
		holder.txt_title.setText(bean.getTitle());
		holder.txt_subtitle.setText(bean.getDescription());
		// "0" is treated like 面议, and both show 面议. A price such as "80" becomes "80元", and a null
		// price throws.
		if (bean.getPrice().equals("面议")||bean.getPrice().equals("0")) {
			holder.txt_price.setText("面议");
		} else {
			holder.txt_price.setText(bean.getPrice() + "元");
		}
		// send_time is shown in full, unlike the recruitment list, which cuts it to ten
		// characters.
		holder.txt_time.setText(bean.getSend_time());

		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt_title, txt_subtitle, txt_price, txt_time;
	}
}

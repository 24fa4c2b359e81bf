/*
 * Binds RecruitmentBean job posts into the shared item_erwp_or_zfsf_or_qzzp_layout rows. The image
 * slot is hidden. The rows show the title, area plus company, pay, and the first ten characters of
 * the send time. Rows are reused through a Holder stored as the view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RecruitmentBean;

import java.util.List;

public class RecruitmentAdapter extends BaseAdapter<RecruitmentBean> {

	public RecruitmentAdapter(Context activity, List<RecruitmentBean> list) {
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
		RecruitmentBean bean = getItem(position);
		// The image is hidden on every bind, and GONE also frees its space in the row.
		holder.img.setVisibility(View.GONE);
		holder.txt_title.setText(bean.getTitle());
		// Area and company are joined by a tab character.
		holder.txt_subtitle.setText(bean.getDetail_area() + "\t" +bean.getCompany());
		// A pay of 面议 or "0" is shown as it is. Any other value gets the 元/月 suffix, so "3000"
		// becomes "3000元/月". A null pay throws here.
		if (bean.getPay().equals("面议")||bean.getPay().equals("0")) {
			holder.txt_price.setText(bean.getPay());
		} else {
			holder.txt_price.setText(bean.getPay()+ "元/月");
		}
		// Only the first ten characters are kept. A send_time shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		holder.txt_time.setText(bean.getSend_time().substring(0, 10));

		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt_title, txt_subtitle, txt_price, txt_time;
	}
}

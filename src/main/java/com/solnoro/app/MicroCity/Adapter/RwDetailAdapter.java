/*
 * Shows RwDetailBean tasks as item_rw_detail_layout rows with an image, a type icon, the title,
 * total money, valid count and an ended or not-ended label. Both the detail button and the whole
 * row start MoneyDetailActivity with the task's id under the "id" extra. A new row is inflated on
 * every call, so views and listeners never carry over from another item.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.GetMoney.ui.MoneyDetailActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.RwDetailBean;

import java.util.List;

/**
 * 任务列表
 *
 */
public class RwDetailAdapter extends BaseAdapter<RwDetailBean> {

	public RwDetailAdapter(Context activity, List<RwDetailBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// rows are not recycled; a fresh view is inflated every time
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rw_detail_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.btn_detail = (TextView) convertView.findViewById(R.id.btn_detail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final RwDetailBean bean = getItem(position);
		mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		// Only a task type equal to 转发任务 gets the forwarding icon. Every other type gets the
		// participate icon.
		if (StringUtils.isEquals(bean.getTask_type(), "转发任务")) {
			holder.img_type.setBackgroundResource(R.drawable.ico_forwarding01);
		} else {
			holder.img_type.setBackgroundResource(R.drawable.ico_participate);
		}
		holder.txt_title.setText(bean.getThe_title());
		holder.txt_price.setText(bean.getTotal_money());
		holder.txt_num.setText(bean.getValid_num());
		// An is_over of "1" shows the ended label. Any other value reads as not ended, and a null
		// one throws.
		if (bean.getIs_over().equals("1")) {
			holder.txt_time.setText("结束时间：已结束");
		} else {
			holder.txt_time.setText("结束时间：未结束");
		}
		// bean is final, so both listeners capture this row's task and open the same screen with
		// the same id.
		holder.btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, MoneyDetailActivity.class).putExtra("id", bean.getId()));
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, MoneyDetailActivity.class).putExtra("id", bean.getId()));
			}
		});

		return convertView;
	}

	class Holder {
		ImageView img, img_type;
		TextView txt_title, txt_price, txt_num, txt_time, btn_detail;
	}

}

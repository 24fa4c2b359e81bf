/*
 * Supplies grid cells for choosing one's business at registration. Each bm_item_layout cell shows
 * a classification name, and cells are recycled through a Holder kept in the tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;

import java.util.List;

/**
 * 注册 选择自己的业务
 * 
 * 
 */
public class BmGridViewAdapter extends BaseAdapter<BmClassifyBean> {

	/**
	 * This is the same list object passed to super; getView reads rows from this reference
	 * directly instead of through getItem.
	 */
	List<BmClassifyBean> list;

	public BmGridViewAdapter(Context activity, List<BmClassifyBean> list) {
		super(activity, list);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bm_item_layout, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BmClassifyBean bean = list.get(position);
		holder.txt.setText(bean.getThe_name());
		return convertView;
	}

	class Holder {
		TextView txt;
	}
}

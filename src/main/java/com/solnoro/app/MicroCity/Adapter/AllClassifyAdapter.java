/*
 * Renders each top-level category as a row with its image, its name and a grid of its
 * sub-categories. On every bind, a new SeconedClassifyAdapter is built from the category's
 * son_list and name and set on the row's GridView.
 * MicroCityActivity.setGridViewHeightBasedOnChildren then sizes that grid.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AllClassifyBean;

import java.util.List;

/**
 * 全部分类
 * 
 * 
 */
public class AllClassifyAdapter extends BaseAdapter<AllClassifyBean> {

	public AllClassifyAdapter(Context activity, List<AllClassifyBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_all_classify_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.gridview = (GridView) view.findViewById(R.id.gridView);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		AllClassifyBean bean = getItem(position);
		// With an empty or null image the image view is cleared.
		if (!StringUtils.isEmptyOrNull(bean.getSc_img()))
			mApplication.imageLoader
					.displayImage(bean.getSc_img(), holder.img);
		else
			holder.img.setImageDrawable(null);
		holder.title.setText(bean.getSc_name());
		// The inner adapter is rebuilt every time the row is bound, so a recycled row never shows
		// the previous category's children.
		SeconedClassifyAdapter mAdapter = new SeconedClassifyAdapter(mActivity,
				bean.getSon_list(),bean.getSc_name());
		holder.gridview.setAdapter(mAdapter);
		// The grid's height is set from its children, with 4 passed as the second argument,
		// because a GridView nested in a list row does not size itself to show all of its items.
		MicroCityActivity.setGridViewHeightBasedOnChildren(holder.gridview, 4);
		return view;
	}

	class Holder {
		ImageView img;
		TextView title;
		GridView gridview;
	}
}

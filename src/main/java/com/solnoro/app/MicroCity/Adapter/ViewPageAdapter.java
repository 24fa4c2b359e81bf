package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.entity.InfoImage;

import java.util.List;

/**
 * 二手、租房等详情页顶部的图集：每页一张 ap_cover 图片
 */
public class ViewPageAdapter extends PagerAdapter {
	private final Context context;
	private final List<InfoImage> list;

	public ViewPageAdapter(Context context, List<InfoImage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		MicroBaseApplication.mApplication.imageLoader.displayImage(list.get(position).getAp_cover(), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Base for image pagers: each page is a new ImageView that the application's image loader fills
 * from the address the subclass returns for that list item. The page is added to the pager when it
 * is created and removed when it is destroyed.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.MicroBaseApplication;

import java.util.List;

/**
 * 轮播图/图集：每页一张图，子类给出每项的图片地址
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {
	protected final Context context;
	protected final List<T> list;

	public ImagePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	protected abstract String url(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so a page matches its key
		// only by identity.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		MicroBaseApplication.mApplication.imageLoader.displayImage(url(list.get(position)), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

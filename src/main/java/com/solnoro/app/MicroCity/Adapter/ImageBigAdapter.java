/*
 * Pages through a list of image URLs at full screen. Each page is a new DragImageView loaded
 * through the application image loader, added to the container and returned as its own key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. After a page's first
 * layout, its drag view is given the window size less the status bar height.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnoro.TbkjBase.BaseActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.microcity.ImageUtil.DragImageView;

import java.util.List;

/**
 * 大图浏览的适配器
 */
public class ImageBigAdapter extends PagerAdapter {

	private int window_width;
	private int window_height;

	/**
	 * Each entry is an image URL for one page, and the page count is the list size.
	 */
	private final List<String> photoList;

	public ImageBigAdapter(List<String> photoList, Context context) {
		super();

		this.photoList = photoList;
		this.context = context;

	}

	Context context;
	private ViewTreeObserver viewTreeObserver;

	@Override
	public int getCount() {
		return photoList.size();
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The background is set for every page, so the pager stays black behind letterboxed
		// images.
		container.setBackgroundColor(Color.BLACK);
		final DragImageView dragImageView = new DragImageView(context);
		// ImageView.ScaleType.FIT_XY不会保持原始比例，充满整个ImageView
		// ImageView.ScaleType.CENTER_CROP不会使图片变形，全部显示在ImageView，太长的部分自动去除
		dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The window size is read again for each page and stored in shared fields that the layout
		// listener reads later.
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();

		MicroBaseApplication.mApplication.imageLoader.displayImage(photoList.get(position), dragImageView);
		dragImageView.setmActivity(context);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener is removed once the size is set, so this runs on the page's
						// first layout only. For example, a window height of 1920 with a status
						// height of 50 gives a drag area 1870 high and the full window width wide.
						dragImageView.setScreen_H(window_height
								- BaseActivity.state_height);
						dragImageView.setScreen_W(window_width);
						// Removal asks the view for its current observer, because the one fetched
						// before addView can stop being alive once the view is attached.
						dragImageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}

				});
		container.addView(dragImageView);
		return dragImageView;// 是将加载完成的图片添加到ViewContainer
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view returned by instantiateItem, so removing it detaches that
		// page.
		container.removeView((ImageView) object);
	}

}

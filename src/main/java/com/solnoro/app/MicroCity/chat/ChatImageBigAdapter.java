/*
 * Builds one pager page per string in photoList. Strings containing an http or https prefix load
 * through the application's image loader into a DragImageView. Strings starting with "/" are
 * decoded from file at a reduced sample size, and anything else is shown as centred text. After
 * its first layout, each image view is given the screen width and the screen height minus the
 * status bar.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.BaseActivity;
import com.solnoro.TbkjBase.util.Log;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.microcity.ImageUtil.DragImageView;

import java.util.List;

public class ChatImageBigAdapter extends PagerAdapter {
	private final List<String> photoList;
	Context context;
	/**
	 * Bounds used by getImageScale: the sample size keeps doubling while either side of the image
	 * reaches its bound.
	 */
	private static int IMAGE_MAX_WIDTH = 480;
	private static int IMAGE_MAX_HEIGHT = 960;
	private int window_width;
	private int window_height;
	private int state_height;
	private ViewTreeObserver viewTreeObserver;

	public ChatImageBigAdapter(List<String> photoList, Context context) {
		this.photoList = photoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is keyed by its own view, so instantiateItem must return the same view it adds
		// to the container.
		return arg0 == arg1;
	}

	// 核心方法
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container background is set to black each time a page is built.
		container.setBackgroundColor(Color.BLACK);
		final View dragView;
		// 创建一个图片View1
		final DragImageView dragImageView = new DragImageView(context);
		final TextView text = new TextView(context);
		dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		window_width = BaseActivity.displayWidth;
		window_height = BaseActivity.displayHeight;
		dragView = dragImageView;
		text.setTextColor(context.getResources().getColor(R.color.pinkwhite));
		text.setTextSize(20);
		text.setGravity(Gravity.CENTER);

		Log.e("imgUrl", "adapter:" + photoList.get(position) + ",position:"
				+ position);
		// The URL test uses contains and runs before the "/" test, so a string holding a URL
		// anywhere counts as a remote image.
		if (photoList.get(position).contains("http://")
				|| photoList.get(position).contains("https://")) {
			text.setVisibility(View.GONE);
			Log.e("imgUrl", "http:" + photoList.get(position) + ",position:"
					+ position);
			MicroBaseApplication.mApplication.imageLoader.displayImage(photoList.get(position),
					dragImageView);
		}

		else if (photoList.get(position).startsWith("/")) {
			text.setVisibility(View.GONE);
			Log.e("imgUrl", "local:" + photoList.get(position) + ",position:"
					+ position);
			setImageSrc(dragImageView, photoList.get(position));
		} else {
			// For a text page the image view is hidden; that visibility then decides which view is
			// added and returned below.
			text.setVisibility(View.VISIBLE);
			dragImageView.setVisibility(View.GONE);
			text.setText(photoList.get(position));
		}
		dragImageView.setmActivity(context);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		// The listener runs on the first layout and then removes itself, so the screen size is set
		// once per view.
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// state_height belongs to the adapter and is shared by all pages, so it is
						// read only by a layout that still sees it as 0.
						if (state_height == 0) {
							// 获取状态栏高度
							state_height = BaseActivity.state_height;
						}
						dragImageView.setScreen_H(window_height
								- state_height);
						dragImageView.setScreen_W(window_width);
						dragImageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		if (dragImageView.getVisibility() == View.VISIBLE) {
			container.addView(dragView);
		} else {
			container.addView(text);
		}

		// Returns the same view that was added above, which isViewFromObject and destroyItem rely
		// on.
		return dragImageView.getVisibility()!=View.VISIBLE ? text:dragView;
	}

	// 销毁一个item对象
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// 设置本地图片资源方法
	private void setImageSrc(ImageView imageView, String imagePath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The file is decoded twice: once for its bounds inside getImageScale and once here at the
		// chosen sample size.
		option.inSampleSize = getImageScale(imagePath);
		Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
		imageView.setImageBitmap(bm);
	}

	/**
	 * Example: a 1200x800 file. 1200 is at least 480, so the scale goes to 2; 600 is still at
	 * least 480, so it goes to 4. At 300x200 both sides are under their bounds, so 4 is returned.
	 */
	private static int getImageScale(String imagePath) {
		int scale = 1;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		while (true) {
			if ((option.outWidth / scale >= IMAGE_MAX_WIDTH)
					|| (option.outHeight / scale >= IMAGE_MAX_HEIGHT)) {
				scale *= 2;
			} else {
				break;
			}
		}
		return scale;
	}
}

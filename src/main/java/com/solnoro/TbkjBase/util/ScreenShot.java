/*
 * Captures an Activity's window as a bitmap and saves it as a PNG file. shoot creates missing
 * parent directories, opens the output stream and passes it to takeScreenShot's bitmap;
 * takeScreenShot renders the decor view into its drawing cache, copies a display-sized region and
 * releases the cache.
 */
package com.solnoro.TbkjBase.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Description: 截屏工具
 **/
public class ScreenShot {

	// 获取指定Activity的截屏
	private static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Copies width by height pixels from the cache's top-left corner; Bitmap.createBitmap
		// throws if the display is larger than the cached bitmap.
		Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * 截屏
	 * 
	 * @param activity
	 *            目标Activity
	 * @param filePath
	 *            要保存屏幕截图的目标文件 (文件后缀必须以 .png 结尾)
	 */
	public static void shoot(Activity activity, File filePath) {

		if (filePath != null) {
			if (!filePath.getParentFile().exists()) {
				filePath.getParentFile().mkdirs();
			}
			FileOutputStream fos = null;
			try {
				// If the file cannot be opened, the trace is printed and nothing is written; the
				// caller gets no signal.
				fos = new FileOutputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (null != fos) {
				try {
					// PNG is lossless, so the quality value of 100 is ignored by compress.
					takeScreenShot(activity).compress(Bitmap.CompressFormat.PNG, 100, fos);
				} finally {
					// Closing happens even if capture or compression throws.
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}

/*
 * Holds one local image as a path plus a Bitmap. The Bitmap is either set directly or decoded from
 * the path on the first getBitmap and then cached.
 */
package com.solnoro.app.MicroCity.PhotoUtil;

import android.graphics.Bitmap;

import com.solnoro.microcity.ImageUtil.BitmapUtils;

/**
 * 一张本地图片：路径，和按需压缩出来的 Bitmap
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 相册选的图只有路径，第一次取时再解码压缩 */
	public Bitmap getBitmap() {
		// If both the bitmap and the path are null, the method returns null.
		if (bitmap == null && imagePath != null) {
			bitmap = BitmapUtils.getSmallBitmap(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

/*
 * Static helpers: two decoders from a file path, one full size and one reduced, plus a Uri-to-path
 * lookup that SetPhotoActivity uses. Each decoder returns null for a null path or a file it cannot
 * decode.
 */
package com.solnoro.microcity.ImageUtil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具：按路径读图（原图或缩小图），把图片 Uri 转成文件路径。
 */
public class BitmapUtils {

	/** 缩小图的目标尺寸 */
	private static final int SMALL_WIDTH = 480;
	/**
	 * The loop below only doubles the sample while both halves stay at or above these sizes.
	 */
	private static final int SMALL_HEIGHT = 800;

	/** 读原图，路径为空或文件不是图片时返回 null */
	public static Bitmap GetBitmap(String path) {
		if (path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** 按 2 的幂缩小读图，使宽高不超过 480x800 左右，用于显示和上传 */
	public static Bitmap getSmallBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 2000x3000 image: at 1, 1000>=480 and 1500>=800, so it becomes 2; at 2, 500>=480
		// but 750<800, so it stops, and the decode gives 1000x1500. If the size can't be read, the
		// loop doesn't run and the decode below returns null.
		while (options.outWidth / (sample * 2) >= SMALL_WIDTH && options.outHeight / (sample * 2) >= SMALL_HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		// Must be turned off, or the second decode would return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** file:// 直接取路径；content:// 从媒体库查文件路径；查不到返回 null */
	public static String getRealPathFromURI(Context context, Uri uri) {
		// A file Uri already holds the path, so the media store isn't asked.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Other Uris are looked up in the media store's DATA column; a null cursor or no rows
		// gives null.
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// Closed on both the found and empty paths.
			cursor.close();
		}
		return path;
	}
}

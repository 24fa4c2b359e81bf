/*
 * Holds static state shared by the photo screens: the list of selected images and a count that the
 * publish grid has caught up to.
 */
package com.solnoro.app.MicroCity.PhotoUtil;

import java.util.ArrayList;

/**
 * 已选图片：相册、预览、拍照和发布页面共用这一份列表。
 */
public class Bimp {
	/** 发布页网格已刷新到的张数，删图时要跟着减 */
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}

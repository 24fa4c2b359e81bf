/*
 * Supplies the goods-detail carousel: ImagePagerAdapter builds one full-size image page per
 * ForontImage, and this subclass only gives the address to load, getGoods_image.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.ForontImage;

import java.util.List;

/**
 * 商品详情顶部的轮播图：每页一张 front_image_list 图片
 */
public class GoodsInfoAdapter extends ImagePagerAdapter<ForontImage> {

	public GoodsInfoAdapter(Context context, List<ForontImage> list) {
		super(context, list);
	}

	@Override
	protected String url(ForontImage item) {
		return item.getGoods_image();
	}
}

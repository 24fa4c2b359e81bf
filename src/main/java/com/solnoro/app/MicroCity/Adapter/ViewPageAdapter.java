/*
 * Supplies the detail-page image gallery for listings: ImagePagerAdapter makes one page per
 * InfoImage, loaded from its ap_cover address.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.InfoImage;

import java.util.List;

/**
 * 二手、租房等详情页顶部的图集：每页一张 ap_cover 图片
 */
public class ViewPageAdapter extends ImagePagerAdapter<InfoImage> {

	public ViewPageAdapter(Context context, List<InfoImage> list) {
		super(context, list);
	}

	@Override
	protected String url(InfoImage item) {
		return item.getAp_cover();
	}
}

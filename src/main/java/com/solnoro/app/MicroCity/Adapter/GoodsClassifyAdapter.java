/*
 * Supplies the gc_name of each GoodsClassBean as the row text that NameListAdapter asks for
 * through name().
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.GoodsClassBean;

import java.util.List;

/**
 * 商品分类弹窗的一行：分类名称
 */
public class GoodsClassifyAdapter extends NameListAdapter<GoodsClassBean> {

	public GoodsClassifyAdapter(Context activity, List<GoodsClassBean> list) {
		super(activity, list);
	}

	@Override
	protected String name(GoodsClassBean item) {
		return item.getGc_name();
	}
}

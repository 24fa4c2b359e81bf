/*
 * Names each row of a shop's goods-category pick list by its stc_name; inflation and binding come
 * from NameListAdapter.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.ShopGoodsClassBean;

import java.util.List;

/**
 * 店铺商品分类弹窗的一行：分类名称
 */
public class ShopGoodsClassifyAdapter extends NameListAdapter<ShopGoodsClassBean> {

	public ShopGoodsClassifyAdapter(Context activity, List<ShopGoodsClassBean> list) {
		super(activity, list);
	}

	@Override
	protected String name(ShopGoodsClassBean item) {
		return item.getStc_name();
	}
}

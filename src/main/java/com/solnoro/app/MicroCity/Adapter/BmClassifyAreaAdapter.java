/*
 * Supplies the area_name of each BmClassifyAreaBean as the row text that NameListAdapter asks for
 * through name(), for area choices.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;

import java.util.List;

/**
 * 便民服务筛选/发布弹窗的一行：区域名称
 */
public class BmClassifyAreaAdapter extends NameListAdapter<BmClassifyAreaBean> {

	public BmClassifyAreaAdapter(Context activity, List<BmClassifyAreaBean> list) {
		super(activity, list);
	}

	@Override
	protected String name(BmClassifyAreaBean item) {
		return item.getArea_name();
	}
}

/*
 * Supplies the_name of each BmClassifyBean as the row text that NameListAdapter asks for through
 * name().
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.BmClassifyBean;

import java.util.List;

/**
 * 便民服务筛选/发布弹窗的一行：分类、价格、人群等选项的名称
 */
public class BmClassifyAdapter extends NameListAdapter<BmClassifyBean> {

	public BmClassifyAdapter(Context activity, List<BmClassifyBean> list) {
		super(activity, list);
	}

	@Override
	protected String name(BmClassifyBean item) {
		return item.getThe_name();
	}
}

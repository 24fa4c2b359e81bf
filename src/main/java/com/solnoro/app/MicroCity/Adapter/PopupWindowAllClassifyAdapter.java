/*
 * Names each row of the all-categories pick list by its sc_name; layout and binding come from
 * NameListAdapter.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;

import com.solnoro.app.MicroCity.entity.AllClassifyBean;

import java.util.List;

/**
 * 全部分类弹窗的一行（左列大类、右列其子类）：分类名称
 */
public class PopupWindowAllClassifyAdapter extends NameListAdapter<AllClassifyBean> {

	public PopupWindowAllClassifyAdapter(Context activity, List<AllClassifyBean> list) {
		super(activity, list);
	}

	@Override
	protected String name(AllClassifyBean item) {
		return item.getSc_name();
	}
}

/*
 * Base list adapter that holds the data list, the context, that context as an Activity when it is
 * one, and the shared application object; subclasses supply getView. The row count follows
 * list.size(), and a null list counts as zero. addAll and clear change the list in place and then
 * notify, so the view redraws.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solnoro.app.MicroCity.MicroBaseApplication;

import java.util.List;

/**
 * 列表适配器的基类：持有数据 list、上下文和应用对象，子类只写 getView。
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	/** 上下文是 Activity 时同 mContext，用来启动页面 */
	protected Activity mActivity;
	protected MicroBaseApplication mApplication;
	protected List<T> list;

	public BaseAdapter(Context context, List<T> list) {
		mContext = context;
		mActivity = context instanceof Activity ? (Activity) context : null;
		mApplication = MicroBaseApplication.mApplication;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount, this needs a non-null list and a valid position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 追加一页数据并刷新 */
	public void addAll(List<T> more) {
		list.addAll(more);
		notifyDataSetChanged();
	}

	/** 清空数据并刷新 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/** 提示一行文字 */
	public void showText(String txt) {
		Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
	}
}

// Stand-in for the pull-to-refresh library's list: wraps a real ListView whose first row (position 0) is the
// refresh header, so item clicks arrive one ahead of the adapter, as the callers expect.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	public void setAdapter(ListAdapter adapter) { getRefreshableView().setAdapter(adapter); }

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	// The empty view shows in this frame while the adapter is empty.
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) addInFrame(emptyView);
		getRefreshableView().setEmptyView(emptyView);
	}
}

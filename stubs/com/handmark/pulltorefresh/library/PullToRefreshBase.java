// Stand-in for the pull-to-refresh library (no registry serves it): a FrameLayout that wraps the real
// refreshable view (children a layout gives it go into that view). A run or test drives a pull with
// pullDown() / pullUp(); setRefreshing() is a pull-down. A pull runs the listener (OnRefreshListener.onRefresh,
// or OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh) if the Mode allows that direction and no
// refresh is running; isRefreshing() stays true until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public enum Mode { PULL_DOWN_TO_REFRESH, BOTH }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context);
		addInFrame(refreshableView);
	}

	protected abstract T createRefreshableView(Context context);

	protected void addInFrame(View view) {
		super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// Children from the layout belong to the wrapped view.
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView == null) super.addView(child, index, params);
		else ((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() { return refreshableView; }

	public void setMode(Mode mode) { this.mode = mode; }

	public void setOnRefreshListener(OnRefreshListener<T> listener) { this.listener = listener; }

	public void setOnRefreshListener(OnRefreshListener2<T> listener) { this.listener2 = listener; }

	public boolean isRefreshing() { return refreshing; }

	public void onRefreshComplete() { refreshing = false; }

	public void setRefreshing() { pullDown(); }

	public void pullDown() { pull(true); }

	public void pullUp() {
		if (mode == Mode.BOTH) pull(false);
	}

	private void pull(boolean down) {
		if (refreshing) return;
		refreshing = true;
		if (listener != null) listener.onRefresh(this);
		else if (listener2 != null && down) listener2.onPullDownToRefresh(this);
		else if (listener2 != null) listener2.onPullUpToRefresh(this);
	}
}

package com.solnoro.TbkjBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Message list: pulling down at the top asks the listener for older messages (onRefresh), pulling
 * up at the bottom asks for more (onLoadMore) when that is enabled. The listener ends a refresh
 * with stopRefresh.
 */
public class MsgListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE_DP = 50;

	private IXListViewListener mListener;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing, mDownAtTop, mDownAtBottom;
	private float mDownY = -1;

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	// dispatchTouchEvent sees the whole gesture, also when a row took the down event
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDownAtTop = atTop();
			mDownAtBottom = atBottom();
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && mListener != null) {
				float dy = ev.getY() - mDownY;
				float min = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
				if (dy > min && mDownAtTop && atTop() && !mRefreshing) {
					mRefreshing = true;
					mListener.onRefresh();
				} else if (-dy > min && mPullLoadEnable && mDownAtBottom && atBottom()) {
					mListener.onLoadMore();
				}
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}
}

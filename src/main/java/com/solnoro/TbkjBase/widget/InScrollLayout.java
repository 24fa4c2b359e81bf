/*
 * Lays its children out side by side, each exactly the layout's size, and scrolls the whole view
 * so one child fills it at a time. onInterceptTouchEvent decides whether a gesture is a horizontal
 * drag, and onTouchEvent then follows the finger. On release it picks a page by fling speed, or
 * else by which page covers the centre. snapToScreen starts a Scroller animation toward that page
 * and computeScroll applies each frame. mCurScreen is the page index that layout, touch and
 * snapping share, and the listener hears each change.
 */
package com.solnoro.TbkjBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side: each child fills the layout, one shows at a time. A horizontal swipe (when
 * scrollable) or snapToScreen moves to another page; the listener hears the new page index.
 */
public class InScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		void OnViewChange(int whichScreen);
	}

	/**
	 * Fling speed in pixels per second, since computeCurrentVelocity(1000) is used; above it a
	 * release moves exactly one page whatever the scroll position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastX, mDownX, mDownY;
	private boolean mDragging;
	private boolean mScrollable = true;
	private OnViewChangeListener mListener;

	public InScrollLayout(Context context) {
		this(context, null);
	}

	public InScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	/** false: pages change only through snapToScreen */
	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured again at the layout's own measured size with EXACTLY, so each
		// page matches the layout.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0, width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at i * width; for example, width 1080 puts page 2 at left 2160.
			getChildAt(i).layout(left, 0, left + width, b - t);
			left += width;
		}
		// Skipped while an animation runs so a relayout does not cut it short; otherwise the
		// scroll is set back to the current page, which keeps it aligned after a width change.
		if (mScroller.isFinished())
			scrollTo(mCurScreen * width, 0);
	}

	/** 切换到第 whichScreen 页 */
	public void snapToScreen(int whichScreen) {
		// Clamps to a valid page, so -1 becomes 0; with no children the result is 0 because max is
		// applied last.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		if (dx != 0) {
			// The duration is twice the distance in ms, capped at 500: 100 px takes 200 ms, and a
			// full 1080 px page takes 500 ms.
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
			invalidate();
		}
		// The listener fires only when the index changes, not when the scroll just settles back on
		// the same page.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mListener != null)
				mListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mScrollable)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// A touch that lands during an animation is taken at once as a drag, so the user can
			// catch the moving pages.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
			// Only a mostly horizontal move beyond the touch slop takes the gesture from the
			// children; vertical moves stay with them.
			if (dx > mTouchSlop && dx > dy)
				mDragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mScrollable)
			return false;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			// The scroll moves opposite to the finger and is clamped to 0 through the last page's
			// start, so it never scrolls past either end.
			int to = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - x));
			scrollTo(to, 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float vx = mVelocityTracker.getXVelocity();
			// A rightward fling goes back a page and a leftward one goes forward. Otherwise the
			// position is rounded: scrollX 600 on width 1080 gives (600 + 540) / 1080 = 1, so page
			// 1.
			if (vx > SNAP_VELOCITY && mCurScreen > 0)
				snapToScreen(mCurScreen - 1);
			else if (vx < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1)
				snapToScreen(mCurScreen + 1);
			else if (getWidth() > 0)
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			// The tracker is released at the end of each gesture; the next event gets a new one
			// from obtain().
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}

/*
 * Lets each row's front view be dragged left over its back view and then snap either open, shifted
 * by the list width minus mOffsetLeft, or shut. A gesture starts in onDown, which finds the
 * touched row and its front view. startSwipe turns a mostly horizontal move into a swipe and
 * cancels the list's own handling of the gesture. onTouchEvent then moves the front and, on
 * release, animates it open or closed. mOpenedFront and mOpenedPosition record the single open
 * row, and they are cleared when that row closes, is recycled, or the data or adapter changes.
 */
package com.solnoro.TbkjBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnoro.TbkjBase.R;

/**
 * ListView whose rows hold a back view under a front view (ids from swipeFrontView/swipeBackView,
 * else "front"/"back"). Swiping a row to the left slides its front away and reveals the back,
 * leaving offsetLeft pixels of the front on screen; one row is open at a time. Taps and swipes are
 * reported to the SwipeListViewListener.
 */
public class SwipeListView extends ListView {
	private static final int SWIPE_ACTION_REVEAL = 0;

	private int mFrontId, mBackId;
	private float mOffsetLeft;
	/**
	 * Length in ms of the open and close animations; the swipeAnimationTime attribute replaces the
	 * 200 default.
	 */
	private long mAnimationTime = 200;
	private final int mTouchSlop;
	private SwipeListViewListener mListener;

	private float mDownX, mDownY, mStartTranslation;
	private int mDownPosition = INVALID_POSITION;
	private View mDownFront;
	private boolean mSwiping;
	/**
	 * Set and cleared together with mOpenedFront.
	 */
	private int mOpenedPosition = INVALID_POSITION;
	private View mOpenedFront;

	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Positions can shift when the data changes, so the record of the open row is dropped.
			mOpenedPosition = INVALID_POSITION;
			mOpenedFront = null;
			if (mListener != null)
				mListener.onListChanged();
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		mFrontId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		mBackId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
		mOffsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		mAnimationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime, (int) mAnimationTime);
		a.recycle();
		if (mFrontId == 0)
			mFrontId = getResources().getIdentifier("front", "id", context.getPackageName());
		if (mBackId == 0)
			mBackId = getResources().getIdentifier("back", "id", context.getPackageName());

		// 点击: 无打开的行时点前景; 点已打开行露出的背景; 其他点击先关闭打开的行
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mDownX comes from the latest onDown, so on the open row a tap at or right of
				// mOffsetLeft lands on the exposed back and counts as a back click.
				if (mOpenedPosition == INVALID_POSITION) {
					if (mListener != null)
						mListener.onClickFrontView(position);
				} else if (position == mOpenedPosition && mDownX >= mOffsetLeft
						&& view.findViewById(mBackId) != null) {
					if (mListener != null)
						mListener.onClickBackView(position);
				} else {
					closeOpenedItems();
				}
			}
		});
		// 被回收的行回到关闭状态
		setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				View front = view.findViewById(mFrontId);
				if (front != null) {
					// The animation is cancelled first so that a running one cannot move the
					// reused row again afterwards.
					front.animate().cancel();
					front.setTranslationX(0);
					// A recycled open row no longer counts as open, so its record is cleared
					// without an onClosed call.
					if (front == mOpenedFront) {
						mOpenedFront = null;
						mOpenedPosition = INVALID_POSITION;
					}
				}
			}
		});
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		mListener = listener;
	}

	/** 打开的行露出背景后前景留在屏幕上的宽度 */
	public void setOffsetLeft(float offsetLeft) {
		mOffsetLeft = offsetLeft;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current data resets
		// the open row.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		mOpenedPosition = INVALID_POSITION;
		mOpenedFront = null;
		super.setAdapter(adapter);
	}

	/** 关闭打开的行 */
	public void closeOpenedItems() {
		if (mOpenedFront == null)
			return;
		int position = mOpenedPosition;
		// The position is saved first because the listener is told only after the fields are
		// cleared; the animation keeps playing while the state already reads closed.
		mOpenedFront.animate().translationX(0).setDuration(mAnimationTime);
		mOpenedFront = null;
		mOpenedPosition = INVALID_POSITION;
		if (mListener != null)
			mListener.onClosed(position, false);
	}

	private float openDistance() {
		// For example, width 1080 and offset 300 give 780 px of travel; the result is never
		// negative.
		return Math.max(0, getWidth() - mOffsetLeft);
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		// pointToPosition gives an adapter position, and subtracting the first visible position
		// turns it into a child index: position 12 with 10 first visible is child 2.
		mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
		View row = mDownPosition == INVALID_POSITION ? null
				: getChildAt(mDownPosition - getFirstVisiblePosition());
		mDownFront = row == null ? null : row.findViewById(mFrontId);
	}

	/** true when this move starts a horizontal swipe of the touched row */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
		// A vertical move beyond the slop means the list is scrolling, so any open row closes and
		// no swipe starts on this move.
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			closeOpenedItems(); // 列表滚动时关闭打开的行
			return false;
		}
		if (mDownFront == null || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy))
			return false;
		// Swiping a different row closes the open one first, so at most one row is open.
		if (mOpenedFront != null && mOpenedFront != mDownFront)
			closeOpenedItems();
		mSwiping = true;
		// The drag is measured from the front's current offset, so dragging a row that is already
		// open starts from -openDistance().
		mStartTranslation = mDownFront.getTranslationX();
		if (mListener != null) {
			if (mDownFront == mOpenedFront)
				mListener.onStartClose(mDownPosition, dx > 0);
			else
				mListener.onStartOpen(mDownPosition, SWIPE_ACTION_REVEAL, dx > 0);
		}
		// 列表自己的点击/滚动作废
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// The list is sent a cancel so a pending click or scroll does not fire for this gesture,
		// and the parent is asked not to intercept so the swipe keeps getting events.
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The down is recorded here as well as in onTouchEvent because a row child may consume it.
		// A true return on a move takes the rest of the gesture for onTouchEvent.
		if (action == MotionEvent.ACTION_DOWN)
			onDown(ev);
		else if (action == MotionEvent.ACTION_MOVE && !mSwiping && startSwipe(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			onDown(ev);
		else if (action == MotionEvent.ACTION_MOVE && !mSwiping)
			startSwipe(ev);
		if (!mSwiping)
			return super.onTouchEvent(ev);

		// The offset is clamped to the range -openDistance() to 0, so the front only travels left.
		// With a distance of 780, a finger move of -500 gives -500 and -900 gives -780.
		float t = Math.max(-openDistance(), Math.min(0, mStartTranslation + ev.getX() - mDownX));
		if (action == MotionEvent.ACTION_MOVE) {
			mDownFront.setTranslationX(t);
			if (mListener != null)
				mListener.onMove(mDownPosition, t);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mSwiping = false;
			// Opens only on UP past halfway: -500 of 780 is below -390 and opens, while -300
			// closes. A CANCEL always closes.
			boolean open = action == MotionEvent.ACTION_UP && t < -openDistance() / 2;
			mDownFront.animate().translationX(open ? -openDistance() : 0).setDuration(mAnimationTime);
			if (open) {
				mOpenedFront = mDownFront;
				mOpenedPosition = mDownPosition;
				if (mListener != null)
					mListener.onOpened(mDownPosition, false);
			} else {
				// Closing the row that was open clears the record; onClosed is still reported when
				// a row that was never open springs back.
				if (mOpenedFront == mDownFront) {
					mOpenedFront = null;
					mOpenedPosition = INVALID_POSITION;
				}
				if (mListener != null)
					mListener.onClosed(mDownPosition, false);
			}
		}
		return true;
	}
}

/*
 * An ImageView that zooms with two fingers and pans with one by changing its own scale and
 * translation. startDist marks the touch mode: 0 for one-finger drag, above 0 for a pinch, -1
 * after one of two fingers lifts, which blocks dragging until the next first touch. After every
 * move the translation is clamped so the scaled image cannot move past the screen. While zoomed,
 * the parent is told not to steal the touch stream.
 */
package com.solnoro.microcity.ImageUtil;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的大图：两指捏合缩放（1 到 4 倍），放大后单指拖动，图片边缘不离开屏幕。
 * 放大时不让外层 ViewPager 抢走滑动。
 */
public class DragImageView extends ImageView {
	/**
	 * The lower limit is 1, so the image never shrinks below its laid-out size.
	 */
	private static final float MAX_SCALE = 4f;
	private Context mActivity;
	/**
	 * Left at 0 when never set; moveBy then falls back to the view's own size.
	 */
	private int screen_W, screen_H;
	private float lastX, lastY;
	/** 两指开始时的屏幕距离和当时的倍数，0 表示不在缩放 */
	private float startDist, startScale;

	public DragImageView(Context context) {
		super(context);
	}

	public void setmActivity(Context mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture always starts in drag mode, clearing any -1 left over.
			startDist = 0;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pinch is measured against the spacing and scale at this moment, not the previous
			// move.
			startDist = spacing(event);
			startScale = getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: fingers start 200 px apart at scale 1 and move to 400 px, giving 1 * 400 /
			// 200 = 2; 600 px would give 3, and anything past 4 is clamped to 4.
			if (startDist > 0 && event.getPointerCount() > 1) {
				float scale = startScale * spacing(event) / startDist;
				scale = Math.max(1f, Math.min(MAX_SCALE, scale));
				setScaleX(scale);
				setScaleY(scale);
				// Zero shift re-clamps the current translation to the new limits, so zooming out
				// pulls the image back into bounds.
				moveBy(0, 0);
			} else if (startDist == 0) {
				moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
			}
			// Updated for every move, so the next drag step only adds the change since this event.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// 松开一指后要等重新按下才能拖动，免得图片跳动
			startDist = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : -1;
			break;
		}
		// Checked after every event, so the parent gets its swipes back once scale returns to 1.
		getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
		return true;
	}

	/** 平移后夹在放大多出来的范围内，1 倍时回到原位 */
	private void moveBy(float dx, float dy) {
		// Example: width 1080, scale 2, screen 1080 gives (2160 - 1080) / 2 = 540 px of shift each
		// way; at scale 1 the limit is 0, which centres the image.
		float maxX = Math.max(0, (getWidth() * getScaleX() - (screen_W > 0 ? screen_W : getWidth())) / 2);
		float maxY = Math.max(0, (getHeight() * getScaleY() - (screen_H > 0 ? screen_H : getHeight())) / 2);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	/** 前两指在屏幕上的距离（事件坐标已按当前倍数缩小，乘回来） */
	private float spacing(MotionEvent event) {
		// Uses the first two pointers only; extra fingers are ignored.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y) * getScaleX();
	}
}

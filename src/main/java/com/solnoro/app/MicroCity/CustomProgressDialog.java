/*
 * Shows a modal loading dialog whose image runs a frame animation while the dialog is visible. The
 * animation resource passed to the constructor becomes the image's background, show starts it and
 * dismiss stops it.
 */
package com.solnoro.app.MicroCity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载中对话框：帧动画图片加一行文字，例如 new CustomProgressDialog(this, "正在请求...", R.anim.frame).show()。
 */
public class CustomProgressDialog extends Dialog {

	private ImageView mLoadingIv;

	public CustomProgressDialog(Context context, String msg, int animId) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.progress_dialog);
		((TextView) findViewById(R.id.loadingTv)).setText(msg);
		mLoadingIv = (ImageView) findViewById(R.id.loadingIv);
		mLoadingIv.setBackgroundResource(animId);
	}

	@Override
	public void show() {
		// The animation starts only after the window is shown, so the image is already attached
		// when the frames begin.
		super.show();
		Drawable anim = mLoadingIv.getBackground();
		// Only an AnimationDrawable background is animated; any other drawable resource is shown
		// as a still image.
		if (anim instanceof AnimationDrawable) {
			((AnimationDrawable) anim).start();
		}
	}

	@Override
	public void dismiss() {
		Drawable anim = mLoadingIv.getBackground();
		if (anim instanceof AnimationDrawable) {
			((AnimationDrawable) anim).stop();
		}
		super.dismiss();
	}
}

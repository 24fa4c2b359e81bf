/*
 * Draws the image as a circle centred in the view, scaled so its shorter side fills the circle,
 * with up to two rings of equal thickness around it. A drawable that is not a BitmapDrawable
 * holding a bitmap is first rendered into a new bitmap at its intrinsic size. The circle's radius
 * is half the smaller view side. One thickness is taken off that radius for each ring whose colour
 * is set, so the rings and the image share that space.
 */
package com.solnoro.TbkjBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnoro.TbkjBase.R;

/**
 * 圆形ImageView: draws its picture cropped to a circle, with an optional inner and outer ring
 * (attributes border_thickness, border_inside_color, border_outside_color).
 */
public class RoundImageView extends ImageView {
	private int mBorderThickness = 0;
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;
	/**
	 * Shared by the image fill and the ring strokes; onDraw resets its shader and style between
	 * the two uses.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Nothing is drawn without a drawable or with a zero size. The zero-intrinsic test also
		// keeps the scale below from dividing by zero.
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)
			return;
		Bitmap bmp;
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			bmp = ((BitmapDrawable) d).getBitmap();
		} else {
			int bw = Math.max(d.getIntrinsicWidth(), 1), bh = Math.max(d.getIntrinsicHeight(), 1);
			bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			d.setBounds(0, 0, bw, bh);
			d.draw(c);
		}
		float cx = w / 2f, cy = h / 2f;
		float radius = Math.min(w, h) / 2f;
		// A colour of 0 turns that ring off. For example, radius 50 with thickness 4 and both
		// colours set gives an image radius of 42.
		int rings = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		float imgRadius = radius - rings * mBorderThickness;

		// 图片按中心裁剪填满圆
		float scale = 2 * imgRadius / Math.min(bmp.getWidth(), bmp.getHeight());
		// The scale makes the bitmap's shorter side equal the diameter: a 200x300 bitmap with
		// image radius 42 gives scale 0.42. The translation then centres the scaled bitmap on (cx,
		// cy).
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate(cx - bmp.getWidth() * scale / 2, cy - bmp.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imgRadius, mPaint);
		// Cleared so the ring strokes below use their plain colour and not the bitmap.
		mPaint.setShader(null);

		// 内圈紧贴图片, 外圈在最外
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
		// A stroke is centred on its radius, so placing it half a thickness out puts the inner
		// ring just outside the image; the outer ring then sits one thickness further out.
		float r = imgRadius + mBorderThickness / 2f;
		if (mBorderInsideColor != 0 && mBorderThickness > 0) {
			mPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, r, mPaint);
			r += mBorderThickness;
		}
		if (mBorderOutsideColor != 0 && mBorderThickness > 0) {
			mPaint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, r, mPaint);
		}
	}
}

package com.synolix.drivetrain.coach.widget.circular;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap filling the view (centre crop) under a clip frame, the largest centred square of
 * the view; clip() returns the part of the bitmap inside that frame.
 */
public class ClipImageView extends ImageView {

	private final Paint mFramePaint = new Paint();
	private Bitmap mBitmap;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
	}

	private RectF frame() {
		float side = Math.min(getWidth(), getHeight());
		return new RectF((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2,
				(getHeight() + side) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(frame(), mFramePaint);
	}

	public Bitmap clip() {
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		RectF frame = frame();
		Matrix toBitmap = new Matrix();
		Rect src;
		if (!frame.isEmpty() && getImageMatrix().invert(toBitmap)) {
			// view -> drawable -> bitmap pixels (the drawable may be density-scaled)
			toBitmap.postScale((float) w / getDrawable().getIntrinsicWidth(),
					(float) h / getDrawable().getIntrinsicHeight());
			toBitmap.mapRect(frame);
			src = new Rect();
			frame.round(src);
			src.intersect(0, 0, w, h);
		} else {
			// not laid out yet: the largest centred square of the bitmap
			int side = Math.min(w, h);
			src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		}
		return Bitmap.createBitmap(mBitmap, src.left, src.top, src.width(), src.height());
	}
}

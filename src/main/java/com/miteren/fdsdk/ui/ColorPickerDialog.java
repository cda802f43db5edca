/*
 * Shows a color wheel picker dialog. A ring painted with a sweep gradient surrounds a filled
 * circle that shows the current color. Touching or dragging on the ring sets the circle's color by
 * interpolating the same color stops at the touch angle. Pressing the circle draws a halo, and
 * releasing inside it reports the color to a wrapped listener, which forwards the color and
 * dismisses the dialog. The view is built only in onCreate, from the listener and start color kept
 * by the constructor.
 */
package com.miteren.fdsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	private static class ColorPickerView extends View {
		private final Paint mPaint;
		private final Paint mCenterPaint;
		private final int[] mColors;
		private final OnColorChangedListener mListener;

		ColorPickerView(final Context c, final OnColorChangedListener listener, final int color) {
			super(c);
			this.mListener = listener;
			// Red at both ends closes the wheel without a seam, and interpColor walks this same
			// array, so the picked color matches the ring.
			this.mColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
					0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
			// The gradient is centered at the origin, which onDraw moves to the view center.
			Shader s = new SweepGradient(0, 0, this.mColors, null);

			this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.mPaint.setShader(s);
			this.mPaint.setStyle(Paint.Style.STROKE);
			this.mPaint.setStrokeWidth(32);

			this.mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.mCenterPaint.setColor(color);
			this.mCenterPaint.setStrokeWidth(5);
		}

		/**
		 * True while a gesture that began inside the center circle is in progress; during such a
		 * gesture, drags do not pick colors.
		 */
		private boolean mTrackingCenter;
		private boolean mHighlightCenter;

		@Override
		protected void onDraw(Canvas canvas) {
			// The ring radius keeps half of the 32-pixel stroke inside the 100-pixel half-width:
			// 100 - 16 = 84, so the stroke spans radius 68 to 100 and fits the 200 by 200 view.
			final float r = CENTER_X - this.mPaint.getStrokeWidth() * 0.5f;

			canvas.translate(CENTER_X, CENTER_X);

			canvas.drawOval(new RectF(-r, -r, r, r), this.mPaint);
			canvas.drawCircle(0, 0, CENTER_RADIUS, this.mCenterPaint);

			// setAlpha changes the paint color's alpha, so the color is saved here and restored
			// after the halo is drawn, together with the fill style.
			if (this.mTrackingCenter) {
				final int color = this.mCenterPaint.getColor();
				this.mCenterPaint.setStyle(Paint.Style.STROKE);

				if (this.mHighlightCenter) {
					this.mCenterPaint.setAlpha(0xFF);
				} else {
					this.mCenterPaint.setAlpha(0x80);
				}
				canvas.drawCircle(0, 0, CENTER_RADIUS
						+ this.mCenterPaint.getStrokeWidth(), this.mCenterPaint);

				this.mCenterPaint.setStyle(Paint.Style.FILL);
				this.mCenterPaint.setColor(color);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(CENTER_X * 2, CENTER_Y * 2);
		}

		private static final int CENTER_X = 100;
		private static final int CENTER_Y = 100;
		private static final int CENTER_RADIUS = 32;

		private int floatToByte(final float x) {
			return java.lang.Math.round(x);
		}

		private int pinToByte(int n) {
			if (n < 0) {
				n = 0;
			} else if (n > 255) {
				n = 255;
			}
			return n;
		}

		/**
		 * Linear interpolation rounded to an int, e.g. s=255, d=0, p=0.5 gives 255 + round(-127.5)
		 * = 255 - 127 = 128.
		 */
		private int ave(final int s, final int d, final float p) {
			return s + java.lang.Math.round(p * (d - s));
		}

		/**
		 * Maps unit onto the six segments between the seven stops and blends the two neighboring
		 * colors channel by channel. Example: unit 0.25 gives p = 1.5, so i = 1 with fraction 0.5,
		 * and blending 0xFFFF00FF with 0xFF0000FF gives 0xFF8000FF. Values at or beyond 0 and 1
		 * are clamped first, so i + 1 stays inside the array.
		 */
		private int interpColor(final int colors[], float unit) {
			if (unit <= 0) {
				return colors[0];
			}
			if (unit >= 1) {
				return colors[colors.length - 1];
			}

			float p = unit * (colors.length - 1);
			final int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			final int c0 = colors[i];
			final int c1 = colors[i + 1];
			final int a = this.ave(Color.alpha(c0), Color.alpha(c1), p);
			final int r = this.ave(Color.red(c0), Color.red(c1), p);
			final int g = this.ave(Color.green(c0), Color.green(c1), p);
			final int b = this.ave(Color.blue(c0), Color.blue(c1), p);

			return Color.argb(a, r, g, b);
		}

		private int rotateColor(final int color, final float rad) {
			final float deg = rad * 180 / 3.1415927f;
			final int r = Color.red(color);
			final int g = Color.green(color);
			final int b = Color.blue(color);

			final ColorMatrix colorMatrix = new ColorMatrix();
			final ColorMatrix tmp = new ColorMatrix();

			colorMatrix.setRGB2YUV();
			tmp.setRotate(0, deg);
			colorMatrix.postConcat(tmp);
			tmp.setYUV2RGB();
			colorMatrix.postConcat(tmp);

			final float[] a = colorMatrix.getArray();

			final int ir = this.floatToByte(a[0] * r + a[1] * g + a[2] * b);
			final int ig = this.floatToByte(a[5] * r + a[6] * g + a[7] * b);
			final int ib = this.floatToByte(a[10] * r + a[11] * g + a[12] * b);

			return Color.argb(Color.alpha(color), this.pinToByte(ir),
					this.pinToByte(ig), this.pinToByte(ib));
		}

		private static final float PI = 3.1415925f;

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			final float x = event.getX() - CENTER_X;
			final float y = event.getY() - CENTER_Y;
			final boolean inCenter = java.lang.Math.sqrt(x * x + y * y) <= CENTER_RADIUS;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down outside the center has no break and falls through to the move case, so
				// the first touch on the ring already picks a color.
				this.mTrackingCenter = inCenter;
				if (inCenter) {
					this.mHighlightCenter = true;
					this.invalidate();
					break;
				}
			case MotionEvent.ACTION_MOVE:
				if (this.mTrackingCenter) {
					// Redraws only when the finger crosses the circle's edge, switching the halo
					// between full and half alpha.
					if (this.mHighlightCenter != inCenter) {
						this.mHighlightCenter = inCenter;
						this.invalidate();
					}
				} else {
					// Screen y points down, so the angle grows clockwise; a touch straight below
					// the center gives PI/2, which is a unit of about 0.25.
					float angle = (float) java.lang.Math.atan2(y, x);
					// need to turn angle [-PI ... PI] into unit [0....1]
					float unit = angle / (2 * PI);
					if (unit < 0) {
						unit += 1;
					}
					this.mCenterPaint.setColor(this.interpColor(this.mColors, unit));
					this.invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// The color is reported only when a center gesture ends inside the circle;
				// releasing elsewhere just removes the halo.
				if (this.mTrackingCenter) {
					if (inCenter) {
						this.mListener.colorChanged(this.mCenterPaint.getColor());
					}
					this.mTrackingCenter = false; // so we draw w/o halo
					this.invalidate();
				}
				break;
			}
			return true;
		}
	}

	public ColorPickerDialog(final Context context,
			final OnColorChangedListener listener, final int initialColor) {
		super(context);

		this.mListener = listener;
		this.mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wraps the caller's listener so that a pick also closes the dialog.
		final OnColorChangedListener l = new OnColorChangedListener() {
			@Override
			public void colorChanged(final int color) {
				ColorPickerDialog.this.mListener.colorChanged(color);
				ColorPickerDialog.this.dismiss();
			}
		};

		final LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(10, 10, 10, 10);

		// The picker starts with the color given to the constructor as its center color.
		layout.addView(new ColorPickerView(this.getContext(), l,
				this.mInitialColor), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setContentView(layout);
		this.setTitle("Pick a Color");
	}
}

// Stands in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve
// in this API: an image view with a crop frame, written from ImageCroppingActivity's use. The
// image is fitted into the view; the frame is dragged by a corner handle to resize it or from
// inside to move it, and getCroppedBitmap() cuts the frame's part out of the image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * This stub has only two modes, while the library also has fixed-ratio, square, custom and
     * circle modes.
     */
    public enum CropMode { FREE, FIT_IMAGE }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    /** The frame in the image's own pixels. */
    private final RectF frame = new RectF();
    private final Matrix imageToView = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int overlayColor = 0xAA1C1C1C, frameColor = Color.WHITE, handleColor = Color.WHITE, guideColor = 0xAAFFFFFF;
    private int dragCorner = -1;
    private boolean dragFrame;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    /** FREE starts with a frame over the middle 80% of the image, FIT_IMAGE frames all of it. */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    /** The part of the image inside the frame, or null without an image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int width = Math.max(1, Math.min(Math.round(frame.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (cropMode == CropMode.FIT_IMAGE) {
            frame.set(0, 0, w, h);
        } else {
            frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        }
        invalidate();
    }

    private void updateMatrix() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageToView.setScale(scale, scale);
        imageToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(imageToView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            super.onDraw(canvas);
            return;
        }
        updateMatrix();
        super.onDraw(canvas);
        RectF f = new RectF();
        imageToView.mapRect(f, frame);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(guideColor);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(f.left + f.width() * i / 3, f.top, f.left + f.width() * i / 3, f.bottom, paint);
            canvas.drawLine(f.left, f.top + f.height() * i / 3, f.right, f.top + f.height() * i / 3, paint);
        }
        paint.setStrokeWidth(3);
        paint.setColor(frameColor);
        canvas.drawRect(f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        for (float[] c : corners(f)) {
            canvas.drawCircle(c[0], c[1], handleRadius(), paint);
        }
    }

    private float handleRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    private static float[][] corners(RectF r) {
        return new float[][]{{r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] p = {event.getX(), event.getY()};
        viewToImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = handleRadius() * 2 / imageToView.mapRadius(1f);
                dragCorner = -1;
                float[][] c = corners(frame);
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(p[0] - c[i][0], p[1] - c[i][1]) <= reach) {
                        dragCorner = i;
                    }
                }
                dragFrame = dragCorner < 0 && frame.contains(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                if (dragCorner >= 0) {
                    // A corner drag can shrink the frame to one image pixel here, while the
                    // library keeps a minimum frame size set in dp.
                    if (dragCorner % 2 == 0) frame.left = Math.min(x, frame.right - 1); else frame.right = Math.max(x, frame.left + 1);
                    if (dragCorner < 2) frame.top = Math.min(y, frame.bottom - 1); else frame.bottom = Math.max(y, frame.top + 1);
                } else if (dragFrame) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, p[0] - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, p[1] - lastY));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
                dragFrame = false;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}

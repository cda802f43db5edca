/*
 * Feeds every touch to a ScaleGestureDetector before GridView sees it; the detector's callbacks
 * multiply one running scale per gesture, and when the gesture ends its direction picks onPinchOut
 * or onPinchIn on the listener set through setResizableGridViewListener.
 */
package com.miteren.photowalllibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.GridView;

/**
 * A GridView that reports a two-finger pinch to its listener: fingers moving apart are a pinch
 * out, fingers moving together a pinch in. Ordinary scrolling and taps work as in a GridView.
 */
public class ResizableGridView extends GridView {

    public interface ResizableGridViewListener {
        void onPinchIn();

        void onPinchOut();
    }

    private ResizableGridViewListener listener;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ResizableGridView(Context context) {
        this(context, null);
    }

    public ResizableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    /**
     * The two shorter constructors land here with gridViewStyle as the default style, so code and
     * XML inflation both get GridView's look.
     */
    public ResizableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors compound: 1.1 then 1.2 gives 1.32, above 1, so the end reports a pinch
                // out; 0.9 then 0.8 gives 0.72, a pinch in.
                scale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // A gesture that ends at exactly 1, or one with no listener set, reports nothing.
                if (listener == null || scale == 1f) {
                    return;
                }
                if (scale > 1f) {
                    listener.onPinchOut();
                } else {
                    listener.onPinchIn();
                }
            }
        });
    }

    public void setResizableGridViewListener(ResizableGridViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // While a scale is in progress the event is consumed, so the grid does not scroll or take
        // a tap under two fingers.
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

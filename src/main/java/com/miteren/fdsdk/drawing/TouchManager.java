package com.miteren.fdsdk.drawing;

import android.view.MotionEvent;

/**
 * Keeps the current and the previous position of up to maxNumberOfTouchPoints fingers.
 */
public class TouchManager {

	private final Vector2D[] points;
	private final Vector2D[] previousPoints;

	public TouchManager(int maxNumberOfTouchPoints) {
		points = new Vector2D[maxNumberOfTouchPoints];
		previousPoints = new Vector2D[maxNumberOfTouchPoints];
	}

	/**
	 * Only a move keeps the previous positions; any press or release starts again from the
	 * current positions, so a finger going down or up never makes the art jump.
	 */
	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int count = 0;
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < event.getPointerCount() && count < points.length; i++) {
				if (i != lifted) {
					Vector2D point = new Vector2D(event.getX(i), event.getY(i));
					previousPoints[count] = action == MotionEvent.ACTION_MOVE && points[count] != null ? points[count] : point;
					points[count++] = point;
				}
			}
		}
		for (; count < points.length; count++) {
			points[count] = null;
			previousPoints[count] = null;
		}
	}

	public int getPressCount() {
		int count = 0;
		for (Vector2D point : points) {
			if (point != null) {
				count++;
			}
		}
		return count;
	}

	public Vector2D moveDelta(int index) {
		return getDifference(previousPoints[index], points[index]);
	}

	/**
	 * vector from finger i to finger j
	 */
	public Vector2D getVector(int i, int j) {
		return getDifference(points[i], points[j]);
	}

	public Vector2D getPreviousVector(int i, int j) {
		return getDifference(previousPoints[i], previousPoints[j]);
	}

	private static Vector2D getDifference(Vector2D from, Vector2D to) {
		return new Vector2D(to.getX() - from.getX(), to.getY() - from.getY());
	}
}

package com.miteren.fdsdk.drawing;

/**
 * Small mutable 2-D vector used for clip art moving, scaling and rotating.
 */
public class Vector2D {

	private float x;
	private float y;

	public Vector2D() {
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * adds other to this vector in place
	 */
	public Vector2D add(Vector2D other) {
		x += other.x;
		y += other.y;
		return this;
	}

	/**
	 * angle in radians that turns a onto b, in (-PI, PI]
	 */
	public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
		double angle = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
		if (angle > Math.PI) {
			angle -= 2 * Math.PI;
		} else if (angle <= -Math.PI) {
			angle += 2 * Math.PI;
		}
		return (float) angle;
	}
}

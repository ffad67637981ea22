/*
 * Mutable 2D float vector whose set, subtract and add methods change this instance in place and
 * return it for chaining. The static constants convert between degrees and radians (pi/180 and
 * 180/pi).
 */
package com.galvinor.game.util;

public class Vector2 {

	public static float DEG_TO_RAD = 0.017453294f;
	public static float RAD_TO_DEG = 57.295776f;

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(final float x, final float y) {
		this.x = x;
		this.y = y;

		return this;
	}

	public Vector2 set(final Vector2 other) {
		this.x = other.x;
		this.y = other.y;

		return this;
	}

	public Vector2 subtract(final float x, final float y) {
		this.x -= x;
		this.y -= y;

		return this;
	}

	public Vector2 add(final Vector2 other) {
		this.x += other.x;
		this.y += other.y;

		return this;
	}

}

/*
 * Axis-aligned rectangle with a mutable size, whose position is the minimum corner, as
 * Collision.containsPoint reads it.
 */
package com.galvinor.game.util;

public class Rect {

	public final Vector2 position;
	public float width;
	public float height;

	public Rect(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}

}

/*
 * Static point-in-rectangle tests: one checks a rescaled point against a box centred on (px, py),
 * the other checks a point against a Rect anchored at its minimum corner. Both tests include the
 * edges.
 */
package com.galvinor.game.util;

public class Collision {

	public static boolean containsScaledPoint(float px, float py, float w, float h, Vector2 point, float sw, float sh, float sx, float sy) {

		// The point is scaled by sx/sw and sy/sh. For example, x 400 with sx 500 and sw 1000
		// becomes 200.
		float x = (point.x * sx) / sw;
		float y = (point.y * sy) / sh;

		if (((px - (w / 2)) <= x) && ((px + (w / 2)) >= x)) {
			if (((py - (h / 2)) <= y) && ((py + (h / 2)) >= y)) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsPoint(Rect rect, Vector2 point) {

		if ((rect.position.x <= point.x) && ((rect.position.x + rect.width) >= point.x)) {
			if ((rect.position.y <= point.y) && ((rect.position.y + rect.height) >= point.y)) {
				return true;
			}
		}

		return false;
	}
}

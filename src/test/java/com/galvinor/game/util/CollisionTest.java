/*
 * Checks the two hit tests: a point in a rect given by its lowest corner and size, and a touch
 * scaled from screen pixels into a world box given by its centre.
 */
package com.galvinor.game.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollisionTest {

	@Test
	public void containsPointCountsEdgesFromTheLowestCorner() {
		Rect rect = new Rect(80, 640, 800, 160);
		assertTrue(Collision.containsPoint(rect, new Vector2(80, 640)));
		// 80 + 800 and 640 + 160, so both the far and the near edges count as inside.
		assertTrue(Collision.containsPoint(rect, new Vector2(880, 800)));
		assertFalse(Collision.containsPoint(rect, new Vector2(79.9f, 700)));
		assertFalse(Collision.containsPoint(rect, new Vector2(500, 800.1f)));
	}

	@Test
	public void containsScaledPointScalesThePointIntoTheCentredBox() {
		// A 3 by 3 box centred on 1.5, 3.75 of a 12 by 20 world, touched in 960 by 1600.
		assertTrue(Collision.containsScaledPoint(1.5f, 3.75f, 3, 3, new Vector2(120, 300), 960, 1600, 12, 20));
		// At 80 pixels a unit, the box spans 0 to 240 on x and 180 to 420 on y, edges included, so
		// 241 and 179 fall outside.
		assertTrue(Collision.containsScaledPoint(1.5f, 3.75f, 3, 3, new Vector2(240, 420), 960, 1600, 12, 20));
		assertFalse(Collision.containsScaledPoint(1.5f, 3.75f, 3, 3, new Vector2(241, 300), 960, 1600, 12, 20));
		assertFalse(Collision.containsScaledPoint(1.5f, 3.75f, 3, 3, new Vector2(120, 179), 960, 1600, 12, 20));
	}
}

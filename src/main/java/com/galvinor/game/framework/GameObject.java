package com.galvinor.game.framework;

import com.galvinor.game.util.Rect;
import com.galvinor.game.util.Vector2;

/**
 * position is the centre; size starts as the bounding rectangle around it, its position being
 * the lowest corner.
 */
public class GameObject {
	public final Vector2 position;
	public final Rect size;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.size = new Rect(x - width / 2, y - height / 2, width, height);
	}
}

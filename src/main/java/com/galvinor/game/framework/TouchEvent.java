package com.galvinor.game.framework;

/**
 * type is 0 for down, 1 for up and 2 for dragged; x and y are in view pixels.
 */
public class TouchEvent {
	public int type;
	public int x, y;
}

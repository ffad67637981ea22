/*
 * Pixel formats an image may be loaded in; RGB565 alone is offered.
 */
package com.galvinor.game.framework;

public enum BitmapFormat {
	RGB565
}

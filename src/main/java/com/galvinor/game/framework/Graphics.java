package com.galvinor.game.framework;

/**
 * Draws images onto a frame buffer.
 */
public interface Graphics {
	Engine loadImage(String fileName, BitmapFormat format);

	/**
	 * Draws the source region of the image at x, y of the frame buffer, unscaled.
	 */
	void drawPixmap(Engine engine, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
}

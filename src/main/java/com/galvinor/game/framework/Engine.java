/*
 * Holds a decoded bitmap and cuts rectangular regions out of it as new bitmaps.
 */
package com.galvinor.game.framework;

import android.graphics.Bitmap;

/**
 * An image loaded by Graphics.
 */
public class Engine {
	public final Bitmap bitmap;

	public Engine(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The region must lie inside the bitmap, or createBitmap throws.
	 */
	public Bitmap crop(int x, int y, int width, int height) {
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}
}

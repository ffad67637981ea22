/*
 * Decodes asset images into Engine wrappers and copies regions of them onto the frame buffer
 * bitmap given at construction, through one Canvas bound to it. The source and destination
 * rectangles are reused fields, so drawPixmap allocates nothing per call.
 */
package com.galvinor.game.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvinor.game.framework.BitmapFormat;
import com.galvinor.game.framework.Engine;
import com.galvinor.game.framework.Graphics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws asset images onto a frame buffer bitmap through a Canvas.
 */
public class AndroidGraphics implements Graphics {
	final AssetManager assets;
	final Canvas canvas;
	final Rect srcRect = new Rect();
	final Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Engine loadImage(String fileName, BitmapFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB565 is the only format there is.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			InputStream in = assets.open(fileName);
			try {
				// decodeStream returns null for data it cannot decode; the stream is closed either
				// way.
				return new Engine(BitmapFactory.decodeStream(in, null, options));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load image '" + fileName + "'", e);
		}
	}

	@Override
	public void drawPixmap(Engine engine, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// Android's Rect takes right and bottom, not sizes: srcX 10 with width 32 gives 10 to 42.
		// The destination has the same size, so nothing is scaled.
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		// A null paint draws with default settings.
		canvas.drawBitmap(engine.bitmap, srcRect, dstRect, null);
	}
}

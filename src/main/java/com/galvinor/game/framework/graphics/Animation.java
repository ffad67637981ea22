package com.galvinor.game.framework.graphics;

import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.framework.gl.Sprite;
import com.galvinor.game.framework.gl.Texture;

/**
 * A bitmap font: the glyphs of the characters from ' ' to '~' in order, glyphsPerRow to a row,
 * starting at x, y of the texture.
 */
public class Animation {
	public final Texture texture;
	public final int glyphWidth;
	public final int glyphHeight;
	final Sprite[] glyphs = new Sprite['~' - ' ' + 1];
	float drawWidth;
	float drawHeight;

	public Animation(Texture texture, int x, int y, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		this.texture = texture;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		this.drawWidth = glyphWidth;
		this.drawHeight = glyphHeight;
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new Sprite(texture, x + (i % glyphsPerRow) * glyphWidth,
					y + (i / glyphsPerRow) * glyphHeight, glyphWidth, glyphHeight);
		}
	}

	public void setDrawSize(float width, float height) {
		this.drawWidth = width;
		this.drawHeight = height;
	}

	/**
	 * Draws the text left to right, the first glyph centred on x, y; characters the font lacks
	 * are skipped.
	 */
	public void drawText(SpriteBatcher batch, String text, float x, float y) {
		for (int i = 0; i < text.length(); i++) {
			int index = text.charAt(i) - ' ';
			if (index < 0 || index >= glyphs.length) {
				continue;
			}
			batch.drawSprite(x, y, drawWidth, drawHeight, glyphs[index]);
			x += drawWidth;
		}
	}
}

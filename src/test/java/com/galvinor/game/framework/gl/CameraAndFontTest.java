/*
 * Starts the game through Host and uses its GL context to check how Camera2D maps view pixels to
 * world units and how the number font lays glyph quads into a SpriteBatcher.
 */
package com.galvinor.game.framework.gl;

import com.galvinor.game.framework.impl.GameContext;
import com.galvinor.game.framework.impl.Host;
import com.galvinor.game.secretguard.Resources;
import com.galvinor.game.secretguard.SecretGuard;
import com.galvinor.game.util.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The game's camera and its bitmap font, on the view and textures of the started game.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAndFontTest {
	GameContext context;

	@Before
	public void start() {
		context = new Host().launch(SecretGuard.class).getGLGraphics();
	}

	@Test
	public void touchToWorldMapsViewPixelsToWorldUnitsWithYUp() {
		// The top-left pixel maps to world y 1600 because y is flipped; a quarter of the way along
		// the bottom edge gives x 0.25 * 960 = 240 and y 0.
		Camera2D camera = new Camera2D(context, 960, 1600);
		Vector2 corner = new Vector2(0, 0);
		camera.touchToWorld(corner);
		assertEquals(0, corner.x, 0.001f);
		assertEquals(1600, corner.y, 0.001f);

		Vector2 point = new Vector2(context.getWidth() / 4f, context.getHeight());
		camera.touchToWorld(point);
		assertEquals(240, point.x, 0.001f);
		assertEquals(0, point.y, 0.001f);
	}

	@Test
	public void drawTextTakesEachCharactersGlyphLeftToRight() {
		SpriteBatcher batch = new SpriteBatcher(context, 10);
		batch.beginBatch(Resources.numbersTexture);
		Resources.numberAnimation.drawText(batch, "0\u00e9A", 100, 50);
		assertEquals(2, batch.numSprites);

		float width = Resources.numbersTexture.width;
		float height = Resources.numbersTexture.height;
		// '0' is glyph 16: column 2, row 1 of 72 by 136 cells, drawn 54 by 102.
		assertEquals(100 - 27, batch.verticesBuffer[0], 0.001f);
		// Float 2 is vertex 0's u, which is u1 = 2 * 72 = 144 px; float 15 is vertex 3's v, which
		// is v1 = 136 px, the top of row 1. Glyph 16 in column 2 of row 1 means 14 glyphs to a
		// row.
		assertEquals(144 / width, batch.verticesBuffer[2], 0.0001f);
		assertEquals(136 / height, batch.verticesBuffer[15], 0.0001f);
		// 'A' is glyph 33: column 5, row 2, one draw width to the right.
		assertEquals(154 - 27, batch.verticesBuffer[16], 0.001f);
		// The second sprite starts at float 16: u1 = 5 * 72 = 360 and v1 = 2 * 136 = 272, since 33
		// = 2 * 14 + 5.
		assertEquals(360 / width, batch.verticesBuffer[18], 0.0001f);
		assertEquals(272 / height, batch.verticesBuffer[31], 0.0001f);
	}
}

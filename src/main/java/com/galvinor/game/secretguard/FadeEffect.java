/*
 * Plays a timed two-part effect: for the first 0.6 seconds one sprite drifts up and right while
 * growing, and after 0.3 seconds a second sprite slides and stretches. Once its timer passes 1.3
 * seconds, visible becomes 1 and nothing is drawn. update must run before draw each frame, because
 * draw only reads the timers and sizes that update leaves.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class FadeEffect extends GameObject {
	public int visible = 0;
	// Timers
	private float elapsed = 0f;
	private float fadeTimer = 0f;
	// Drawing Variables
	private float drawX = 0f, drawY = 0f, drawW = 0f, drawH = 0f;

	public FadeEffect(float x, float y, float w, float h) {
		super(x, y, 4, 3);
		drawX = x;
		drawY = y;
	}

	// Move the first sprite and grow it
	private void zoomOut(float delta) {
		position.x += (delta * 1f / 0.6f);
		position.y += (delta * 1f / 0.6f);

		if (elapsed < 0.3f) {
			// Growth stops at 0.3 s, when the size nears 4×0.3/0.6×2 = 2 wide and 1.5 high, though
			// the sprite keeps moving until 0.6 s.
			size.width = 4 * elapsed / 0.6f * 2;
			size.height = 3 * elapsed / 0.6f * 2;
		}
		updateView();
	}

	// Move and stretch the second sprite
	private void slide(float delta) {
		drawX += 1f * delta / 1f;
		drawY += 1f * delta / 1f;
		drawW = (4 * (fadeTimer / 1f));
		drawH = 1f * fadeTimer / 1f;
	}

	public void updateView() {
		size.position.set(position).subtract(
				size.width / 2, size.height / 2);
	}

	public void update(float deltaTime) {
		elapsed += deltaTime;
		// Fade-out timer
		if (0.3f < elapsed) {
			fadeTimer += deltaTime;
		}

		// Animation still going on.
		if (0.6f > elapsed) {
			zoomOut(deltaTime);
		}

		if (1.3f > fadeTimer) {
			// Slide only after the first phase has started
			if (0.3f < elapsed) {
				slide(deltaTime);
			}
		} else {
			visible = 1;
		}
	}

	public void draw(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher graphics) {
		if (visible != 1) {
			if (0.6f > elapsed) {
				graphics.beginBatch(Resources.backMenuTexture);
				graphics.drawSprite(position.x, position.y, size.width,
						size.height, Resources.menuButtonLarge);
				graphics.endBatch();
			}
			// Slide out animation
			if (1f > fadeTimer) {
				graphics.beginBatch(Resources.backMenuTexture);
				graphics.drawSprite(drawX, drawY, drawW, drawH,
						Resources.menuButtonSmall);
				graphics.endBatch();
			}
		}

	}

}

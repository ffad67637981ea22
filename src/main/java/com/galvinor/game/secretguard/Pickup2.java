package com.galvinor.game.secretguard;

import com.galvinor.game.framework.GameObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * Phase 2 slides left to targetX, 1 rests there, 3 slides off, and 4 is reached past x = -2 and
 * not drawn.
 */
public class Pickup2 extends GameObject {
	public int imageIndex = 0;
	public int phase = 2;
	private float elapsed = 0f;
	private float targetX = 0f;

	public Pickup2(float x, float y, float width, float height) {
		super(x, y, 4, 6);
	}

	public void updateView() {
		size.position.set(position).subtract(
				size.width / 2, size.height / 2);
	}

	// Move left towards the target, then off the screen
	public void update(float delta) {
		elapsed += delta;
		if (phase == 2) {
			// Snaps to the target so it never overshoots.
			if (position.x <= targetX) {
				position.x = targetX;
				phase = 1;
			} else {
				// 12 / 0.6 = 20 units per second.
				position.x -= (12 * delta) / 0.6f;
			}
		} else if (phase == 3) {
			if (position.x <= -2) {
				phase = 4;
			} else {
				position.x -= (12 * delta) / 0.6f;
			}
		}
		updateView();
	}

	// Set the image and the target to head towards and reset the phase.
	public void setTarget(int index, float x) {
		imageIndex = index;
		targetX = x;
		phase = 2;
	}

	public void tryHit(int hairIndex, Ball parent) {
		// Only a resting pickup reacts. Index 99, no parent, or a parent with status 1 makes a
		// Pickup here; otherwise it joins the parent player's tail.
		if (phase == 1) {
			// No valid target: drop a pickup instead
			if ((hairIndex == 99) || (parent == null)
					|| (parent.status
					== 1)) {
				new Pickup(position.x, position.y, 0f, 0f);
			} else {
				// add to the player's tail
				parent.player.addTail(imageIndex, position.x,
						position.y);
			}
		}
	}

	public void draw(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher graphics) {
		if (phase != 4) {
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0f);
			graphics.beginBatch(Resources.wigTexture);
			graphics.drawSprite(0f, 0f, size.width, size.height,
					Resources.wigFrames[imageIndex]);
			graphics.endBatch();
			gl.glPopMatrix();
		}
	}

}

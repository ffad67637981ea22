/*
 * A sprite carried by a Player that moves through numbered phases: 1 follows the carrier's swing
 * angle, 2 falls, 3 flies home from a launch point while shrinking and spinning, and 4 hides it.
 * launch or initWithCarrier must set the carrier before update or draw, since both read it. The
 * draw point sits on an arc of radius 2 around position, so the sprite swings with the carrier's
 * angle.
 */
package com.galvinor.game.secretguard;

import android.util.FloatMath;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.util.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Missile extends GameObject {
	private Player carrier;
	public int imageIndex = 0;
	public int phase = 1;
	private final float startSpeed = 2f;
	private float angle = 0f;
	private float drawX = 0f;
	private float drawY = 0f;

	/**
	 * Divides the fall speed and is picked from the carrier's walker rank; higher ranks get
	 * smaller values and so fall faster.
	 */
	private float damping = 0f;
	// Duration of the return flight
	private float travelSpeed = 0.4f;

	private final float gravity = 2f;
	private float velocityX = 0f;
	private float velocityY = 0f;

	public Missile(float x, float y, float width, float height) {
		super(x, y, 4, 6);
	}

	// Moves the sprite to the correct location for drawing.
	private void updateDrawPosition() {
		float newAngle = (angle < 0) ? -angle : angle; // work with absolute
		// value of angle
		newAngle *= Vector2.DEG_TO_RAD; // convert degree to radians
		float sin = FloatMath.sin(newAngle); // get sine value of angle
		float cos = FloatMath.cos(newAngle); // get cos value of angle
		// Check which direction do we need to call the offset on
		if (angle > 0)
			drawX = position.x - 2f * sin;
		else
			drawX = position.x + 2f * sin;
		drawY = position.y - (2f - 2f * cos);
	}

	// Update movement for the current phase
	public void update(float delta) {
		// The return flight keeps its own spinning angle.
		if (phase != 3) angle = carrier.angle;
		if (phase == 2) {
			// With gravity 2 and damping 0.2, the sprite sinks 10 units per second; with 0.05 it
			// sinks 40.
			drawY -= (gravity * delta) / damping;
		} else if (phase == 3) {
			drawX -= (velocityX * delta) / travelSpeed;
			drawY -= (velocityY * delta) / travelSpeed;
			size.width -= (8f * delta) / travelSpeed;
			size.height -= (12f * delta) / travelSpeed;
			// Spins at 180000 degrees per second, then takes the result modulo 360.
			angle = (angle + ((360f * delta) / 0.002f)) % 360f;

			// When the sprite climbs back to its home height, it snaps to its home size and spot,
			// follows the carrier again in phase 1, and sets the carrier's jumping flag.
			if (drawY >= position.y) {
				size.width = 4f;
				size.height = 6f;
				drawY = position.y;
				drawX = position.x;
				angle = carrier.angle;
				updateDrawPosition();
				phase = 1;
				carrier.jumping = true;
			}
		} else if (phase == 1) {
			updateDrawPosition();
		}
		// A fall of more than 2 units below home ends the drop in the hidden phase 4.
		if (position.y - drawY > 2f && phase == 2) {
			phase = 4;
		}
	}

	public void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}

	// Initialize Missile. Sets the Player carrier parent.
	public void launch(Player carrier, int imageIdx, float targetX,
	                   float targetY, float scaleX, float scaleY) {
		this.carrier = carrier;
		int rank = this.carrier.walker.rank;
		if (rank < 10) {
			damping = 0.2f;
		} else if (rank < 50) {
			damping = 0.1f;
		} else if (rank < 100) {
			damping = 0.05f;
		} else {
			damping = 0f;
		}

		size.width = scaleX;
		size.height = scaleY;

		drawX = targetX;
		drawY = targetY;

		imageIndex = imageIdx;
		// Velocity is the offset from home to the launch point, so dividing by travelSpeed 0.4
		// brings the sprite home in about 0.4 s.
		velocityX = targetX - position.x;
		velocityY = targetY - position.y;

		phase = 3;
	}

	public void initWithCarrier(Random rng, Player parent) {
		this.carrier = parent;
		int rank = this.carrier.walker.rank;
		if (rank < 4) {
			damping = 0.2f;
		} else if (rank < 50) {
			damping = 0.1f;
		} else if (rank < 100) {
			damping = 0.05f;
		} else {
			damping = 0f;
		}
		if (this.carrier.walker.phase == 1) {
			imageIndex = rng.nextInt(16);
		} else {
			imageIndex = rng.nextInt(6) + 16;
		}
	}

	// Draws Missile
	public void draw(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher graphics) {
		if (phase != 4) {
			gl.glPushMatrix();
			gl.glTranslatef(drawX, drawY, 0f);
			gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
			if (carrier.walker.mode == 9) {
				graphics.beginBatch(Resources.wigTexture);
				graphics.drawSprite(0f, 0.6f, size.width,
						size.height, Resources.wigFrames[imageIndex]);
			} else {
				graphics.beginBatch(Resources.wigTexture);
				graphics.drawSprite(0f, 0f, size.width, size.height,
						Resources.wigFrames[imageIndex]);
			}
			graphics.endBatch();
			gl.glPopMatrix();
		}
	}

}

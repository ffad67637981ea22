package com.galvinor.game.secretguard;

import android.util.FloatMath;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.util.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Platform that swings a Player back and forth. The angle moves between minAngle and maxAngle. As
 * the update timer passes each threshold, mode goes 1 → 2 → 3, picking a new, usually wider range
 * each time.
 */
public class Ball extends GameObject {

	// Stage Settings
	public int stage = 0;

	// Graphic Settings
	public int phase = 0;
	public int imageIndex = 0;
	public int flag = 0;
	// swing radius
	private final float radius = 1f;
	public int counter = 0;
	// Motion Settings
	private boolean active = false;
	public float angle = 0f;
	private float maxAngle = 0f;
	private float minAngle = 0f;
	private final float baseSpeed = 0.5f;
	private float speed = baseSpeed;
	private float tickTimer = 0f;
	private float tickInterval = 0.01f;
	private float offsetX = 0f;
	private float offsetY = 0f;
	private float heightOffset = 1f;
	public int mode = 1;
	public int step = 1;
	public int status = 1;
	// Control Level Parameters
	public int tier = 0;
	private float timer = 0f;
	private float firstThreshold = 99f;
	private float secondThreshold = 99f;
	private int[] levelTypes = new int[2];

	public Player player;
	private boolean flipped = false;
	public int rank = 0;

	public Ball(float x, float y, float absWidth, float absHeight) {
		// Size is always 4 by 2, whatever absWidth and absHeight say. drawSprite uses this size.
		super(x, y, 4.0F, 2.0F);
	}

	// Initialize variables with randomized values
	private void randomizeMotion(Random rng) {
		timer = 0f;
		switch (rng.nextInt(2)) {
			case 0:
				levelTypes[0] = 2;
				break;
			default:
				levelTypes[0] = 4;
				break;
		}

		switch (rng.nextInt(3)) {
			case 0:
				levelTypes[1] = 2;
				break;
			case 1:
				levelTypes[1] = 3;
				break;
			default:
				levelTypes[1] = 4;
				break;
		}
		// Thresholds are in seconds of update time. The first is 1..10 and the second is 1..10
		// past it (first 4, draw 7 → second 11), so the second always comes later.
		firstThreshold = rng.nextInt(10) + 1;
		secondThreshold =
				firstThreshold + rng.nextInt(10) + 1;
		// Random swing range
		int next = rng.nextInt(5);
		// Symmetric range: next 0..4 gives ±0.5 up to ±4.5 degrees.
		maxAngle = next + 0.5f;
		minAngle = -1 * (next + 0.5f);
		updateSpeed();
	}

	// draw platform
	private void drawPlatform(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher
			graphics) {
		graphics.beginBatch(Resources.backMenuTexture);
		graphics.drawSprite(position.x, position.y, 4.0F, 2.0F,
				Resources.menuButtonFirst);
		graphics.endBatch();
	}

	// draw marker
	private void drawMarker(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher
			graphics) {
		graphics.beginBatch(Resources.backMenuTexture);
		graphics.drawSprite(position.x + 1f, position.y, 2f, 2f,
				Resources.iconSmall);
		graphics.endBatch();
	}

	// Pick a new swing range for the current step.
	private void updateRange() {
		Random rng = new Random();
		if (step == 2) {
			int offset = rng.nextInt(3);
			// Step 2 gives a symmetric ±3 to ±5 degrees.
			maxAngle = offset + 3f;
			minAngle = -1 * (offset + 3f);
		} else if (step == 3
				|| step == 4) {
			int offset = rng.nextInt(5);
			if (rng.nextInt(2) == 1) {
				// Steps 3 and 4 make one side 5..9 and the other half of that, e.g. offset 2 gives
				// 7 and -3.5.
				maxAngle = offset + 5;
				minAngle = -1 * (offset + 5) / 2f;
			} else {
				maxAngle = (offset + 5) / 2f;
				minAngle = -1 * (offset + 5);
			}

		}
		// The range changed, so the speed has to follow it.
		updateSpeed();

	}

	// Draws the sprite rotated around its offset position.
	private void drawSprite(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher
			graphics) {
		// Push and pop keep this translation and rotation out of later batches.
		gl.glPushMatrix();
		gl.glTranslatef(offsetX, offsetY, 0f);
		// now rotate it.
		gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);

		graphics.beginBatch(Resources.bodyBaseTexture);
		// draw the sprite with 0,0 as offset
		graphics.drawSprite(0f, 0f, size.width, size.height,
				Resources.bodyFrames[imageIndex]);
		graphics.endBatch();
		gl.glPopMatrix();
	}

	// Scale the swing speed by the wider side of the swing range.
	private void updateSpeed() {
		if (maxAngle > -minAngle) {
			// The wider side w gives baseSpeed / (11 - w): w 0.5 gives about 0.048 and w 9 gives
			// 0.25 degrees per tick. Every range stays under 11, so the result is positive and the
			// swing restarts towards maxAngle.
			speed = baseSpeed / (11f - maxAngle);
		} else {
			speed = baseSpeed / (11f + minAngle);
		}
	}

	// Compute the swing offset from the angle and move the player with it.
	private void updatePosition() {
		// Places the swing point on a circle of the given radius around position. For angle 30,
		// sin is 0.5 and cos about 0.866, so offsetX = x - 0.5 and offsetY = y - 0.134. Positive
		// angles go left.
		float newAngle = (angle < 0) ? -angle : angle; // work with absolute
		// value of angle
		newAngle *= Vector2.DEG_TO_RAD; // convert degree to radians
		float sin = FloatMath.sin(newAngle); // get sine value of angle
		float cos = FloatMath.cos(newAngle); // get cos value of angle
		// Check which direction do we need to call the offset on
		if (angle > 0)
			offsetX = position.x - radius * sin;
		else
			offsetX = position.x + radius * sin;
		offsetY = position.y - (radius - radius * cos);
		// Move the player to the top of the swinging sprite
		player.setPosition(offsetX, offsetY + heightOffset);
	}

	public void finish() {
		// Status 2 lets Pickup2.tryHit add to the player's tail. Mode 3 stops further threshold
		// steps in update.
		status = 2;
		mode = 3;
		player.rememberTail();
	}

	// Draw all elements of platform
	public void draw(GL10 gl, com.galvinor.game.framework.gl.SpriteBatcher graphics) {
		drawPlatform(gl, graphics);
		if (active) {
			drawSprite(gl, graphics);
		}
		drawMarker(gl, graphics);
	}

	// Create the Player character instance and associate it to this Platform.
	// Check the graphic phase so that the
	// correct image is used.
	public void initWithRandom(Random random) {
		active = true;
		// Graphic Level
		if (random.nextInt(28) < 20) {
			phase = 1;
			// image number from 0-15
			imageIndex = random.nextInt(16);
		} else {
			phase = 2;
			// image number from 16-24
			imageIndex = random.nextInt(9) + 16;
		}

		player = new Player(position.x, position.y + heightOffset,
				4.0F, 4.0F);
		player.attach(random, this);
		levelTypes[0] = 2;
		levelTypes[1] = 2;
		// The second threshold is twice the first. Type 2 means both later steps use the ±3..±5
		// range.
		secondThreshold = firstThreshold * 2;
		int offset = random.nextInt(3);
		maxAngle = offset + 0.5f;
		minAngle = -1 * (offset + 0.5f);
		updateSpeed();
	}

	// Initialization from the given stage and board state.
	public void initFromState(Random random, int blockType, boolean active,
	                          GameBoard board) {
		// Game Level
		this.stage = blockType;

		// Level
		this.rank = board.level;

		// Animation Active
		this.active = active;

		// Graphic Level
		if (random.nextInt(28) < 20) {
			phase = 1;
			// image number from 0-15
			imageIndex = random.nextInt(16);
		} else {
			phase = 2;
			// image number from 16-24
			imageIndex = random.nextInt(9) + 16;
		}

		player = new Player(position.x, position.y + heightOffset,
				4.0F, 4.0F);
		player.attach(random, this);
		// This also zeroes the timer, so the thresholds count from here.
		randomizeMotion(random);

	}

	// Move this Platform on the x-axis.
	public void shiftX(float distance) {
		position.x -= distance;
	}

	// Stop swinging and switch to launch mode
	public void launch(int level) {
		// A zero range fails the maxAngle > minAngle check in update, so the platform stays level.
		mode = 8;
		step = 1;
		minAngle = 0f;
		maxAngle = 0f;
		angle = 0f;
		tier = level;
		player.clearSwing();
	}

	// Reset the Platform to its initial range and Timer values.
	// Also resets the Player in the current Platform.
	public void restart() {
		mode = 1;
		step = 1;
		flipped = false;
		Random rng = new Random();
		// Zeroes the timer and picks new thresholds; mode 1 restarts the step sequence.
		randomizeMotion(rng);
		tier = 0;
		player.reset(rng);
	}

	// Draws the Player associated with this platform.
	public void drawCarrier(GL10 gl,
	                        com.galvinor.game.framework.gl.SpriteBatcher graphics) {
		if (active)
			player.draw(gl, graphics);
	}

	// Set a different X position.
	public void setX(float x) {
		position.x = x;
	}

	// Halt the Platform's movement and make it horizontal.
	public void halt() {
		mode = 9;
		step = 1;
		minAngle = 0f;
		maxAngle = 0f;
		angle = 0f;
		player.resetSwing();
	}

	// Update Platform motion and Player
	public void update(float deltaTimeFrame) {
		if (active) {
			timer += deltaTimeFrame;
			tickTimer += deltaTimeFrame;

			// Player Mode
			if (mode != 3) {
				// Each mode advances at most once per frame: first to levelTypes[0], later to
				// levelTypes[1].
				if (timer > secondThreshold
						&& mode == 2) {
					step = levelTypes[1];
					mode = 3;
					updateRange();
				} else if (timer > firstThreshold
						&& mode == 1) {
					step = levelTypes[0];
					mode = 2;
					updateRange();
				}
			}
			// After launch or halt the range is zero and the angle is left alone.
			if (maxAngle > minAngle) {
				// Ensure angle is within allowed range
				if (angle > maxAngle) {
					// Ensure that it returns to max allowable angle
					angle = maxAngle;
					// Clamp to the end and reverse direction.
					speed = speed * -1f;
				} else if (angle < minAngle) { // Ensure
					// that it
					// returns to
					// min allowable angle
					angle = minAngle;
					speed = speed * -1f;
				}
				// On step 4, narrow the range and slow down once an end is
				// reached; otherwise advance the angle on each tick.
				if (step == 4 && !flipped) {
					if (minAngle < angle && angle < maxAngle) {
						// The angle moves by speed at most once per frame, and only after more
						// than tickInterval has passed.
						if (tickTimer > tickInterval) {
							angle += speed;
							tickTimer = 0f;
						}
					} else if (angle == minAngle) {
						maxAngle = minAngle + 3f;
						speed = speed / 4f;
						flipped = true;
					} else if (angle == maxAngle) {
						minAngle = maxAngle - 3f;
						speed = speed / 4f;
						flipped = true;
					}
				} else {
					if (tickTimer > tickInterval) {
						angle += speed;
						tickTimer = 0f;
					}
				}
			}
			updatePosition();
			player.updateParts(deltaTimeFrame);
			updateView();
		}
	}

	// Keep the bounds centred on the position
	public void updateView() {
		// lowerLeft stays at position minus half the size.
		size.position.set(position).subtract(
				size.width / 2, size.height / 2);
	}

}

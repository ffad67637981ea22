package com.galvinor.game.secretguard;

import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.util.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The board's rules, played through its update as PlayScene calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoardTest extends OnThePhone {
	final Vector2 nowhere = new Vector2();

	GameBoard boardInPlay() {
		GameBoard board = new GameBoard(new SceneCallback(null));
		step(board, 1);
		assertEquals(1, board.phase);
		return board;
	}

	void step(GameBoard board, double seconds) {
		for (int frame = 0; frame < seconds * 60; frame++) {
			board.update(1 / 60f, nowhere, false);
		}
	}

	/**
	 * The selected tile's piece comes back, right or wrong.
	 */
	void resolve(GameBoard board, boolean right) {
		if (board.selectedIndex == 99) {
			step(board, 1 / 60.0);
		}
		Ball tile = RoundTest.tile(board, board.selectedIndex);
		tile.player.jumping = true;
		tile.player.facingRight = right;
		step(board, 2 / 60.0);
	}

	/**
	 * Only the row's active tiles swing.
	 */
	static int swinging(GameBoard board) {
		int count = 0;
		for (int index = 0; index < 10; index++) {
			if (RoundTest.tile(board, index).angle != 0) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void winsBeyondTheThresholdScrollToAHarderRowWhereTheThresholdRises() {
		GameBoard board = boardInPlay();
		assertEquals(3, swinging(board));
		resolve(board, true);
		assertEquals(1, board.phase);
		resolve(board, true);
		assertEquals(2, board.level);
		assertEquals(2, board.phase);
		step(board, 1.3);
		assertEquals(3, board.phase);
		assertEquals(2, board.tileRows.size());
		step(board, 0.7);
		assertEquals(1, board.phase);
		assertEquals(1, board.tileRows.size());
		assertEquals(2, board.bonusRows.size());
		assertEquals(5, swinging(board));

		resolve(board, true);
		resolve(board, true);
		assertEquals(1, board.phase);
		resolve(board, true);
		assertEquals(2, board.phase);
	}

	/**
	 * For each selected tile, the neighbours that a failure reveals, as {tile, side} (side 0 when
	 * it lies right of the selection, 1 when left); -1 and -2 are the first bonus row's tiles 0
	 * and 1.
	 */
	static final int[][][] NEIGHBOURS = {
			{{1, 0}}, {{0, 1}, {2, 0}}, {{1, 1}}, {{4, 0}}, {{3, 1}, {-1, 0}},
			{{6, 0}}, {{5, 1}, {7, 0}}, {{6, 1}}, {{9, 0}}, {{8, 1}, {-2, 0}}};

	static Ball tileOrBonus(GameBoard board, int index) {
		return index >= 0 ? RoundTest.tile(board, index) : (Ball) ((List) board.bonusRows.get(0)).get(-index - 1);
	}

	@Test
	public void aRelaxFailureRevealsTheRowNeighboursAndLowersThemAfterThreeSeconds() {
		GameData.gameMode = 1;
		for (int selected = 0; selected < 10; selected++) {
			GameBoard board = boardInPlay();
			board.selectedIndex = selected;
			resolve(board, false);
			assertEquals(5, board.phase);
			assertEquals(9, RoundTest.tile(board, selected).mode);
			int revealed = 0;
			for (int index = -2; index < 10; index++) {
				if (tileOrBonus(board, index).mode == 8) {
					revealed++;
				}
			}
			assertEquals("neighbours of " + selected, NEIGHBOURS[selected].length, revealed);
			for (int[] neighbour : NEIGHBOURS[selected]) {
				Ball tile = tileOrBonus(board, neighbour[0]);
				assertEquals("tile " + neighbour[0] + " beside " + selected, 8, tile.mode);
				assertEquals(neighbour[1], tile.tier);
			}

			step(board, 3.1);
			assertEquals(1, board.phase);
			for (int[] neighbour : NEIGHBOURS[selected]) {
				assertEquals(1, tileOrBonus(board, neighbour[0]).mode);
			}
		}
	}

	/**
	 * Whichever end a step-4 swing reaches, it narrows there to three degrees and goes on swinging:
	 * an active tile's angle never rests for half a second. About one tile in two hundred reaches
	 * the lower end of a range below -3 first, so many are swung.
	 */
	@Test
	public void aNarrowedSwingGoesOnSwinging() {
		GameBoard board = boardInPlay();
		for (int seed = 0; seed < 2000; seed++) {
			Ball ball = new Ball(2, 2, 4, 2);
			ball.initFromState(new Random(seed), 0, true, board);
			int resting = 0;
			for (int frame = 0; frame < 22 * 60; frame++) {
				float before = ball.angle;
				ball.update(1 / 60f);
				resting = ball.angle == before ? resting + 1 : 0;
				assertTrue("seed " + seed + " at step " + ball.step, resting < 30);
			}
		}
	}

	/**
	 * A placed piece flies back to its player as a tail, turning further each frame.
	 */
	@Test
	public void aTailFlyingBackSpins() {
		Ball tile = RoundTest.tile(boardInPlay(), 0);
		tile.player.addTail(3, tile.position.x, tile.position.y - 8);
		Missile tail = (Missile) tile.player.tails.get(0);
		final List<Object> turns = new ArrayList<Object>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glRotatef")) {
						turns.add(args[0]);
					}
					return null;
				});
		SpriteBatcher batcher = new SpriteBatcher(game.getGLGraphics(), 1);
		for (int frame = 0; frame < 3; frame++) {
			tail.update(1 / 60f);
			tail.draw(gl, batcher);
		}
		assertEquals(3, tail.phase);
		assertEquals(3, new HashSet<Object>(turns).size());
	}
}

package com.galvinor.game.secretguard;

import com.galvinor.game.util.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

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
		GameData.maxScore = 1;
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
}

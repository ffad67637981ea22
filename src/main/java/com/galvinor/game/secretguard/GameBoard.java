/*
 * Runs a tile board as a phase machine that update drives once per frame. Phase 0 builds the first
 * row of ten tiles, eight pieces, bonus tiles and panels one board width to the right, and slides
 * the tiles, bonus tiles and panels in. Phase 1 picks a target tile and raises it after a delay. A
 * touch on a piece then calls tryHit, and the round ends in a win or a loss when the tile's player
 * jumps or the charge runs out. Phases 2 and 3 pause, then build and slide in the next row and
 * drop the old one. tileRows, pieces, panels, leftSequences and rightSequences stay parallel, with
 * index 0 the row in play, and GameRenderer reads the public lists and phase to draw.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.util.Collision;
import com.galvinor.game.util.Vector2;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameBoard {

	/**
	 * Vertical offset added to every piece row; isCellUnderCursor adds the same value so touch
	 * cells line up with where buildPieces puts the pieces.
	 */
	static public float boardOffsetY = 2.25f;
	/**
	 * Seconds a slide takes: each frame advances animTimer and every sliding item by
	 * 12*deltaTime/timeScale, so after 0.6 s animTimer reaches 12 and the items have moved 12
	 * units, one board width.
	 */
	private float timeScale = 0.6f;
	private float phaseDuration = 1.2f; // how long to wait in phase 2
	/**
	 * Set by advanceDifficulty; update enters phase 2 only when successCount is strictly greater,
	 * so a value of 1 needs two counted rounds.
	 */
	private int successThreshold = 1; // rounds to exceed before the board
										// moves on
	private int lastLevel = 0;
	public int level;
	/**
	 * Index of the target tile in row 0, from 0 to 9; 99 means none is picked, and spawnEffect and
	 * addHighlights return early for any value above 9.
	 */
	public int selectedIndex = 99;
	/**
	 * Set when the target is raised so the raise step runs once per target; cleared on a win or a
	 * game-mode-1 loss.
	 */
	public boolean selectionLocked = false;
	/**
	 * True from the raise until a touch lands on a piece, which limits each raised target to one
	 * tryHit.
	 */
	private boolean pendingAttack = false;
	/**
	 * Seconds since the current phase or target began; reset on each phase change and after each
	 * win.
	 */
	private float phaseTimer = 0;
	/**
	 * Seconds phaseTimer must exceed in phase 1 before the target is raised; recomputed every
	 * frame by updateSelectDelay.
	 */
	private float selectDelay = 2f;
	/**
	 * Wins, plus losses in game mode 1, counted since phase 2 last started; reset to 0 on entering
	 * phase 2.
	 */
	private int successCount = 0;
	private float animTimer = 0;
	/**
	 * Number of active tiles in each new row, passed to splitShuffled when a row is built, so a
	 * change only shapes later rows; starts at 3 and advanceDifficulty raises it to at most 10.
	 */
	private int difficulty = 3;
	private int maxDifficulty = 10;
	/**
	 * Each entry is a panel set of five Buttons built by initPanels.
	 */
	public List panels = new ArrayList();
	/**
	 * Rows of ten Ball tiles; a second row exists only while phase 3 slides it in.
	 */
	public List tileRows = new ArrayList();
	/**
	 * Pairs of bonus Balls; up to three entries during a scroll, trimmed to two when the scroll
	 * ends.
	 */
	public List bonusRows = new ArrayList();
	/**
	 * Rows of eight Pickup2 pieces, each built together with the tile row at the same index.
	 */
	public List pieces = new ArrayList();
	public List effects = new ArrayList();
	public List highlights = new ArrayList();
	/**
	 * For each row, the shuffled indices of its active tiles; rightSequences holds that row's
	 * other indices, and both stay parallel to tileRows.
	 */
	private List leftSequences = new ArrayList();
	private List rightSequences = new ArrayList();
	final public MoveListener listener;
	public final Random random;
	/**
	 * Overwritten by chooseExcludedCells each time a row's pieces are built, so it describes the
	 * newest row.
	 */
	private int[] excludedCells; // 2 cells that aren't active on right side
	public int phase;
	/**
	 * False until the first scroll finishes; after that phase 3 may add a third bonus row before
	 * the oldest is dropped.
	 */
	private boolean canSpawnExtra = false;
	private boolean isCharging = false;
	/**
	 * Seconds allowed after the target is raised; chargeLeft counts down from it only while
	 * isCharging, and dropping below 0 is a loss.
	 */
	private float maxCharge = 6;
	private float chargeLeft = maxCharge;
	/**
	 * Position of the piece touched for the current target; 0 stands for no touch, which
	 * addHighlights tests for.
	 */
	private float targetX = 0, targetY = 0;
	/**
	 * Counts finished slides, one for phase 0 and one per phase 3; advanceDifficulty reads it.
	 */
	private int roundCount = 0;
	/**
	 * leftBar is built at (6, 10) with size 12 by 20, rightBar at (18, 4.5), 12 units further
	 * right; phase 0 moves both and layoutTiles sets rightBar to x 6.
	 */
	public Button leftBar;
	public Button rightBar;

	/**
	 * The lists start empty; update builds everything in phase 0, and listener is called from
	 * updatePieces for each touch that lands on a piece.
	 */
	public GameBoard(MoveListener listener) {
		this.listener = listener;
		// create the RNG so we can pass it down to anything that needs it
		random = new Random();
		excludedCells = new int[2];

		level = 0;
		this.phase = 0;
		leftBar = new Button(6, 10, 12, 20);
        leftBar.setImages(Resources.backMenuTexture, Resources.backBottomLeft);
        rightBar = new Button(18, 4.5f, 12, 9);
        rightBar.setImages(Resources.backMenuTexture, Resources.backBottomRight);
	}

	/**
	 * Splits the indices 0 to 9 into a shuffled list of activeCount entries and a list of the
	 * others, returned as [active, rest]. shuffle empties nums, so the second call returns an
	 * empty list and allB holds only what is moved off the end of allA. Example: activeCount 3
	 * moves 7 entries, leaving 3 and 7; a count above 10 moves none.
	 */
	private List splitShuffled(int activeCount) {
		List result = new ArrayList();
		List nums = new ArrayList();
		for (int i = 0; i < 10; i++) {
			nums.add(i);
		}
		List allA = shuffle(nums);
		List allB = shuffle(nums);

		int itemsToMove = 10 - activeCount;
		for (int i = 0; i < itemsToMove; i++) {
			int index = allA.size() - 1;
			allB.add(allA.remove(index));
		}

		result.add(allA);
		result.add(allB);
		return result;
	}

	/**
	 * Runs every frame. Example: after a win at level 25, level differs from lastLevel and the
	 * delay is 1 s; with no win since the last scroll it is 3 s, which also holds before the first
	 * win since both values start at 0.
	 */
	private void updateSelectDelay() {
		// while the board scrolls, remember the level
		if (phase == 3)
			lastLevel = level;
			// no progress since the last scroll: slow down
		else if (level == lastLevel)
			selectDelay = 3f;
			// higher levels get shorter delays
		else if (level > 30)
			selectDelay = 0.5f;
		else if (level > 20)
			selectDelay = 1f;
		else if (level > 10)
			selectDelay = 1.5f;
		else
			selectDelay = 2f;
	}

	/**
	 * Moves both bars by the same per-frame step as the tiles; update calls this only in phase 0.
	 */
	private void updateBars(float deltaTime) {
		leftBar.moveLeft(12f * deltaTime / timeScale);
		rightBar.moveLeft(12f * deltaTime / timeScale);
	}

	/**
	 * rowPieces holds the pieces and rowTiles the tiles of the current row. While a raised tile
	 * awaits a move, touching a piece places it on that tile.
	 */
	private void updatePieces(float deltaTime, Vector2 pos,
			boolean isTouching, List rowPieces, List rowTiles) {
		int len = rowPieces.size();
		for (int i = 0; i < len; i++) {
			Pickup2 piece = (Pickup2) rowPieces.get(i);
			// Only the first piece found under the touch is hit, because pendingAttack is cleared
			// right after; a selected tile with status 1 takes no hit. Every piece is still
			// updated each frame.
			if (isTouching && pendingAttack) {
				if (selectedIndex != 99
						&& ((Ball) rowTiles.get(selectedIndex)).status != 1) {
					if (isCellUnderCursor(i, pos)) {
						listener.onPlayerMove();
						piece.tryHit(selectedIndex,
								(Ball) rowTiles.get(selectedIndex));
						pendingAttack = false;
						// Kept so addHighlights can mark the touched piece if the round is lost.
						targetX = piece.position.x;
						targetY = piece.position.y;
					}
				}
			}
			piece.update(deltaTime);
		}
	}

	/**
	 * index must be at most side.size(); buildTiles passes 0 to 9 in order into an empty list, so
	 * each call appends.
	 */
	private void insertAt(int index, int tileId, List side) {
		side.add(index, tileId);
	}

	/**
	 * Makes a row's eight pieces from the ten tile shapes minus the two at excludedCells,
	 * shuffled, in two rows of four cells 3 units wide. The exclusions always differ, so exactly
	 * eight shapes remain. Each piece starts 12 units right of the x it gets from setTarget, and
	 * this layout must match isCellUnderCursor. Example: piece 6 is column 2 of the second row,
	 * target x 7.5, y 4.5 + 2.25 = 6.75.
	 */
	private void buildPieces(List row, List shapes) {
		// if already built
		if (row.size() >= 1)
			return;
		// Must run after buildTiles for the same row, because it reads that row's entry of
		// rightSequences.
		chooseExcludedCells();

		int statesLen = shapes.size();
		List states = new ArrayList();
		for (int i = 0; i < statesLen; i++) {
			if (i == excludedCells[0])
				continue;
			if (i == excludedCells[1])
				continue;

			states.add(shapes.get(i));
		}
		states = shuffle(states);
		int px = 0;
		int py = 0;
		for (int i = 0; i < 8; i++) {
			Pickup2 p = new Pickup2(px * 3f + 1.5f + 12, py * 3f + 1.5f
					+ boardOffsetY, 0, 0);
			p.setTarget((Integer) states.get(i), px * 3f + 1.5f);
			row.add(i, p);
			if (i == 3) {
				px = 0;
				py++;
			} else
				px++;
		}
	}

	/**
	 * Builds 10 tiles in rows of 3, 2, 3, 2 (indices 0-2, 3-4, 5-7, 8-9). offset 1 places them one
	 * board width to the right so they can slide in.
	 */
	private void buildTiles(List row, List shapes, int offset) {
		// if already built
		if (row.size() >= 1)
			return;

		// create a candidate list
		List sequences = splitShuffled(difficulty);
		// Appended before the loop because initFromState is given the last entry of leftSequences,
		// the row being built.
		leftSequences.add((List) sequences.get(0));
		rightSequences.add((List) sequences.get(1));

		int px = 0;
		int py = 0;
		for (int i = 0; i < 10; i++) {
			// Three-tile rows sit at x 2, 6, 10 and two-tile rows at x 4, 8, on y 10, 12, 14 and
			// 16, all shifted by 12*offset.
			if (i < 3 || (5 <= i && i <= 7)) {
				Ball p = new Ball(px * 4f + 2f + (12f * offset), py
						* 2f + 10, 0, 0);
				// The third argument tells the tile whether its index is one of this row's active
				// cells.
				p.initFromState(random, i, containsValue(
						(List) leftSequences.get(leftSequences
								.size() - 1), i), this);
				row.add(i, p);
				// Records each tile's shape at its own index; buildPieces later reads this list
				// to make the pieces.
				insertAt(i, ((Missile) p.player.tails.get(0)).imageIndex, shapes);
			} else {
				Ball p = new Ball(px * 4f + 4f + (12f * offset), py
						* 2f + 10, 0, 0);
				p.initFromState(random, i, containsValue(
						(List) leftSequences.get(leftSequences
								.size() - 1), i), this);
				row.add(i, p);
				insertAt(i, ((Missile) p.player.tails.get(0)).imageIndex, shapes);
			}
			// Indices 2, 4 and 7 end a row, so the column resets and the row advances.
			if (i == 2 || i == 4 || i == 7) {
				px = 0;
				py++;
			} else
				px++;
		}
	}

	/**
	 * Maps a piece index to its 3 by 3 cell: 0 to 3 on the first row, 4 to 7 on the second, using
	 * the setTarget x and starting y of buildPieces. The scale arguments pair 960 by 1600 with 12
	 * by 20, the size the renderer's camera is built with.
	 */
	private boolean isCellUnderCursor(int i, Vector2 pos) {
		if (i > 3)
			return Collision.containsScaledPoint((i - 4) * 3f + 1.5f,
					4.5f + boardOffsetY, 3, 3, pos, 960, 1600, 12f, 20);
		else
			return Collision.containsScaledPoint(i * 3f + 1.5f, 1.5f
					+ boardOffsetY, 3, 3, pos, 960, 1600, 12f, 20);
	}

	/**
	 * The cast unboxes each entry, so values are compared, not Integer objects.
	 */
	private boolean containsValue(List indices, int val) {
		int len = indices.size();
		for (int i = 0; i < len; i++) {
			if ((Integer) indices.get(i) == val) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks which of the two bonus tiles are active for the given
	 * difficulty: none below 6, one at random for 6 and 7, both from 8 on.
	 */
	private List pickExtraIndices(int difficulty) {
		List result = new ArrayList();

		int index;
		if (difficulty > 5 && difficulty < 8) {
			Random random = new Random();
			index = random.nextInt(2);
			result.add(index);
		} else if (difficulty >= 8) {
			result.add(0);
			result.add(1);
		}

		return result;
	}

	/**
	 * Sets difficulty and successThreshold from roundCount rather than from wins, so repeated
	 * calls within one row give the same values. Example: during the third row roundCount is 3,
	 * giving difficulty 7 and threshold 3, meaning four counted rounds before the next scroll.
	 * From roundCount 7 nothing changes, and once difficulty is 10 the outer check stops all
	 * updates.
	 */
	private void advanceDifficulty() {
		if (difficulty < maxDifficulty) {
			if (roundCount == 1) {
				difficulty = 5;
				successThreshold = 1;
			} else if (roundCount == 2) {
				difficulty = 6;
				successThreshold = 2;
			} else if (roundCount == 3) {
				difficulty = 7;
				successThreshold = 3;
			} else if (roundCount == 4) {
				difficulty = 8;
				successThreshold = 4;
			} else if (roundCount == 5) {
				difficulty = 9;
				successThreshold = 5;
			} else if (roundCount == 6) {
				difficulty = 10;
				successThreshold = 6;
			}
		}
	}

	/**
	 * Advances animTimer and shifts panels, tile rows and bonus rows by the same step so they
	 * slide together; pieces and bars are not moved here.
	 */
	private void updateAnimations(float deltaTime) {
		animTimer += 12f * deltaTime / timeScale;

		updatePanels(deltaTime);

		updateTileRows(deltaTime);

		updateBonusRows(deltaTime);
	}

	/**
	 * Creates two bonus tiles at x 24, two board widths right, at y 12 and 16, the heights of the
	 * two-tile rows; layoutTiles later puts them at x 12 and, after the next scroll, at x 0. Does
	 * nothing if the row already has tiles.
	 */
	private void fillBonusRow(List bonusRow) {

		List extras = pickExtraIndices(difficulty);

		if (bonusRow.size() < 1) {
			for (int i = 0; i < 2; i++) {
				Ball p = new Ball(24, 12f + (i * 4f), 0, 0);
				p.initFromState(random, i, containsValue(extras, i), this);
				bonusRow.add(p);
			}
		}
	}

	/**
	 * Restarts the same horizontal neighbours that setNeighborStates launches. Tiles 3 and 8 start
	 * two-tile rows, so their left neighbour is a bonus tile at x 0, present only with two bonus
	 * rows; for 4 and 9 the right neighbour is the bonus tile at x 12, in bonusRows entry 0 with
	 * one row and entry 1 with two.
	 */
	private void triggerNeighbors() {
		switch (selectedIndex) {
			case 0:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				break;
			case 1:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				break;
			case 2:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				break;
			case 3:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(0)).restart();
					((Ball) ((List) bonusRows.get(0))
							.get(0)).restart();
				}
				break;
			case 4:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				if (bonusRows.size() == 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(0)).restart();
				}

				else if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(1))
							.get(0)).restart();
				}
				break;
			case 5:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				break;
			case 6:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				break;
			case 7:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				break;
			case 8:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).restart();
				if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(1)).restart();
				}
				break;
			case 9:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).restart();
				if (bonusRows.size() == 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(1)).restart();
				}

				else if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(1))
							.get(1)).restart();
				}
				break;
		}
	}

	private void updatePanels(float deltaTime) {
		int len = panels.size();
		for (int i = 0; i < len; i++) {
			List panelSet = (List) panels.get(i);
			int len2 = panelSet.size();
			for (int k = 0; k < len2; k++) {
				Button p = (Button) panelSet.get(k);
				p.moveLeft(12f * deltaTime / timeScale);
			}
		}
	}

	/**
	 * Launches the selected tile's neighbours, passing 1 to a neighbour on its left and 0 to one
	 * on its right. Example: for tile 6, tile 7 gets 0 and tile 5 gets 1; for tile 4 the right
	 * neighbour is the bonus tile at x 12.
	 */
	private void setNeighborStates() {
		switch (selectedIndex) {
			case 0:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				break;
			case 1:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				break;
			case 2:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);
				break;
			case 3:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(0)).launch(1);
				}
				break;
			case 4:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);
				if (bonusRows.size() == 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(0)).launch(0);
				}

				else if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(1))
							.get(0)).launch(0);
				}

				break;
			case 5:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				break;
			case 6:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);
				break;
			case 7:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);
				break;
			case 8:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex + 1)).launch(0);
				if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(1)).launch(1);
				}
				break;
			case 9:
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex - 1)).launch(1);

				if (bonusRows.size() == 1) {
					((Ball) ((List) bonusRows.get(0))
							.get(1)).launch(0);
				}

				else if (bonusRows.size() > 1) {
					((Ball) ((List) bonusRows.get(1))
							.get(1)).launch(0);
				}
				break;
		}
	}

	/**
	 * Shifts every tile of every row, including an incoming one, by the slide step.
	 */
	private void updateTileRows(float deltaTime) {
		int rows = tileRows.size();

		for (int k = 0; k < rows; k++) {
			List list = (List) tileRows.get(k);
			int len = list.size();
			for (int i = 0; i < len; i++) {
				Ball p = (Ball) list.get(i);
				p.shiftX(12f * deltaTime / timeScale);
			}
		}
	}

	/**
	 * Sets resting x positions after a slide, so per-frame steps that overshoot or fall short of
	 * 12 units leave no drift. Only row 0 is placed, with buildTiles' x values minus the offset.
	 */
	private void layoutTiles() {
		rightBar.setX(6f);

		// Set tile positions
		if (tileRows.size() == 0)
			return;

		List up = (List) tileRows.get(0);
		int len = up.size();
		int px = 0;
		for (int i = 0; i < len; i++) {
			if (i < 3 || (5 <= i && i <= 7)) {
				((Ball) up.get(i)).setX(px * 4f + 2f);
			} else {
				((Ball) up.get(i)).setX(px * 4f + 4f);
			}
			if (i == 2 || i == 4 || i == 7) {
				px = 0;
			} else
				px++;
		}

		// set bonus rows
		if (bonusRows.size() == 1) {
			List bonusRow = (List) bonusRows.get(0);
			for (int i = 0; i < 2; i++) {
				((Ball) bonusRow.get(i)).setX(12f);
			}
		} else if (bonusRows.size() == 2) {
			List bonusRow = (List) bonusRows.get(0);
			for (int i = 0; i < 2; i++) {
				((Ball) bonusRow.get(i)).setX(0);
			}

			bonusRow = (List) bonusRows.get(1);
			for (int i = 0; i < 2; i++) {
				((Ball) bonusRow.get(i)).setX(12f);
			}
		}

		// set panels
		if (panels.size() == 0)
			return;
		List panel = (List) panels.get(0);
		len = panel.size();
		for (int i = 0; i < len; i++) {
			Button p = (Button) panel.get(i);
			p.setX(6f);
		}
	}

	private void updateBonusRows(float deltaTime) {
		int len = bonusRows.size();
		for (int i = 0; i < len; i++) {
			List col = (List) bonusRows.get(i);
			int len2 = col.size();
			for (int k = 0; k < len2; k++) {
				Ball bp = (Ball) col.get(k);
				bp.shiftX(12f * deltaTime / timeScale);
			}
		}
	}

	/**
	 * Adds a FadeEffect at the target tile, 0.5 lower in y; it runs until updateEffects sees its
	 * visible flag at 1.
	 */
	private void spawnEffect() {
		if(selectedIndex > 9) return;
		float x = ((Ball)((List)tileRows.get(0)).get(selectedIndex)).position.x;
		float y = ((Ball)((List)tileRows.get(0)).get(selectedIndex)).position.y - 0.5f;
		FadeEffect effect = new FadeEffect(x, y, 0, 0);
		effects.add(effect);
	}

	private void updateBonusTiles(float deltaTime) {
		int len = bonusRows.size();
		for (int i = 0; i < len; i++) {
			List bonus = (List) bonusRows.get(i);
			int len2 = bonus.size();
			for (int k = 0; k < len2; k++) {
				Ball p = (Ball) bonus.get(k);
				p.update(deltaTime);
			}
		}
	}

	/**
	 * Called on a loss: marks with iconLeft every piece whose imageIndex equals the target tile's
	 * player.kind, then marks the touched piece with iconRight if there was a touch and the charge
	 * had not run out.
	 */
	private void addHighlights() {
		if(selectedIndex > 9) return;

		// Add highlights of pieces matching the selected tile's shape
		int shape = ((Ball)((List)tileRows.get(0)).get(selectedIndex)).player.kind;
		int plen = ((List)pieces.get(0)).size();
		List rowPieces = (List)pieces.get(0);
		for(int i = 0; i < plen; i++){
			if(((Pickup2)rowPieces.get(i)).imageIndex == shape){
				Button theHighlight = new Button(((Pickup2)rowPieces.get(i)).position.x,
						((Pickup2)rowPieces.get(i)).position.y,3, 3);
				theHighlight.setImages(Resources.backMenuTexture,
						Resources.iconLeft);
				highlights.add(theHighlight);
			}
		}

		// Add target highlight
		if(targetX != 0 && chargeLeft >= 0){
			Button theHighlight = new Button(targetX, targetY,3, 3);
			theHighlight.setImages(Resources.backMenuTexture,
					Resources.iconRight);
			highlights.add(theHighlight);
		}
	}

	private void updateTiles(float deltaTime){
		int len = tileRows.size();
		for(int i = 0; i < len; i++){
			List pl = (List)tileRows.get(i);
			int len2 = pl.size();
			for(int k = 0; k < len2; k++){
				((Ball)pl.get(k)).update(deltaTime);
			}
		}
	}

	/**
	 * Caps bonusRows at three; update trims it back to two when a scroll ends.
	 */
	private void addBonusRow() {
		if (bonusRows.size() < 3) {
			List bonusRow = new ArrayList();
			fillBonusRow(bonusRow);
			bonusRows.add(bonusRow);
		}
	}

	/**
	 * Removing at i shifts later entries down, so i and len step back to visit the next effect; a
	 * removed effect gets no final update.
	 */
	private void updateEffects(float deltaTime){
		int len = effects.size();
		for(int i = 0; i < len; i++){
			FadeEffect theEffect = (FadeEffect)effects.get(i);
			if(theEffect.visible == 1){
				effects.remove(i);
				i--; len--;
			}
			else theEffect.update(deltaTime);
		}
	}

	/**
	 * Order matters: buildTiles appends the sequences and fills shapes, and
	 * buildPieces then reads both.
	 */
	private void initTileRows() {
		// Builds one row per call: tiles, shapes and pieces together, always with offset 1.
		if (tileRows.size() < 2) {
			List shapes = new ArrayList(10);
			List tiles = new ArrayList();
			List rowPieces = new ArrayList();
			buildTiles(tiles, shapes, 1);
			tileRows.add(tiles);

			buildPieces(rowPieces, shapes);
			pieces.add(rowPieces);
		}
	}

	/**
	 * Adds a set of five Buttons at x 18, 12 units right of where layoutTiles puts them: four 12
	 * by 3 strips at y 8, 10, 12, 14, then a 12 by 11 block at y 14.5 as index 4, which
	 * GameRenderer draws before the tiles.
	 */
	private void initPanels() {
		if (panels.size() <= 1) {
			List panelSet = new ArrayList();
			for (int k = 0; k < 4; k++) {
				Button panel = new Button(18f, 8f + (k * 2), 12f,3f);
		        panel.setImages(Resources.backMenuTexture, Resources.backTopRight);
				panelSet.add(panel);
			}
			Button panel = new Button(18f, 14.5f,
					12f, 11f);
	        panel.setImages(Resources.backMenuTexture, Resources.backMiddleRight);
			panelSet.add(panel);
			panels.add(panelSet);
		}
	}

	/**
	 * Below difficulty 9, excludes the first two inactive cells of the newest row, from
	 * rightSequences entry 1 while a second row is being built and entry 0 otherwise; at
	 * difficulty 8 or less that list has at least two entries. From 9 up it picks a random cell
	 * and the one five indices away, e.g. 7 and 2 or 3 and 8, which hold the same place in rows of
	 * equal width.
	 */
	private void chooseExcludedCells() {

		if (difficulty < 9) {

			List list;
			if (rightSequences.size() > 1) {
				list = (List) rightSequences.get(1);
			} else {
				list = (List) rightSequences.get(0);
			}

			// Picks the first piece as exclusion
			if (list.size() > 0) {
				excludedCells[0] = (Integer) list.get(0);
			}

			// Picks the second piece as exclusion
			if (list.size() > 1) {
				excludedCells[1] = (Integer) list.get(1);
			}

		} else {
			// Pick exclusions randomly
			excludedCells[0] = random.nextInt(10);
			excludedCells[1] = 0;

			// Pick the other as the cell five positions away
			if (excludedCells[0] > 4) {
				excludedCells[1] = excludedCells[0] - 5;
			} else {
				excludedCells[1] = excludedCells[0] + 5;
			}
		}
	}

	/**
	 * Picks a random active cell of the row in play that is not excluded. Below difficulty 9 the
	 * exclusions are inactive cells, so every active cell qualifies; from 9 up at most two are
	 * dropped, leaving at least seven. nums is never empty, which nextInt requires.
	 */
	private int pickTarget() {
		List nums = new ArrayList();
		List leftSide = (List) leftSequences.get(0);

		int len = leftSide.size();
		for (int i = 0; i < len; i++) {
			int potentialTarget = (Integer) leftSide.get(i);

			// If not excluded from right side
			if (excludedCells[0] != potentialTarget &&
					excludedCells[1] != potentialTarget) {
				nums.add(potentialTarget);
			}
		}

		// Pick one of candidates at random
		Random random = new Random();
		return (Integer) nums.get(random.nextInt(nums.size()));
	}

	/**
	 * Shuffles a list of integers; the given list is emptied.
	 */
	public List shuffle(List nums) {
		List shuffledNums = new ArrayList();
		while (nums.size() > 0) {
			// Each draw removes the chosen entry, so every element is taken exactly once and the
			// next bound matches the shrunk list.
			int index = random.nextInt(nums.size());
			shuffledNums.add(nums.remove(index));
		}
		return shuffledNums;
	}

	/**
	 * One frame: timers, phase transitions, target handling, then per-object updates. The checks
	 * run one after another rather than as one switch, so a phase set early can act in the same
	 * frame; phase 5 ending sets phase 1, which can pick a new target at once.
	 */
	public void update(float deltaTime, Vector2 pos,
			boolean isTouching) {

		// Increment time trackers
		phaseTimer += deltaTime;
		updateSelectDelay();

		// Turn charge time down
		if (isCharging) {
			// Charge runs down only while a raised target awaits its outcome.
			chargeLeft -= deltaTime;
		}

		// If is win / lose anim running
		if (phase == 5) {
			// After 3 s of the loss display, clears the highlights, restarts the target and its
			// neighbours, and returns to phase 1 with a full charge.
			if (phaseTimer > 3) {
				highlights = new ArrayList();
				targetX = 0;
				targetY = 0;

				// Lower the piece
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).restart();

				// Hide the neighbors
				triggerNeighbors();

				selectedIndex = 99;
				isCharging = false;
				chargeLeft = maxCharge;
				phaseTimer = 0;
				phase = 1;
			}
		}

		// What phase am I in?
		if (phase == 0) {
			// Init the board
			if (tileRows.size() == 0) {
				initTileRows();
			}

			// Add the bonus row
			if (bonusRows.size() == 0) {
				addBonusRow();
			}

			// Init all panels
			if (panels.size() == 0) {
				initPanels();
			}

			// Animation updates
			updateAnimations(deltaTime);

			// Move the bars
			updateBars(deltaTime);

			// While animTimer is less than duration - don't move on
			if (animTimer >= 12) {
				// Count the finished slide and start play; phaseTimer restarts so selectDelay is
				// measured from here.
				layoutTiles();
				animTimer = 0;
				phase = 1;
				roundCount++;
				phaseTimer = 0;
			}
		} else if (phase == 3) {
			// Init the second tile row if needed
			if (tileRows.size() == 1) {
				initTileRows();
			}

			if (panels.size() == 1) {
				initPanels();
			}

			// Add bonus rows while the board scrolls
			if (bonusRows.size() == 1) {
				addBonusRow();
			} else if (canSpawnExtra && bonusRows.size() < 3) {
				addBonusRow();
			}

			// Animation updates
			updateAnimations(deltaTime);

			// While animTimer is less than duration - don't move on
			if (animTimer >= 12) {
				roundCount++;
				animTimer = 0;
				phase = 1;
				// Drop index 0 of every per-row list together so the row that slid in becomes
				// index 0, which update and the renderer read; the middle bonus row stays to sit
				// at x 0.
				tileRows.remove(0);
				leftSequences.remove(0);
				rightSequences.remove(0);
				selectedIndex = 99;
				panels.remove(0);
				if (bonusRows.size() > 2)
					bonusRows.remove(0);
				pieces.remove(0);
				layoutTiles();
				phaseTimer = 0;
				canSpawnExtra = true;
			}
		} else if (phase == 1) {
			// Strictly greater: with threshold 2, the third counted round starts phase 2.
			if (successCount > successThreshold) {
				phase = 2;
				phaseTimer = 0;
				successCount = 0;
			}
		}

		// Keep phase 2 for a bit before moving on
		if (phase == 2) {
			// Phase 2 holds with no target for phaseDuration, then phase 3 starts the scroll.
			if (phaseTimer > phaseDuration) {
				phaseTimer = 0;
				phase = 3;
			}
		}

		// Pick a target when none is selected
		if (phase == 1 && selectedIndex == 99) {
			// Pick the first target
			selectedIndex = pickTarget();
		} else if (phase == 1
				&& ((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).player.jumping
				&& ((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).player.facingRight) {
			// There is a winner: The target this round
			spawnEffect();
			level++;
			level = GameData.clampScore(level);

			// May change difficulty on each win, but it only shapes rows built afterwards.
			advanceDifficulty();

			((Ball) ((List) tileRows.get(0))
					.get(selectedIndex)).restart();

			// Reset
			selectedIndex = 99;
			// Full reset so the next frame picks a new target and waits selectDelay again; the win
			// counts toward successThreshold.
			selectionLocked = false;
			pendingAttack = false;
			isCharging = false;
			chargeLeft = maxCharge;
			phaseTimer = 0;
			successCount++;
			highlights = new ArrayList();
			targetX = 0;
			targetY = 0;
		} else if ((phase == 1
				&& ((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).player.jumping
				&& !((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).player.facingRight) ||
				(phase == 1 && chargeLeft < 0 && isCharging)) {
			// There is a loser: Either:
			// 1. Selected the wrong target this round. OR,
			// 2. Charge time is up and charge time is running
			Resources.playSound(Resources.chimeSound);
			// Runs while selectedIndex still names the target.
			addHighlights();
			// In game mode 1 a loss counts toward the threshold like a win and leads to the timed
			// phase 5, with selectedIndex kept so phase 5 can restart that tile. Other modes enter
			// phase 4, which update has no branch out of.
			if (GameData.gameMode == 1) {
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).halt();
				setNeighborStates();
				phase = 5;
				advanceDifficulty();
				selectionLocked = false;
				pendingAttack = false;
				phaseTimer = 0;
				successCount++;
			} else {
				((Ball) ((List) tileRows.get(0))
						.get(selectedIndex)).halt();
				// show its neighbors
				setNeighborStates();
				phase = 4;
			}
		}

		// Raise the selected piece and start the charge timer
		if (phase == 1 && !selectionLocked &&
				phaseTimer > selectDelay && selectedIndex != 99 && !isCharging) {

			((Ball) ((List) tileRows.get(0))
					.get(selectedIndex)).finish();

			// These flags stop this step from repeating and arm the touch handling in
			// updatePieces. Example: at level 15, a new target rises about 1.5 s after the
			// previous win and must be hit within 6 s.
			selectionLocked = true;
			pendingAttack = true;
			isCharging = true;
			chargeLeft = maxCharge;
		}

		// pieces has an entry from the first frame on, because phase 0 builds the first row
		// earlier in this call.
		List rowPieces = (List) pieces.get(0);

		// Effects update
		updateEffects(deltaTime);

		// Tiles, bonus tiles and pieces update every frame in every phase.
		updateTiles(deltaTime);
		updateBonusTiles(deltaTime);
		updatePieces(deltaTime, pos, isTouching, rowPieces,
				(List) tileRows.get(0));
	}

}

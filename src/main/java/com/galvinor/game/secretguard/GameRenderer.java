/*
 * Draws the board each frame through a camera 12 by 20 in size, reading GameBoard's public lists
 * and phase. Tiles of the row in play are drawn from index 9 down to 0. The incoming row during
 * phase 3, the bonus tiles and the panel strips are slotted in at row boundaries. Effects, the
 * bottom bar, pieces and highlights follow, so highlights are drawn last.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.gl.Camera2D;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.framework.impl.GameContext;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameRenderer {
    GameContext context;
    GameBoard board;
	Camera2D camera;
	SpriteBatcher batch;

    public GameRenderer(
            GameContext context,
            SpriteBatcher batch,
            GameBoard board) {
        this.context = context;
        this.board = board;
        camera = new Camera2D(context, 12, 20);
        this.batch = batch;
    }

    /**
     * During a scroll both rows exist, so tile i of the incoming row is drawn right after tile i
     * of the row in play, tile and carrier together.
     */
    private void drawSecondaryTile(int i, GL10 gl, SpriteBatcher batch) {
        if (board.tileRows.size() == 2 && board.phase == 3) {
            Ball p = (Ball)
                    ((List) board.tileRows.get(1)).get(i);
            p.draw(gl, batch);
            p.drawCarrier(gl, batch);
        }
    }

	/**
	 * Draws bonus tile x (0 at y 12, 1 at y 16) of every bonus row long enough to have it.
	 */
	private void drawBonusTilesAt(GL10 gl, int x) {
		int bonusRowLen = board.bonusRows.size();
		if (bonusRowLen >= 1) {
			for (int i = 0; i < bonusRowLen; i++) {
				if (((List) board.bonusRows.get(i)).size() > x) {
					((Ball) ((List) board.bonusRows.get(i))
							.get(x)).draw(gl, batch);
					((Ball) ((List) board.bonusRows.get(i))
							.get(x)).drawCarrier(gl, batch);
				}
			}
		}
	}

	/**
	 * leftBar appears here only in phase 0; renderBackground draws it in every phase.
	 */
	private void drawHud() {
		if (board.phase == 0) {
			board.leftBar.draw(batch);
		}
	}

	/**
	 * Draws the large block, index 4, of the set in play, and of the incoming set during a scroll.
	 */
	private void drawPanelTop(int i, GL10 gl, SpriteBatcher batch) {
		if (board.panels.size() >= 1) {
			((Button) ((List) board.panels.get(0))
					.get(4)).draw(batch);
			if (board.phase == 3 && board.panels.size() == 2) {
				((Button) ((List) board.panels.get(1))
						.get(4)).draw(batch);
			}
		}
	}

	private void drawHighlights() {
		int len = board.highlights.size();
		for (int i = 0; i < len; i++) {
			((Button) board.highlights.get(i)).draw(batch);
		}
	}

	private void drawPanelAt(int index, GL10 gl, SpriteBatcher batch) {
		if (board.panels.size() >= 1) {
			((Button) ((List) board.panels.get(0))
					.get(index)).draw(batch);
			if (board.phase == 3 && board.panels.size() == 2) {
				((Button) ((List) board.panels.get(1))
						.get(index)).draw(batch);
			}
		}
	}

	private void drawBottomBar() {
		board.rightBar.draw(batch);
	}

	private void drawEffects(GL10 gl) {
		int len = board.effects.size();
		for (int i = 0; i < len; i++) {
			((FadeEffect) board.effects.get(i)).draw(gl, batch);
		}
	}

	private void drawPieces(GL10 gl) {
		if (board.pieces.size() >= 1) {
			int pieceslen = ((List) board.pieces.get(0)).size();
			if (pieceslen < 1) return;

			for (int i = 0; i < pieceslen; i++) {
				((Pickup2) ((List) board.pieces.get(0)).get(i)).draw(gl, batch);
			}

		}
	}

	private void drawTiles(GL10 gl) {
		if (board.tileRows.size() >= 1) {
			int ulen = ((List) board.tileRows.get(0)).size();
			if (ulen < 1) return;

			// The large block goes down before any tile.
			drawPanelTop(0, gl, batch);

			// Walking backwards draws each bonus tile and panel strip as its row's first tile is
			// reached: 8 for the bottom two-tile row, then 5, 3 and 0.
			for (int i = ulen - 1; i >= 0; i--) {
				((Ball) ((List) board.tileRows.get(0))
						.get(i)).draw(gl, batch);

				drawSecondaryTile(i, gl, batch);

				if (i == 8) {
					drawBonusTilesAt(gl, 1);
					drawPanelAt(3, gl, batch);
				}

				if (i == 5) {
					drawPanelAt(2, gl, batch);
				}

				if (i == 3) {
					drawBonusTilesAt(gl, 0);
					drawPanelAt(1, gl, batch);
				}

				if (i == 0) {
					drawPanelAt(0, gl, batch);
				}

			}

			// A second pass draws the carriers of the row in play after all tiles and panels.
			for (int i = ulen - 1; i >= 0; i--) {
				((Ball) ((List) board.tileRows.get(0))
						.get(i)).drawCarrier(gl, batch);
			}
		}
	}

    /**
     * Sets the camera first, as render does; drawAll expects it to be set already.
     */
    public void renderBackground(){
        camera.setViewportAndMatrices();
        board.leftBar.draw(batch);
    }

    public void render(GL10 gl) {
        camera.setViewportAndMatrices();
        drawAll(gl);
    }

    public void drawAll(GL10 gl) {
        drawHud();
        drawTiles(gl);
        drawEffects(gl);
        drawBottomBar();
        drawPieces(gl);
        drawHighlights();
	}
}

/*
 * Plays the menu and rounds as a player would, starting from a save file written before launch.
 * startRound taps a mode on the menu and then the start point, and touchPiece taps a piece by
 * turning its board units into the 960 by 1600 tap space. Frames are run until the raised tile or
 * the expected state appears, with a time limit after which the test fails.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.impl.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The menu and the rounds, as a player runs them from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest extends OnThePhone {

	@Override
	void beforeLaunch() throws Exception {
		// Sound off, an empty player name, the token Ann, a sent score of 0, then the ten high
		// scores 5, 3 and eight zeros.
		java.nio.file.Files.write(saveFile().toPath(), "false\n\nAnn\n0\n5\n3\n0\n0\n0\n0\n0\n0\n0\n0\n".getBytes("UTF-8"));
	}

	@Test
	public void startLoadsTheSaveAndTheResourcesAndShowsTheMenu() {
		assertFalse(GameData.soundEnabled);
		assertEquals("Ann", GameData.playerToken);
		assertEquals(5, GameData.highScores[0]);
		assertEquals(3, GameData.highScores[1]);
		assertTrue(Resources.backMenuTexture.width >= 960 && Resources.digitSprite != null);
		assertEquals(25, Resources.bodyFrames.length);
		// The save has sound off, so the music must not start.
		assertFalse(Resources.music.isPlaying());

		MenuScreen menu = (MenuScreen) Host.screen(game);
		assertEquals(3, menu.level.walkers.size());
		assertEquals(2, menu.level.buttons.size());
	}

	PlayScene startRound(float x, float y) {
		tap(x, y);
		PlayScene scene = (PlayScene) Host.screen(game);
		tap(480, 880);
		// State 1 is a round in play, after the start tap.
		assertEquals(1, scene.state);
		return scene;
	}

	static Ball tile(GameBoard board, int index) {
		// Only the first row of tiles is read; index is the board's selectedIndex.
		return (Ball) ((List) board.tileRows.get(0)).get(index);
	}

	Ball awaitRaisedTile(final GameBoard board) {
		// An index of 99 means no tile is selected, and status 2 marks the raised one; up to 8 s
		// of frames are run.
		runUntil(() -> board.selectedIndex != 99 && tile(board, board.selectedIndex).status == 2, 8);
		return tile(board, board.selectedIndex);
	}

	/**
	 * Touches the first resting piece whose shape does (or does not) match the fallen tail.
	 */
	void touchPiece(GameBoard board, Ball raised, boolean matching) {
		for (Object item : (List) board.pieces.get(0)) {
			Pickup2 piece = (Pickup2) item;
			if ((piece.imageIndex == raised.player.jumpIndex) == matching) {
				// The board is 12 by 20 units, so times 80 gives the 960 by 1600 space that tap
				// flips on y.
				tap(piece.position.x * 80, piece.position.y * 80);
				return;
			}
		}
		throw new AssertionError("no such piece");
	}

	@Test
	public void normalRoundScoresAMatchAndEndsOnAWrongPieceWithTheScoreSaved() throws Exception {
		PlayScene scene = startRound(620, 620);
		assertEquals(0, GameData.gameMode);

		touchPiece(scene.board, awaitRaisedTile(scene.board), true);
		// One match raises the level to 1, shows a score of 1 and adds one effect.
		runUntil(() -> scene.board.level == 1, 2);
		assertEquals("1", scene.scoreText);
		assertEquals(1, scene.board.effects.size());

		touchPiece(scene.board, awaitRaisedTile(scene.board), false);
		// A wrong piece ends the round: state 4 with the failure phase 4 and the tile's mode 9.
		runUntil(() -> scene.state == 4, 2);
		assertEquals(4, scene.board.phase);
		assertEquals(9, tile(scene.board, scene.board.selectedIndex).mode);
		assertEquals(5, GameData.highScores[0]);
		assertEquals(3, GameData.highScores[1]);
		// The round's score of 1 goes in third place below the saved 5 and 3, and the save is
		// rewritten with it.
		assertEquals(1, GameData.highScores[2]);
		assertTrue(saved().contains("\n5\n3\n1\n0\n"));

		GameBoard lost = scene.board;
		// After 0.7 s a tap at 480, 720 is expected to return to the title with a fresh board at
		// level 0.
		host.run(0.7);
		tap(480, 720);
		assertEquals(0, scene.state);
		assertEquals(0, scene.board.level);
		assertTrue(scene.board != lost);
	}

	@Test
	public void chargeRunningOutEndsTheRound() {
		PlayScene scene = startRound(620, 620);
		awaitRaisedTile(scene.board);
		// The round still plays 5.5 s after the tile rose, and must end within one more second.
		host.run(5.5);
		assertEquals(1, scene.state);
		runUntil(() -> scene.state == 4, 1);
	}

	@Test
	public void relaxRoundShowsTheFailureAndPlaysOn() {
		PlayScene scene = startRound(760, 320);
		assertEquals(1, GameData.gameMode);

		Ball raised = awaitRaisedTile(scene.board);
		touchPiece(scene.board, raised, false);
		runUntil(() -> scene.board.phase == 5, 2);
		assertEquals(9, raised.mode);
		// In relax mode the failure shows for about 3 s, then the same tile returns to mode 1 and
		// play goes on.
		host.run(3.1);
		assertEquals(1, scene.board.phase);
		assertEquals(1, raised.mode);
		assertEquals(1, scene.state);
		awaitRaisedTile(scene.board);
	}

	@Test
	public void pauseResumeMenuAndBack() {
		GameData.soundEnabled = true;
		Resources.music.play();
		PlayScene scene = startRound(620, 620);
		// The top-right corner pauses the round and the music; 480, 720 resumes both.
		tap(880, 1520);
		assertEquals(2, scene.state);
		assertFalse(Resources.music.isPlaying());
		tap(480, 720);
		assertEquals(1, scene.state);
		assertTrue(Resources.music.isPlaying());

		tap(880, 1520);
		// While paused, 480, 480 leaves to the menu.
		tap(480, 480);
		assertTrue(Host.screen(game) instanceof MenuScreen);

		startRound(620, 620);
		// Back during a round returns to the menu inside the same activity; a second back finishes
		// the app and releases the music.
		host.back();
		host.run(0.1);
		assertTrue(Host.screen(game) instanceof MenuScreen);
		assertTrue(host.top() == game);

		host.back();
		assertNull(host.top());
		assertTrue(game.isFinishing());
		assertNull(Resources.music);
	}

	@Test
	public void storeAreaOpensTheStorePage() {
		tap(240, 1520);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.ghosthunter", host.pagesOpened.get(0));
	}

	@Test
	public void leavingSavesAndPausesAndReturningReloadsAndPlays() throws Exception {
		GameData.soundEnabled = true;
		Resources.music.play();
		// Deleting the save first proves that Home itself writes it.
		saveFile().delete();
		host.home();
		assertTrue(saved().startsWith("true\n"));
		assertFalse(Resources.music.isPlaying());

		host.returnToApp();
		assertTrue(Resources.music.isPlaying());
		host.run(0.1);
		assertTrue(Host.screen(game) instanceof MenuScreen);
	}
}

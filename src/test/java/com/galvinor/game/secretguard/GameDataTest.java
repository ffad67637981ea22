/*
 * Checks GameData's static score and save fields: ordered insertion into the ten high scores,
 * clamping, and a save then load round trip. A FileStore fake keeps the one file in a byte buffer,
 * and reset runs before each test so no test sees another's values.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.FileStore;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameDataTest {
	final ByteArrayOutputStream file = new ByteArrayOutputStream();
	/**
	 * An empty buffer counts as no file, so readFile throws as for a missing one; writeFile clears
	 * the buffer first, so each save replaces the whole content.
	 */
	final FileStore store = new FileStore() {
		@Override
		public InputStream readFile(String fileName) throws FileNotFoundException {
			if (file.size() == 0) {
				throw new FileNotFoundException(fileName);
			}
			return new ByteArrayInputStream(file.toByteArray());
		}

		@Override
		public OutputStream writeFile(String fileName) {
			file.reset();
			return file;
		}
	};

	@Before
	public void freshData() {
		GameData.reset(store);
	}

	@Test
	public void insertScoreKeepsTheTopTenDescending() {
		GameData.highScores = new int[] {500, 300, 300, 0, 0, 0, 0, 0, 0, 0};
		GameData.insertScore(400);
		GameData.insertScore(300);
		// 400 lands between 500 and 300, and the second 300 goes beside the two equal ones, so
		// ties are kept and only zeros fall off the end.
		assertArrayEquals(new int[] {500, 400, 300, 300, 300, 0, 0, 0, 0, 0}, GameData.highScores);

		GameData.highScores = new int[] {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
		GameData.insertScore(1);
		assertArrayEquals(new int[] {10, 9, 8, 7, 6, 5, 4, 3, 2, 1}, GameData.highScores);
		GameData.insertScore(11);
		// A new best shifts every score down one place and the lowest, 1, drops out.
		assertArrayEquals(new int[] {11, 10, 9, 8, 7, 6, 5, 4, 3, 2}, GameData.highScores);
		assertEquals(999999, GameData.clampScore(1000000));
	}

	@Test
	public void saveThenLoadGivesBackEveryField() {
		GameData.soundEnabled = false;
		GameData.playerName = "17";
		GameData.playerToken = "Ann";
		GameData.sentScore = 40;
		GameData.highScores[0] = 40;
		GameData.highScores[9] = 2;
		GameData.save(store);

		GameData.reset(store);
		GameData.load(store);
		assertFalse(GameData.soundEnabled);
		assertEquals("17", GameData.playerName);
		assertEquals("Ann", GameData.playerToken);
		assertEquals(40, GameData.sentScore);
		assertEquals(40, GameData.highScores[0]);
		assertEquals(2, GameData.highScores[9]);
	}

	@Test
	public void aMissingOrShortFileLeavesTheRestAsItWas() throws Exception {
		GameData.highScores[0] = 8;
		GameData.load(store);
		assertEquals(8, GameData.highScores[0]);
		assertEquals("", GameData.playerToken);

		// A short file holds sound, player name, token, sent score and the first high score, in
		// that order; the second high score is absent, so the 7 set below must survive the load.
		file.write("false\n3\nBo\n5\n9\n".getBytes("UTF-8"));
		GameData.highScores[1] = 7;
		GameData.load(store);
		assertFalse(GameData.soundEnabled);
		assertEquals("Bo", GameData.playerToken);
		assertEquals(9, GameData.highScores[0]);
		assertEquals(7, GameData.highScores[1]);

		file.reset();
		file.write("true\n".getBytes("UTF-8"));
		GameData.load(store);
		assertEquals("3", GameData.playerName);
		GameData.save(store);
		// Saving writes every field back, so the 7 that no file held now follows the 9.
		assertTrue(file.toString("UTF-8").startsWith("true\n3\nBo\n5\n9\n7\n"));
	}
}

package com.galvinor.game.secretguard;

import android.os.Environment;

import com.galvinor.game.framework.impl.Host;

import org.junit.Before;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * SecretGuard launched on the phone's stand-ins, with the game's static state as a fresh install
 * has it. Taps are given in the 960 by 1600 space of the menu and round screens.
 */
public abstract class OnThePhone {
	Host host;
	SecretGuard game;

	@Before
	public void launch() throws Exception {
		GameData.reset(null);
		GameData.gameMode = 0;
		Resources.subScreenOpen = false;
		host = new Host();
		beforeLaunch();
		game = host.launch(SecretGuard.class);
		host.run(0.1);
	}

	void beforeLaunch() throws Exception {
	}

	static File saveFile() {
		return new File(Environment.getExternalStorageDirectory(), ".secretguard");
	}

	static String saved() throws Exception {
		return new String(Files.readAllBytes(saveFile().toPath()), "UTF-8");
	}

	/**
	 * A tap at x, y of the 960 by 1600 space, then a few frames.
	 */
	void tap(float x, float y) {
		host.tap(x * game.getGLGraphics().getWidth() / 960, (1600 - y) * game.getGLGraphics().getHeight() / 1600);
		host.run(0.1);
	}

	void runUntil(BooleanSupplier condition, double seconds) {
		for (int frame = 0; frame < seconds * 60 && !condition.getAsBoolean(); frame++) {
			host.run(1 / 60.0);
		}
		assertTrue("nothing came in " + seconds + " s", condition.getAsBoolean());
	}

	/**
	 * Waits in real time for the score server's reply to reach the main thread.
	 */
	void awaitReply(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			host.settle();
		}
		assertTrue("no reply came", condition.getAsBoolean());
	}
}

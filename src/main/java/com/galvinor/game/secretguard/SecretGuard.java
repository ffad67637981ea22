/*
 * Game entry point that starts on MenuScreen and manages the shared music and resources across
 * pauses and GL surface recreation.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.Screen;
import com.galvinor.game.framework.impl.Game;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SecretGuard extends Game {
	boolean initialized = true;

	@Override
	public Screen getStartScreen() {
		return new MenuScreen(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// When the activity is finishing, the music is disposed and nulled. Otherwise it is paused
		// only while no sub-screen is open, so the music carries over into a sub-screen activity.
		if (this.isFinishing()) {
			if (Resources.music != null) {
				Resources.music.dispose();
			}

			Resources.music = null;
			Resources.markSceneReady();
		} else if (!Resources.subScreenOpen) {
			if (GameData.soundEnabled) {
				Resources.music.pause();
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// initialized starts true and marks the first load as pending. Later surfaces only call
		// Resources.refreshAll.
		if (initialized) {
			GameData.load(getFileIO());
			Resources.load(this);
			initialized = false;
		} else {
			Resources.refreshAll();
		}
	}
}

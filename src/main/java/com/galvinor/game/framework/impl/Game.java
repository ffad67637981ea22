/*
 * An activity that sets up a full-screen GLSurfaceView, the GL context holder, input, file store
 * and audio, and serves as the view's renderer. When the surface is created it stores the GL
 * handle, builds the start screen once and resumes it; each frame it measures the time since the
 * last frame and passes it to the screen's update, then present. Pausing the activity pauses the
 * screen, disposes it when finishing, and pauses the view. setScreen expects a current screen, so
 * it only works after the first surface.
 */
package com.galvinor.game.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvinor.game.framework.Audio;
import com.galvinor.game.framework.FileStore;
import com.galvinor.game.framework.Input;
import com.galvinor.game.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity of a game: a GLSurfaceView as its content, and itself as the renderer that runs
 * the current screen once a frame on the GL thread.
 */
public abstract class Game extends Activity implements com.galvinor.game.framework.Game, Renderer {
	GLSurfaceView glView;
	GameContext glGraphics;
	Input input;
	FileStore fileIO;
	Audio audio;
	Screen screen;
	long lastFrameTime;
	boolean menuState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		glView.setFocusableInTouchMode(true);
		setContentView(glView);
		// Focus lets the view receive the key events that AndroidInput listens for.
		glView.requestFocus();

		glGraphics = new GameContext(glView);
		input = new AndroidInput(glView);
		fileIO = new AndroidFileStore(getAssets());
		audio = new AndroidAudio(this);
	}

	public abstract Screen getStartScreen();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a new GL handle, which every GameContext user reads from here.
		glGraphics.setGL(gl);
		// When the surface is recreated after a pause the existing screen is kept; only the first
		// creation asks for the start screen.
		if (screen == null) {
			screen = getStartScreen();
		}
		screen.resume();
		// Resetting the clock keeps time spent paused out of the first frame's delta.
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// Milliseconds to seconds: 16 ms between frames gives 0.016.
		float deltaTime = (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;

		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onPause() {
		// The surface may not have come yet, and with it the first screen.
		if (screen != null) {
			// Runs on the UI thread, while frames run on the GL thread.
			screen.pause();
			if (isFinishing()) {
				screen.dispose();
			}
		}
		glView.onPause();
		super.onPause();
	}

	/**
	 * Back leaves the app only from the menu; elsewhere the screen gets it as a key event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !menuState) {
			// Returning true swallows Back here; AndroidInput has already recorded it, because the
			// focused view sees key events before the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileStore getFileIO() {
		return fileIO;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	public GameContext getGLGraphics() {
		return glGraphics;
	}

	@Override
	public void setScreen(Screen screen) {
		// The outgoing screen is paused and disposed before the new one resumes; this.screen must
		// not be null here.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	@Override
	public void setMenuState(boolean menuState) {
		this.menuState = menuState;
	}
}

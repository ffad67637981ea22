package com.galvinor.game.framework;

/**
 * One screen of a game: the game calls update and present once a frame, pause and resume with
 * the app, and dispose when the screen is left for good.
 */
public abstract class Screen {
	protected final Game app;

	public Screen(Game app) {
		this.app = app;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}

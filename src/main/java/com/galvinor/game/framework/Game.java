package com.galvinor.game.framework;

/**
 * What a screen may ask of the game it runs in.
 */
public interface Game {
	Input getInput();

	FileStore getFileIO();

	Audio getAudio();

	void setScreen(Screen screen);

	/**
	 * True while the menu is up: then the Back key leaves the app. Otherwise Back only reaches
	 * the screen's key events.
	 */
	void setMenuState(boolean menuState);
}

package com.galvinor.game.framework;

/**
 * A key press; keyCode is Android's, 4 being Back.
 */
public class KeyEvent {
	public int keyCode;
}

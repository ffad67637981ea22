package com.galvinor.game.framework;

import java.util.List;

/**
 * Each call returns the events that arrived since the previous call.
 */
public interface Input {
	List<TouchEvent> getTouchEvents();

	List<KeyEvent> getKeyEvents();
}

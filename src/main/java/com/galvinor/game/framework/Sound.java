/*
 * A loaded sound that can be played at a chosen volume.
 */
package com.galvinor.game.framework;

public interface Sound {
	void play(float volume);
}

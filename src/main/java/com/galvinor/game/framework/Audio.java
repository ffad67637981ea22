/*
 * Factory for music and sound objects, each made from a named file.
 */
package com.galvinor.game.framework;

public interface Audio {
	Music newMusic(String fileName);

	Sound newSound(String fileName);
}

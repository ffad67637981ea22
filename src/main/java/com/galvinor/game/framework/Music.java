package com.galvinor.game.framework;

/**
 * play() after stop() plays again from the start.
 */
public interface Music {
	void play();

	void pause();

	void stop();

	boolean isPlaying();

	void setLooping(boolean looping);

	void setVolume(float volume);

	void dispose();
}

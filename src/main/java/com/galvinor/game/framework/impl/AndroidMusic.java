/*
 * Streams one asset through a MediaPlayer that the constructor prepares. stop() leaves the player
 * unprepared, tracked by the prepared flag, so the next play() prepares it again before starting,
 * while pause keeps the position.
 */
package com.galvinor.game.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.galvinor.game.framework.Music;

import java.io.IOException;

/**
 * A MediaPlayer that is prepared again when it plays after stop().
 */
public class AndroidMusic implements Music {
	final MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * False only between stop() and the next play().
	 */
	boolean prepared;

	AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
				descriptor.getLength());
		mediaPlayer.prepare();
		prepared = true;
	}

	@Override
	public void play() {
		// Starting while already playing is skipped.
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				// A stopped MediaPlayer has to be prepared before it can start.
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't prepare the music again", e);
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		prepared = false;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// After release the player must not be used again.
		mediaPlayer.release();
	}
}

/*
 * Creates music and sounds from asset files, with the volume keys bound to the music stream. Each
 * music gets its own player, while all sounds share one SoundPool and keep only the id it returns.
 */
package com.galvinor.game.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galvinor.game.framework.Audio;
import com.galvinor.game.framework.Music;
import com.galvinor.game.framework.Sound;

import java.io.IOException;

/**
 * Sounds play from a SoundPool and music streams through a MediaPlayer, both from asset files.
 */
public class AndroidAudio implements Audio {
	final AssetManager assets;
	final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 streams play at once; the last argument, source quality, is 0.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music newMusic(String fileName) {
		try {
			AssetFileDescriptor descriptor = assets.openFd(fileName);
			try {
				return new AndroidMusic(descriptor);
			} finally {
				// The descriptor is closed whether or not the player was built; an IOException
				// becomes an unchecked exception naming the file.
				descriptor.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	@Override
	public Sound newSound(String fileName) {
		try {
			AssetFileDescriptor descriptor = assets.openFd(fileName);
			try {
				// load returns the sound id that AndroidSound later plays by.
				return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
			} finally {
				descriptor.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}
}

package com.galvinor.game.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import com.galvinor.game.framework.FileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files kept in external storage, so that they outlive the activity that wrote them. The asset
 * manager the callers hand in is not needed for them.
 */
public class AndroidFileStore implements FileStore {
	final File directory;

	public AndroidFileStore(AssetManager assets) {
		directory = Environment.getExternalStorageDirectory();
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		return new FileInputStream(new File(directory, fileName));
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		return new FileOutputStream(new File(directory, fileName));
	}
}

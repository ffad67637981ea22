/*
 * Opens named files as streams for reading or writing; either call may fail with an IOException.
 */
package com.galvinor.game.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileStore {
	InputStream readFile(String fileName) throws IOException;

	OutputStream writeFile(String fileName) throws IOException;
}

/*
 * Builds a URL-encoded form through addParameter; execute() then posts it on a new thread and
 * reports the outcome on the handler's thread. Any exception, including a status other than 200,
 * becomes success false with the exception's text as the response. All parameters belong before
 * execute, since the worker thread reads the form while posting.
 */
package com.galvinor.game.framework.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form parameters to a URL off the main thread, then hands the handler a message whose
 * data carries "http_post_success" and "http_response" (the reply's body, or the error). The
 * system property "score.server.url", where set, replaces the URL.
 */
public class HttpPostTask {
	final String url;
	final Handler handler;
	final StringBuilder form = new StringBuilder();

	public HttpPostTask(Activity activity, String url, Handler handler) {
		this.url = System.getProperty("score.server.url", url);
		this.handler = handler;
	}

	public void addParameter(String name, String value) {
		try {
			// Pairs after the first are joined with '&', for example name=Al+B&score=12.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not reached.
			throw new AssertionError(e);
		}
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				try {
					// The success flag is set only after post() returns, so a failure never leaves
					// it true.
					data.putString("http_response", post());
					data.putBoolean("http_post_success", true);
				} catch (Exception e) {
					data.putString("http_response", e.toString());
					data.putBoolean("http_post_success", false);
				}
				// obtainMessage takes a pooled message bound to this handler; sendMessage delivers
				// it on the handler's thread.
				Message message = handler.obtainMessage();
				message.setData(data);
				handler.sendMessage(message);
			}
		}).start();
	}

	private String post() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// setDoOutput makes the connection send a request body.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			// Closing the output finishes the body before the status is read.
			out.close();

			// Only 200 counts; any other code, such as 201 or 404, raises an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until the end of the stream.
			for (int read; (read = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and failure alike, releasing the connection.
			connection.disconnect();
		}
	}
}

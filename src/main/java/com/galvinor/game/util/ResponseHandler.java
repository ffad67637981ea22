/*
 * Android Handler that reads a success flag and a response text from a message bundle and passes
 * the text to the subclass's onSuccess or onFailure. handleMessage runs on this Handler's looper
 * thread.
 */
package com.galvinor.game.util;

import android.os.Handler;
import android.os.Message;

public abstract class ResponseHandler extends Handler {

	public abstract void onFailure(String aResponse);

	public abstract void onSuccess(String aResponse);

	@Override
	public void handleMessage(Message aMessage) {

		boolean success = aMessage.getData().getBoolean("http_post_success");
		String responseMessage = aMessage.getData().get("http_response").toString();

		if (success) {
			onSuccess(responseMessage);
		} else {
			onFailure(responseMessage);
		}
	}
}

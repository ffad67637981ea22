/*
 * Listener callbacks on the UI thread append to two buffers under this object's lock. The game
 * thread's getTouchEvents and getKeyEvents copy a buffer into a second list, empty the buffer and
 * return that list. The returned lists are reused, so a caller must finish with one before calling
 * the same getter again.
 */
package com.galvinor.game.framework.impl;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;

import com.galvinor.game.framework.Input;
import com.galvinor.game.framework.KeyEvent;
import com.galvinor.game.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a view's touches and key presses on the UI thread until the GL thread asks for them.
 */
public class AndroidInput implements Input, OnTouchListener, OnKeyListener {
	/**
	 * Buffers fill between polls; the lists beside them are what the getters hand out.
	 */
	final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();
	final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		// Down maps to 0, move to 2, and any other action, including up, cancel and a further
		// pointer going down, maps to 1; the coordinates are those of the first pointer.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchEvent.type = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				touchEvent.type = 2;
				break;
			default:
				touchEvent.type = 1;
				break;
		}
		touchEvent.x = (int) event.getX();
		touchEvent.y = (int) event.getY();
		// The UI thread writes here while the game thread drains; both lock this object.
		synchronized (this) {
			touchEventsBuffer.add(touchEvent);
		}
		// Returning true consumes the touch, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Records each press and leaves the key to the activity as well.
	 */
	@Override
	public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
		// Only key-down actions are recorded; releases are dropped.
		if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
			KeyEvent keyEvent = new KeyEvent();
			keyEvent.keyCode = keyCode;
			synchronized (this) {
				keyEventsBuffer.add(keyEvent);
			}
		}
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		return drain(touchEventsBuffer, touchEvents);
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		return drain(keyEventsBuffer, keyEvents);
	}

	private static <T> List<T> drain(List<T> buffer, List<T> events) {
		// Clearing first leaves only what arrived since the last poll: three buffered touches give
		// a list of three and an empty buffer.
		events.clear();
		events.addAll(buffer);
		buffer.clear();
		return events;
	}
}

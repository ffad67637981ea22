package com.galvinor.game.framework.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galvinor.game.framework.Screen;
import com.galvinor.game.stubs.Gpu;
import com.galvinor.game.stubs.Speaker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone around the app, under Robolectric: Android's part between activities (an
 * activity of the app that is started is created and shown above its caller, one that finishes
 * returns to the one below, an ACTION_VIEW intent is kept as the page that would open), the GL
 * thread of a Game shown on top (a new surface each time it shows, then a frame every 1/60 s of
 * the device's clock, none while the launcher shows), and the touch screen and keys.
 */
public class Host {
	public final GL10 gl = Gpu.create();
	public final List<String> pagesOpened = new ArrayList<String>();
	/** What watches the screen after each frame. */
	public Runnable afterEachFrame = () -> {};
	/** True while the launcher shows, after Home. */
	public boolean away = false;
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	public Host() {
		Speaker.install();
	}

	/**
	 * Launches the activity as the launcher does and shows it.
	 */
	public <T extends Activity> T launch(Class<T> activityClass) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		stack.push(controller);
		shadowOf(Looper.getMainLooper()).idle();
		showSurface();
		settle();
		return controller.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public static Screen screen(Game game) {
		return game.screen;
	}

	/**
	 * The device's time passes: a frame every 1/60 s for the Game on top, Android's part after each.
	 */
	public void run(double seconds) {
		long start = SystemClock.uptimeMillis();
		long frames = Math.round(seconds * 60);
		for (long frame = 1; frame <= frames; frame++) {
			long next = start + frame * 1000 / 60;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next - SystemClock.uptimeMillis()));
			if (top() instanceof Game && !away) {
				((Game) top()).onDrawFrame(gl);
			}
			settle();
			afterEachFrame.run();
		}
	}

	/**
	 * A finger down and up at x, y of the window shown on top (the open dialog's, if any).
	 */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			Dialog dialog = openDialog();
			if (dialog != null) {
				dialog.getWindow().getDecorView().dispatchTouchEvent(event);
			} else {
				top().dispatchTouchEvent(event);
			}
			event.recycle();
		}
		settle();
	}

	/**
	 * The Back key, to the open dialog if any, else to the activity on top.
	 */
	public void back() {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			Dialog dialog = openDialog();
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				top().dispatchKeyEvent(event);
			}
		}
		settle();
	}

	/**
	 * The Home key: the activity on top is paused and stopped.
	 */
	public void home() {
		stack.peek().pause().stop();
		away = true;
	}

	/**
	 * Back to the app from the launcher: the activity on top starts again, with a new surface.
	 */
	public void returnToApp() {
		away = false;
		resumeTop();
		settle();
	}

	public static Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Android's part: runs what is due on the main thread, starts the activities asked for and
	 * returns from those that finished.
	 */
	public void settle() {
		while (!stack.isEmpty()) {
			shadowOf(Looper.getMainLooper()).idle();
			ActivityController<? extends Activity> current = stack.peek();
			Intent intent = shadowOf(current.get()).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				pagesOpened.add(intent.getDataString());
			} else if (intent != null) {
				current.pause();
				stack.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
				current.stop();
			} else if (current.get().isFinishing()) {
				stack.pop();
				current.pause();
				if (!stack.isEmpty()) {
					resumeTop();
				}
				current.stop().destroy();
			} else {
				return;
			}
		}
	}

	private void resumeTop() {
		stack.peek().restart().resume();
		showSurface();
	}

	private void showSurface() {
		if (top() instanceof Game) {
			Game game = (Game) top();
			View view = game.glView;
			game.onSurfaceCreated(gl, null);
			game.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}

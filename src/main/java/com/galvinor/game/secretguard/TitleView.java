/*
 * Options view that paints four buttons on its surface and acts when a finger lifts inside one.
 * The buttons open an information dialog, toggle sound and save that setting, open an initialize
 * dialog whose OK resets game data, and close the host activity. The touch rectangles must match
 * the drawMenu destinations.
 */
package com.galvinor.game.secretguard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

public class TitleView extends SurfaceView implements
		SurfaceHolder.Callback {

	Bitmap background;
	OptionScreen screen;
	com.galvinor.game.framework.Graphics graphics;
	SurfaceHolder holder;

	public TitleView(Context context) {
		super(context);
		// Creating the view from any context other than an OptionScreen fails with a
		// ClassCastException.
		screen = (OptionScreen) context;
		background = screen.screenBitmap;
		graphics = screen.renderer;
		attachHolder();
	}

	private String getInitializeLabel(Locale locale) {
		// Only the exact Japan locale, matching both language and country, gets Japanese text;
		// every other locale gets English.
		if (locale.equals(Locale.JAPAN)) {
			return "初期化";
		}
		return "Initialize";
	}

	private String getInitializeMessage(Locale locale) {
		if (locale.equals(Locale.JAPAN)) {
			return "ゲームデータを初期化しますか?";
		}

		return "Do you want to initialize this game data?";
	}

	private String getLocalTextInfo() {
		Locale locale = Locale.getDefault();
		String text = "Game: Example Studio!"
				+ "\n"
				+ "  site:http://www.studio.example/"
				+ "\n\n"
				+ "Music & Sound effect: maoudamashii"
				+ "\n"
				+ "  site: http://maoudamashii.jokersounds.com/"
				+ "\n";
		if (locale.equals(Locale.JAPAN)) {
			text = "Game: Example Studio!"
					+ "\n"
					+ "  site:http://www.studio.example/"
					+ "\n\n"
					+ "Music　&　Sound effect: 魔王魂"
					+ "\n"
					+ "  site: http://maoudamashii.jokersounds.com/"
					+ "\n";
		}
		return text;
	}

	private void drawMenu() {
		// Draws the panel, then, from regions of the same image, the info button, one of two
		// sound-state images, the initialize button and the close icon.
		graphics.drawPixmap(Assets.engine, 0, 0, 0, 0, 300, 500);
		graphics.drawPixmap(Assets.engine, 25, 25, 600, 75, 250, 50);
		if (GameData.soundEnabled) {
			graphics.drawPixmap(Assets.engine, 25, 100, 600, 150, 250, 50);
		} else {
			graphics.drawPixmap(Assets.engine, 25, 100, 600, 225, 250, 50);
		}
		graphics.drawPixmap(Assets.engine, 25, 175, 600, 300, 250, 50);
		graphics.drawPixmap(Assets.engine, 25, 375, 800, 0, 50, 50);
	}

	private void showInfoDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				screen);
		alert.setTitle("Game Information");
		alert.setMessage(getLocalTextInfo());
		alert.setPositiveButton("OK", new InfoOkListener(
				this));
		alert.show();
	}

	private void showInitDialog() {
		Locale locale = Locale.getDefault();
		AlertDialog.Builder alert = new AlertDialog.Builder(
				screen);
		alert.setTitle(getInitializeLabel(locale));
		alert.setMessage(getInitializeMessage(locale));
		alert.setPositiveButton("OK", new InitOkListener(
				this));
		alert.setNegativeButton("Cancel", new InitCancelListener(
				this));
		alert.show();
	}

	private boolean isInside(MotionEvent event, int x, int y, int w, int h) {
		// Touch coordinates are multiplied by the screen's scale factors to bring them into the
		// menu's coordinate space.
		int touchX = (int) (event.getX() * screen.scaleX);
		int touchY = (int) (event.getY() * screen.scaleY);
		// Edges are excluded: with x=25 and w=250, a touch hits only when 25 < touchX < 274.
		if (touchX > x && touchX < x + w - 1 && touchY > y
				&& touchY < y + h - 1)
			return true;
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only finger-up triggers a button, so a drag acts on the button where the finger lifts.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (isInside(event, 25, 25, 250, 50)) {
				Resources.playSound(Resources.clickSound);
				showInfoDialog();
			} else if (isInside(event, 25, 100, 250, 50)) {
				Resources.playSound(Resources.clickSound);
				GameData.soundEnabled = !GameData.soundEnabled;
				if (GameData.soundEnabled) {
					Resources.music.play();
				} else {
					Resources.music.stop();
				}
				GameData.save(screen.assets);
				// Repaints so the sound button shows its new state.
				surfaceCreated(holder);
			} else if (isInside(event, 25, 175, 250, 50)) {
				Resources.playSound(Resources.clickSound);
				showInitDialog();
			} else if (isInside(event, 25, 375, 50, 50)) {
				Resources.playSound(Resources.clickSound);
				Resources.subScreenOpen = false;
				screen.finish();
			}
		}
		// Returning true for every event keeps the rest of each gesture coming to this view.
		return true;
	}

	public void attachHolder() {
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                           int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Rect dst = new Rect();
		Canvas canvas = holder.lockCanvas();
		drawMenu();
		canvas.getClipBounds(dst);
		// Stretches the background bitmap to fill the canvas clip bounds.
		canvas.drawBitmap(background, null, dst, null);
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

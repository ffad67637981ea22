/*
 * Full-screen activity that shows a MenuView and keeps the shared background music in step with
 * the sound setting. onCreate builds an off-screen RGB_565 frame buffer sized by orientation and
 * wraps it in an AndroidGraphics renderer. It also stores the loaded backdrop in the static
 * Assets.engine, so that field holds whichever sub-screen was created last. The back key clears
 * Resources.subScreenOpen, which onPause reads to decide whether to pause Resources.music, and
 * onResume plays or pauses the music from GameData.soundEnabled.
 */
package com.galvinor.game.secretguard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galvinor.game.framework.Audio;
import com.galvinor.game.framework.BitmapFormat;
import com.galvinor.game.framework.FileStore;
import com.galvinor.game.framework.Graphics;
import com.galvinor.game.framework.impl.AndroidAudio;
import com.galvinor.game.framework.impl.AndroidFileStore;
import com.galvinor.game.framework.impl.AndroidGraphics;

import java.util.Locale;

/**
 * This sub-screen hosts a MenuView inside the subscreen layout's adLayoutSub container.
 */
public class ComScreen extends Activity {

	Bitmap screenBitmap;
	Graphics renderer;
	FileStore assets;
	Audio audio;
	float scaleX, scaleY;
	MenuView menuView;
	boolean running = true;
	Locale locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		locale = Locale.getDefault();
		// Window features must be requested before setContentView, which is why this comes first
		// and the layout is set last. The full-screen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		boolean isLandscape = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// The buffer is 500x300 in landscape and 300x500 in portrait, so its long side follows the
		// screen's long side.
		int frameBufferWidth = isLandscape ? 500 : 300;
		int frameBufferHeight = isLandscape ? 300 : 500;
		screenBitmap = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight, Config.RGB_565);
		// scaleX and scaleY map display pixels to buffer pixels. For example, a 1000-pixel-wide
		// landscape display gives 500 / 1000 = 0.5.
		scaleX = (float) frameBufferWidth / getWindowManager().getDefaultDisplay().getWidth();
		scaleY = (float) frameBufferHeight / getWindowManager().getDefaultDisplay().getHeight();

		renderer = new AndroidGraphics(getAssets(), screenBitmap);
		Assets.engine = renderer.loadImage("s_sub_back.png", BitmapFormat.RGB565);
		menuView = new MenuView(this);
		assets = new AndroidFileStore(getAssets());
		audio = new AndroidAudio(this);

		setContentView(R.layout.subscreen);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adLayoutSub);
		layout.addView(menuView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Resources.subScreenOpen = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Music is paused only while Resources.subScreenOpen is set and sound is on.
		if (Resources.subScreenOpen && GameData.soundEnabled) {
			Resources.music.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (GameData.soundEnabled) {
			Resources.music.play();
		} else {
			Resources.music.pause();
		}
	}

}

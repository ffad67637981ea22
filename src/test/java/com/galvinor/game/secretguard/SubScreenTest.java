/*
 * Opens the how-to, com and option screens from the menu and presses their buttons in the 300 by
 * 500 space of the canvas view. open checks that the expected activity is on top, that the
 * sub-screen flag is set and that the view has painted a frame. Leaving by the close button or by
 * Back must return to the game and clear the flag.
 */
package com.galvinor.game.secretguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvinor.game.framework.impl.Host;
import com.galvinor.game.stubs.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The how-to, com and option screens, opened from the menu. Their buttons are tapped in the
 * 300 by 500 space they draw in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubScreenTest extends OnThePhone {

	SurfaceView open(float menuX, float menuY, Class<?> screen) {
		tap(menuX, menuY);
		assertEquals(screen, host.top().getClass());
		assertTrue(Resources.subScreenOpen);
		ViewGroup layout = (ViewGroup) host.top().findViewById(R.id.adLayoutSub);
		// The canvas view is taken as the first child of the adLayoutSub layout.
		SurfaceView view = (SurfaceView) layout.getChildAt(0);
		assertNotNull("the view painted no frame", Display.lastFrame(view));
		return view;
	}

	void press(SurfaceView view, int x, int y) {
		// Scales 300 by 500 to the view's pixels with no flip, so y grows downward here, unlike
		// tap.
		host.tap(x * view.getWidth() / 300f, y * view.getHeight() / 500f);
	}

	void closeReturnsToTheMenu(SurfaceView view) {
		// The close button sits at 50, 400 on every sub-screen.
		press(view, 50, 400);
		assertTrue(host.top() == game);
		assertFalse(Resources.subScreenOpen);
	}

	@Test
	public void howToShowsItsSheetAndCloses() {
		SurfaceView view = open(200, 720, HowToScreen.class);
		// In the default locale this button opens no dialog; the Japanese test below expects the
		// story dialog from it.
		press(view, 187, 400);
		assertNull(Host.openDialog());
		closeReturnsToTheMenu(view);
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void howToStoryDialogOpensAndClosesInJapanese() {
		SurfaceView view = open(200, 720, HowToScreen.class);
		press(view, 187, 400);
		Dialog story = Host.openDialog();
		TextView text = (TextView) story.findViewById(R.id.textStory);
		assertTrue(text.getText().toString().startsWith("世界中から"));
		story.findViewById(R.id.btnClose).performClick();
		assertFalse(story.isShowing());
		host.back();
		assertTrue(host.top() == game);
	}

	@Test
	public void comScreenOpensItsFourPagesAndCloses() {
		SurfaceView view = open(200, 520, ComScreen.class);
		// Four buttons stacked down the centre, each opening one page, in this order.
		for (int y : new int[] {50, 125, 200, 275}) {
			press(view, 150, y);
		}
		assertEquals(4, host.pagesOpened.size());
		assertTrue(host.pagesOpened.get(0).endsWith("id=com.example.ghosthunter"));
		assertTrue(host.pagesOpened.get(1).endsWith("id=com.example.secretguard"));
		assertTrue(host.pagesOpened.get(2).startsWith("http://line.naver.jp/R/msg/text/"));
		assertTrue(host.pagesOpened.get(3).startsWith("https://twitter.com/intent/tweet"));
		closeReturnsToTheMenu(view);
	}

	@Test
	public void optionScreenInformationSoundAndInitialize() throws Exception {
		GameData.highScores[0] = 9;
		SurfaceView view = open(200, 320, OptionScreen.class);

		press(view, 150, 50);
		AlertDialog info = (AlertDialog) Host.openDialog();
		assertEquals("Game Information", org.robolectric.Shadows.shadowOf(info).getTitle());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
		assertFalse(info.isShowing());

		Bitmap soundOn = Display.lastFrame(view);
		// The second button turns the sound off, pauses the music, saves, and must repaint the
		// view.
		press(view, 150, 125);
		assertFalse(GameData.soundEnabled);
		assertFalse(Resources.music.isPlaying());
		assertTrue(saved().startsWith("false\n"));
		Bitmap soundOff = Display.lastFrame(view);
		assertFalse(soundOff.sameAs(soundOn));
		press(view, 150, 125);
		assertTrue(GameData.soundEnabled);
		assertTrue(Resources.music.isPlaying());
		assertTrue(saved().startsWith("true\n"));

		// Cancelling the initialize dialog keeps the scores; confirming it zeroes all ten.
		press(view, 150, 200);
		((AlertDialog) Host.openDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertEquals(9, GameData.highScores[0]);
		press(view, 150, 200);
		((AlertDialog) Host.openDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
		assertArrayEquals(new int[10], GameData.highScores);

		host.back();
		assertTrue(host.top() == game);
		assertFalse(Resources.subScreenOpen);
		// The music plays again because the sound was switched back on above.
		assertTrue(Resources.music.isPlaying());
	}
}

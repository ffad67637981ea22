package com.galvinor.game.secretguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinor.game.framework.Screen;
import com.galvinor.game.framework.impl.Game;
import com.galvinor.game.framework.impl.GameContext;
import com.galvinor.game.framework.impl.Host;
import com.galvinor.game.stubs.Display;
import com.galvinor.game.stubs.ScoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone for SecretGuard under Robolectric. It launches the game, starts the
 * score server stand-in, then runs the actions file named by -Dactions, one action a line:
 * "tap X Y" (the shown view's pixels), "back", "wait SECONDS", "type TEXT" (the open dialog's
 * field), "press positive" or "press negative" (the open dialog's button), "touch match" or
 * "touch wrong" (the first resting piece that matches, or does not match, the fallen wig), "home"
 * and "reopen". After each action it prints what changed on the screen and saves each canvas
 * screen's new frame under target/frames; while a round plays it prints the board each time a
 * tile rises. -Dstorage=DIR makes that folder the phone's external storage, and a
 * -Dscore.server.url given starts no score server stand-in.
 * Run it with: mvn -q test -Dtest=Phone -Dactions=FILE [-Dlocale=ja_JP] [-Dstorage=DIR]
 * [-Dscore.server.url=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	final Host host = new Host();
	final Map<String, String> shown = new LinkedHashMap<String, String>();
	final List<Bitmap> saved = new ArrayList<Bitmap>();
	int pagesShown = 0;
	int toastsShown = 0;
	boolean tileWasRaised = false;

	@Test
	public void play() throws Exception {
		String actions = System.getProperty("actions", "example.actions");
		if (System.getProperty("locale") != null) {
			Locale.setDefault(Locale.forLanguageTag(System.getProperty("locale").replace('_', '-')));
		}
		if (System.getProperty("storage") != null) {
			File storage = new File(System.getProperty("storage")).getAbsoluteFile();
			storage.mkdirs();
			ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		}
		ScoreServer server = System.getProperty("score.server.url") == null ? ScoreServer.start() : null;
		try {
			host.afterEachFrame = this::watchBoard;
			host.launch(SecretGuard.class);
			host.run(0.5);
			System.out.println("> start");
			report();
			for (String line : Files.readAllLines(Paths.get(actions))) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				act(line.split(" ", 2));
				report();
				if (host.top() == null) {
					System.out.println("  the app has closed");
					break;
				}
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private void act(String[] action) throws Exception {
		String argument = action.length > 1 ? action[1].trim() : "";
		if (host.away && !action[0].equals("reopen") && !action[0].equals("wait")) {
			System.out.println("  (the launcher shows: reopen first)");
			return;
		}
		if (action[0].equals("tap")) {
			String[] xy = argument.split("\\s+");
			host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
		} else if (action[0].equals("back")) {
			host.back();
		} else if (action[0].equals("wait")) {
			double seconds = Double.parseDouble(argument);
			if (!(host.top() instanceof Game)) {
				// Only a canvas or widget screen waits in real time, for the score server's reply.
				Thread.sleep((long) (seconds * 1000));
			}
			host.run(seconds);
			return;
		} else if (action[0].equals("type") || action[0].equals("press")) {
			Dialog dialog = Host.openDialog();
			EditText field = dialog == null ? null : find(dialog.getWindow().getDecorView(), EditText.class);
			if (action[0].equals("type") && field != null) {
				field.setText(argument);
			} else if (action[0].equals("press") && dialog instanceof AlertDialog) {
				int button = argument.equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
				((AlertDialog) dialog).getButton(button).performClick();
			} else {
				System.out.println("  (no dialog here to " + action[0] + " in)");
			}
		} else if (action[0].equals("touch") && (argument.equals("match") || argument.equals("wrong"))) {
			touch(argument.equals("match"));
		} else if (action[0].equals("home")) {
			host.home();
			return;
		} else if (action[0].equals("reopen")) {
			host.returnToApp();
		} else {
			throw new IllegalArgumentException("unknown action: " + action[0]);
		}
		host.run(0.2);
	}

	/**
	 * The round shown, or null.
	 */
	private PlayScene round() {
		Screen screen = host.top() instanceof Game ? Host.screen((Game) host.top()) : null;
		return screen instanceof PlayScene ? (PlayScene) screen : null;
	}

	/**
	 * The round's raised tile while it awaits a piece, or null.
	 */
	private Ball raisedTile() {
		if (round() == null || round().state != 1) {
			return null;
		}
		GameBoard board = round().board;
		if (board.phase != 1 || board.selectedIndex == 99) {
			return null;
		}
		Ball tile = (Ball) ((List) board.tileRows.get(0)).get(board.selectedIndex);
		return tile.status == 2 ? tile : null;
	}

	private List<Pickup2> restingPieces() {
		List<Pickup2> resting = new ArrayList<Pickup2>();
		for (Object item : (List) round().board.pieces.get(0)) {
			if (((Pickup2) item).phase == 1) {
				resting.add((Pickup2) item);
			}
		}
		return resting;
	}

	/**
	 * A piece's centre in the pixels that tap takes: the board's 12 by 20 units fill the view, y up.
	 */
	private int[] tapPoint(Pickup2 piece) {
		GameContext screen = ((Game) host.top()).getGLGraphics();
		return new int[] {Math.round(piece.position.x / 12 * screen.getWidth()),
				Math.round((20 - piece.position.y) / 20 * screen.getHeight())};
	}

	/**
	 * After each frame: prints the board once each time a tile rises (a pause does not lower it).
	 */
	private void watchBoard() {
		if (round() != null && round().state == 2) {
			return;
		}
		Ball raised = raisedTile();
		if (raised != null && !tileWasRaised) {
			StringBuilder pieces = new StringBuilder();
			for (Pickup2 piece : restingPieces()) {
				int[] point = tapPoint(piece);
				pieces.append("\n    wig ").append(piece.imageIndex).append(" at ").append(point[0]).append(' ').append(point[1]);
			}
			System.out.println("  tile " + round().board.selectedIndex + " rose, wig "
					+ raised.player.jumpIndex + " fell; the resting pieces:" + pieces);
		}
		tileWasRaised = raised != null;
	}

	/**
	 * Taps the first resting piece whose shape matches (or does not match) the fallen wig.
	 */
	private void touch(boolean matching) {
		Ball raised = raisedTile();
		if (raised == null) {
			System.out.println("  (no tile is raised: nothing tapped)");
			return;
		}
		for (Pickup2 piece : restingPieces()) {
			if ((piece.imageIndex == raised.player.jumpIndex) == matching) {
				int[] point = tapPoint(piece);
				System.out.println("  taps wig " + piece.imageIndex + " at " + point[0] + " " + point[1]);
				host.tap(point[0], point[1]);
				return;
			}
		}
		System.out.println("  (no such piece: nothing tapped)");
	}

	private void report() throws Exception {
		Map<String, String> now = new LinkedHashMap<String, String>();
		Activity top = host.top();
		if (top != null) {
			now.put("activity", host.away ? "none, the launcher shows" : top.getClass().getSimpleName());
			describe(top, now);
		}
		now.put("music", Resources.music == null ? "off" : Resources.music.isPlaying() ? "playing" : "paused");
		now.put("sound setting", GameData.soundEnabled ? "on" : "off");
		now.put("saved top scores", java.util.Arrays.toString(GameData.highScores));
		Dialog dialog = Host.openDialog();
		String buttons = "";
		if (dialog instanceof AlertDialog) {
			ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
			now.put("dialog", alert.getTitle() + ": " + alert.getMessage());
		} else if (dialog != null) {
			TextView story = find(dialog.getWindow().getDecorView(), TextView.class);
			now.put("dialog", story == null ? "open" : story.getText().toString().split("\n")[0]);
			buttons = buttons(dialog.getWindow().getDecorView(), new StringBuilder()).toString();
		} else {
			now.put("dialog", "none");
		}
		now.put("dialog buttons", buttons);
		for (Map.Entry<String, String> entry : now.entrySet()) {
			if (!entry.getValue().isEmpty() && !entry.getValue().equals(shown.get(entry.getKey()))) {
				System.out.println("  " + entry.getKey() + ": " + entry.getValue());
			}
		}
		shown.putAll(now);

		for (; pagesShown < host.pagesOpened.size(); pagesShown++) {
			System.out.println("  opens page: " + host.pagesOpened.get(pagesShown));
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (top != null && !(top instanceof Game)) {
			saveFrame(top);
		}
	}

	private void describe(Activity top, Map<String, String> now) {
		if (top instanceof Game) {
			Screen screen = Host.screen((Game) top);
			now.put("screen", screen == null ? "none" : screen.getClass().getSimpleName());
			if (screen instanceof PlayScene) {
				PlayScene scene = (PlayScene) screen;
				String[] states = {"title", "playing", "paused", "", "round over"};
				now.put("round", states[scene.state] + (GameData.gameMode == 1 ? ", RELAX MODE" : ", " + scene.scoreText + " pt")
						+ (scene.board.phase == 4 || scene.board.phase == 5 ? ", the failure shows" : ""));
			}
		} else if (top instanceof RankScreen) {
			ListView list = (ListView) top.findViewById(R.id.listView1);
			ListAdapter adapter = list.getAdapter();
			StringBuilder rows = new StringBuilder();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				rows.append("\n    ").append(adapter.getItem(i));
			}
			now.put("ranking", rows.length() == 0 ? "no rows" : rows.toString());
			now.put("your rank", ((TextView) top.findViewById(R.id.txtYourName)).getText() + " "
					+ ((TextView) top.findViewById(R.id.txtYourRank)).getText());
		}
	}

	private void saveFrame(Activity top) throws Exception {
		SurfaceView view = find(top.getWindow().getDecorView(), SurfaceView.class);
		Bitmap frame = view == null ? null : Display.lastFrame(view);
		if (frame != null && !saved.contains(frame)) {
			saved.add(frame);
			File file = new File("target/frames", String.format("%02d-%s.png", saved.size(), top.getClass().getSimpleName()));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  frame saved: " + file.getPath());
		}
	}

	/**
	 * The views that take a click, each with its centre in the coordinates that tap hands the
	 * dialog's window.
	 */
	private StringBuilder buttons(View view, StringBuilder list) {
		if (view.hasOnClickListeners()) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			list.append(list.length() == 0 ? "" : "; ").append(view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId()))
					.append(" at ").append(at[0] + view.getWidth() / 2).append(' ').append(at[1] + view.getHeight() / 2);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			buttons(((ViewGroup) view).getChildAt(i), list);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package com.galvinor.game.secretguard;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinor.game.framework.impl.Host;
import com.galvinor.game.stubs.ScoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rank screen, opened from the menu, with the score server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends OnThePhone {
	ScoreServer server;
	RankScreen screen;

	@Override
	void beforeLaunch() throws Exception {
		server = ScoreServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		// The property is cleared so a following test starts without the address this one used.
		System.clearProperty("score.server.url");
	}

	void openRanking() {
		tap(480, 320);
		// The cast fails the test if the tap did not bring the rank screen to the top.
		screen = (RankScreen) host.top();
	}

	List<String> rows() {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView1)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	String yourRank() {
		return ((TextView) screen.findViewById(R.id.txtYourName)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.txtYourRank)).getText();
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		// Settling runs what the click posted and any activity it started or finished.
		host.settle();
	}

	void sendNickname(String name) {
		AlertDialog dialog = (AlertDialog) Host.openDialog();
		// The first EditText found in the dialog's view tree is taken as the nickname field.
		Phone.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	@Test
	public void localTabListsTheSavedTopTen() {
		GameData.highScores[0] = 12;
		GameData.highScores[1] = 7;
		openRanking();
		List<String> rows = rows();
		assertEquals(10, rows.size());
		assertEquals("1. / /12pt", rows.get(0));
		assertEquals("2. / /7pt", rows.get(1));
		// Rows run rank, name and score; a zero score shows as "-", and the local list has no
		// names.
		assertEquals("10. / /-", rows.get(9));
		// Both the name and the rank text stay empty on the local tab.
		assertEquals(" ", yourRank());
	}

	@Test
	public void totalWithAScoreAsksTheNicknameThenRecordsAndLists() throws Exception {
		GameData.highScores[0] = 12;
		openRanking();
		click(R.id.buttonNetrank);
		sendNickname("Ann");
		// The reply arrives on another thread, so the wait is in real time rather than in frames.
		awaitReply(() -> rows().size() == 1);
		assertEquals("1. /Ann/12pt", rows().get(0));
		assertEquals("Ann's rank is # 1.", yourRank());
		assertEquals("1", GameData.playerName);
		assertEquals("Ann", GameData.playerToken);
		// The save now holds the id from the server as player name, the nickname as token, and 12
		// both as sent score and as the first high score.
		assertTrue(saved().startsWith("true\n1\nAnn\n12\n12\n"));

		// Clearing lastRank lets the next wait tell a new reply from the one already shown.
		screen.lastRank = 0;
		click(R.id.buttonWeekly);
		// A known nickname means the weekly ranking is asked for without the dialog.
		assertNull(Host.openDialog());
		awaitReply(() -> screen.lastRank == 1);
		assertEquals("wk", screen.rankType);
		assertEquals("1. /Ann/12pt", rows().get(0));
		click(R.id.buttonLocal);
		assertEquals(10, rows().size());
	}

	@Test
	public void cancelClosesTheNicknameDialogAndClosestAsksForTheTotalRanking() {
		GameData.highScores[0] = 12;
		openRanking();
		click(R.id.buttonWeekly);
		AlertDialog dialog = (AlertDialog) Host.openDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertFalse(dialog.isShowing());
		assertEquals("", GameData.playerToken);

		// With nameInput cleared, the closest-rank button is expected to set the total type and
		// ask again for the nickname.
		screen.nameInput = null;
		click(R.id.buttonClostRank);
		assertEquals("ttl", screen.rankType);
		assertTrue(Host.openDialog() != null);
	}

	@Test
	public void noServerListeningShowsTheBusyToast() throws Exception {
		// Stopped before the screen opens, so the request finds no server and the busy toast must
		// follow.
		server.stop();
		openRanking();
		click(R.id.buttonNetrank);
		awaitReply(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("m(_ _;)m Sorry. Server is busy now.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeButtonAndBackReturnToTheMenu() {
		openRanking();
		click(R.id.buttonClose);
		assertTrue(host.top() == game);
		openRanking();
		host.back();
		assertTrue(host.top() == game);
	}

	@Test
	public void parseScoresTellsNewPlayersIdsAndBadRanks() throws Exception {
		openRanking();
		saveFile().delete();
		// An id of "new" counts as ranked but sets no player name and writes no save file, which
		// was deleted just before.
		screen.parseScores("new,,a,5");
		assertTrue(screen.ranked);
		assertEquals("", GameData.playerName);
		assertFalse(saveFile().exists());

		screen.myName = "Bo";
		screen.bestScore = 8;
		// The id 42 and the rank 3 lead, and the four fields after them fill scores; myName and
		// bestScore become the token and sent score, then the data is saved.
		screen.parseScores("42,3,a,9,Bo,8");
		assertTrue(screen.ranked);
		assertEquals(3, screen.myRank);
		assertEquals("42", GameData.playerName);
		assertEquals("Bo", GameData.playerToken);
		assertEquals(8, GameData.sentScore);
		assertEquals(4, screen.scores.size());
		assertTrue(saved().startsWith("true\n42\nBo\n8\n"));

		// A rank that is not a number leaves ranked false and the previous rank of 3 in place.
		screen.parseScores("42,x,a,9");
		assertFalse(screen.ranked);
		assertEquals(3, screen.myRank);

		// A malformed reply must change neither the player name nor the save file.
		screen.parseScores("oops,1");
		assertFalse(screen.ranked);
		assertEquals("42", GameData.playerName);
		assertTrue(saved().startsWith("true\n42\nBo\n8\n"));
		screen.displayResults("ttl");
		click(R.id.buttonLocal);
		assertEquals(10, rows().size());

		screen.parseScores(",,,");
		assertFalse(screen.ranked);
	}

	@Test
	public void displayResultsLetsEqualScoresShareARank() {
		openRanking();
		// Two 50s share rank 1 and the 40 after them is third, not second.
		screen.parseScores("new,,a,50,b,50,c,40");
		screen.displayResults("ttl");
		List<String> rows = rows();
		assertEquals("1. /a/50pt", rows.get(0));
		assertEquals("1. /b/50pt", rows.get(1));
		assertEquals("3. /c/40pt", rows.get(2));
		assertEquals(" ", yourRank());
	}
}

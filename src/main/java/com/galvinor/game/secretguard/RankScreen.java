/*
 * Activity that shows the high-score table, either from the local GameData.highScores or from a
 * ranking server, with tabs for local, network and weekly lists. Local mode is built directly in
 * showRankingList. For network modes, requestRank decides what to submit and submitScore posts it
 * with HttpPostTask. parseScores turns a comma-separated reply into the scores list, myRank and
 * ranked, and displayResults renders those fields, so parseScores has to run first for the same
 * reply. Each call that sets the ranking layout inflates fresh views, which is why updateTabs
 * rebinds every button listener each time.
 */
package com.galvinor.game.secretguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvinor.game.framework.impl.AndroidFileStore;
import com.galvinor.game.framework.util.HttpPostTask;

import java.util.ArrayList;
import java.util.Locale;

public class RankScreen extends Activity {
	private final String weeklyKey = "wk";
	private final String totalKey = "ttl";
	final String rankedKey = "rd";
	final String inKey = "in";
	boolean online = true;
	String rankType = totalKey;
	Activity activity = this;
	final int modeLocal = 0;
	final int modeNetwork = 1;
	boolean ranked = false;
	/**
	 * Holds the raw reply fields in name, score order, two entries per table row. It is replaced
	 * on every parseScores call.
	 */
	ArrayList scores = new ArrayList();
	EditText nameInput;
	Locale locale;
	/**
	 * requestRank sets this when the best local score exceeds GameData.sentScore, and parseScores
	 * folds it into sentScore.
	 */
	int bestScore = 0;
	String myName = "";
	int myRank = 0;
	int lastRank = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locale = Locale.getDefault();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showRankingList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Resources.subScreenOpen = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	final void showRankingList() {
		setContentView(R.layout.ranking);
		ArrayList<String> rowList = new ArrayList<String>();
		String score;

		// The local table always has ten rows, and an empty slot (score 0) shows "-". For example,
		// 1500 gives "1. / /1500pt" and an empty third slot gives "3. / /-". The fields are tag,
		// name and score separated by "/", the same shape that displayResults builds.
		for (int i = 0; i < 10; i++) {
	 		score = (GameData.highScores[i] == 0) ? "-" : GameData.highScores[i] + "pt";
			rowList.add((i + 1) + ". /" + " /" + score);
		}

		String[] row = rowList.toArray(new String[rowList.size()]);
		RankAdapter adapter = new RankAdapter(RankScreen.this, this, row);
		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);
		// updateTabs is called after setContentView because each inflation creates new buttons
		// that need their colours and listeners again.
		updateTabs(modeLocal);

		// Clear the your rank text.
		TextView yourName = (TextView) findViewById(R.id.txtYourName);
		TextView yourRank = (TextView) findViewById(R.id.txtYourRank);
		yourName.setText("");
		yourRank.setText("");
	}

	private void updateTabs(int mode) {
		Button butLocal = (Button) findViewById(R.id.buttonLocal);
		Button butNetrank = (Button) findViewById(R.id.buttonNetrank);
		Button butWeekly = (Button) findViewById(R.id.buttonWeekly);
		Button butClosest = (Button) findViewById(R.id.buttonClostRank);

		// Mode 1 darkens the network tab and mode 2 the weekly tab. Any other value, including
		// modeLocal 0, darkens the local tab.
		if (mode == 1) {
			butLocal.setBackgroundResource(R.drawable.gradation1);
			butNetrank.setBackgroundColor(android.graphics.Color.DKGRAY);
			butWeekly.setBackgroundResource(R.drawable.gradation1);
		} else if (mode == 2) {
			butLocal.setBackgroundResource(R.drawable.gradation1);
			butNetrank.setBackgroundResource(R.drawable.gradation1);
			butWeekly.setBackgroundColor(android.graphics.Color.DKGRAY);
		} else {
			butLocal.setBackgroundColor(android.graphics.Color.DKGRAY);
			butNetrank.setBackgroundResource(R.drawable.gradation1);
			butWeekly.setBackgroundResource(R.drawable.gradation1);
		}

		butClosest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// showNameDialog assigns nameInput, so a tap is ignored while an input box is
				// already held.
				if(nameInput == null){
					online = true;
					showNameDialog(totalKey);
				}
			}

		});
		butLocal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				online = false;
				showRankingList();
			}

		});

		butNetrank.setOnClickListener(new TitleButtonListener(this));
		butWeekly.setOnClickListener(new WeekButtonListener(this));
		findViewById(R.id.buttonClose).setOnClickListener(new ExitButtonListener(this));
	}

	void showNameDialog(String rType) {
		rankType = rType;

		String positive = "Send";
		String negative = "Cancel";
		String title = "Connect to the Score Center";
		String message = "Your nickname(max 8 letters)";
		Locale loc = Locale.getDefault();

		// Only the exact Japan locale switches the dialog text to Japanese; other Japanese locales
		// keep English.
		if (loc.equals(Locale.JAPAN)) {
			positive = "送信";
			negative = "キャンセル";
			title = "スコアセンターへ接続します";
			message = "ニックネーム(8文字まで)";
		}

		nameInput = new EditText(this);
		nameInput.setText("");
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);

		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(8);

		nameInput.setFilters(filters);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setView(nameInput);
		dialog.setPositiveButton(positive, new SendButtonListener(this));
		dialog.setNegativeButton(negative, new DialogDismissListener(this));
		dialog.show();
	}

	final void submitScore(String token, String playerAlias, int score, String ranked, String range) {
		rankType = range;

		HttpPostTask handler = new HttpPostTask(this, "https://www.scores.example/secure/game/sgs/rank/getrank.php", new ServerCallback(this));

		// The request carries five form parameters: the token, the alias, the score as decimal
		// text, the rankedKey/inKey flag and the range key. execute starts the request, and its
		// reply goes to a ServerCallback built on this activity.
		handler.addParameter("nm", token);
		handler.addParameter("skgids", playerAlias);
		handler.addParameter("pt", String.valueOf(score));
		handler.addParameter("roi", ranked);
		handler.addParameter("tp", range);
		handler.execute();
	}

	final void parseScores(String response) {
		// Example reply "12,5,alice,300,bob,250": field 0 is stored as playerName "12", field 1
		// gives myRank 5, and the rest become scores [alice, 300, bob, 250].
		String[] sections = response.split(",");
		scores = new ArrayList();
		boolean ranked = false;

		if (sections.length < 1) {
			this.ranked = false;
			return;
		} else {
			// A first field of "new" counts as ranked without updating playerName or saving. An
			// empty reply still splits into one empty field, which fails Integer.decode and ends
			// with ranked false.
			if (sections[0].equals("new")) {
				ranked = true;
			} else {
				try {
					// Only a numeric first field is kept as playerName. Any other reply is no ranking:
					// ranked is false and the saved data stays as it was.
					Integer.decode(sections[0]);
					ranked = true;
					GameData.playerName = sections[0];
				} catch (NumberFormatException e) {
					this.ranked = false;
					return;
				}

				// bestScore is 0 unless requestRank found an unsent best score. Saving the higher of
				// the two lets the next request compare against the best already sent.
				GameData.sentScore = Math.max(GameData.sentScore, bestScore);

				// An empty myName leaves the stored token unchanged.
				if (!myName.equals("")) {
					GameData.playerToken = myName;
				}

				AndroidFileStore fileHandle = new AndroidFileStore(this.getAssets());
				GameData.save(fileHandle);
			}

			// set your ranking.
			if (sections.length > 1) {
				if (!sections[1].equals("")) {
					try {
						// A non-numeric rank clears only the local ranked flag, so the table is
						// not shown, and myRank keeps its previous value.
						myRank = Integer.decode(sections[1]);
					} catch (NumberFormatException e) {
						ranked = false;
					}
				}
			}

			// save listed ranking for display.
			int i = 2;
			int counter = 0;

			// At most 200 fields are kept (counter 0 to 199), which is 100 name/score rows; any
			// further fields are dropped.
			while (i < sections.length && counter <= 199) {
				scores.add(sections[i]);
				i++;
				counter++;
			}

			this.ranked = ranked;
			return;
		}
	}

	final void displayResults(String range) {
		setContentView(R.layout.ranking);
		ArrayList<String> rowList = new ArrayList<String>();
		int rank = 0;
		int i = 0;
		String score = "";
		String tag = "";
		String tempScore = "";
		int listCount = scores.size();

		// The fresh layout's tabs get their listeners whether or not the reply ranked.
		if(range.equals(weeklyKey)){
			updateTabs(modeNetwork + 1);
		}else{
			updateTabs(modeNetwork);
		}

		if (ranked) {
			while(i < listCount){
				String name = (String) scores.get(i);
				int j = i + 1;
				String pointCurrent = (String) scores.get(j);

				name = (name == null) ? " " : name;
				if(pointCurrent == null){
					score = " ";
					tag = " ";
				}else{
					pointCurrent += "pt";

					// equal scores share the rank number of the first one
					if(pointCurrent.equals(tempScore) == false){
						tag = (rank + 1) + ". ";
					}

					score = pointCurrent;
					tempScore = pointCurrent;
				}

				rowList.add(tag + "/" + name + "/" + score);
				i = i + 2;
				// rank counts rows, not distinct scores. Scores 300, 300, 250 are therefore tagged
				// "1. ", "1. ", "3. ".
				rank++;
			}

			String[] row = rowList.toArray(new String[rowList.size()]);
			RankAdapter adapter = new RankAdapter(RankScreen.this, this, row);
			ListView listView1 = (ListView) findViewById(R.id.listView1);
			listView1.setAdapter(adapter);

			// Set your ranks.
			TextView yourName = (TextView) findViewById(R.id.txtYourName);
			TextView yourRank = (TextView) findViewById(R.id.txtYourRank);
			// This local myName shadows the field and reads the saved token. It gives "Player1's
			// rank is # 4." when a token is saved, or "Your rank is # 4." when none is.
			String myName = GameData.playerToken;

			if(myName != null && myName.length() > 0){
				if(locale.equals(Locale.JAPAN)){
					myName += " さん";
				}else{
					myName += "'s";	
				}
			}else{
				myName = "Your";
			}

			// A rank of 0 or less, including the initial 0 when no reply has set one, blanks both
			// lines.
			if(myRank > 0){
				if(locale.equals(Locale.JAPAN)){
					yourName.setText(myName + " の順位は");
					yourRank.setText("# " + String.valueOf(myRank) + "位です");
				}else{
					yourName.setText(myName + " rank is");
					yourRank.setText("# " + String.valueOf(myRank) + ".");	
				}
			}else{
				yourName.setText("");
				yourRank.setText("");
			}
		} else {
			Toast.makeText(activity, "m(_ _;)m Sorry. Server is busy now.", Toast.LENGTH_LONG).show();
		}
	}

	final void requestRank(String range) {
		// With no local high score, the request carries score 0, an empty token and rankedKey.
		if(GameData.highScores[0] == 0){
			// you have no high scores.
			String playerAlias = GameData.playerName;

			if (playerAlias.equals("")) {
				// you are the new player. 
				playerAlias = "new";
			}

			submitScore("", playerAlias, 0, rankedKey, range);
		}else{
			String token = GameData.playerToken;
			myName = token;

			String playerAlias = GameData.playerName;
			int session = 0;

			if (playerAlias.equals("")) {
				// you are the new player. 
				playerAlias = "new";
			}

			session = GameData.highScores[0];
			String ranked = rankedKey;

			// inKey is sent only when the best local score is above sentScore, the score saved
			// after the last reply.
			if (GameData.sentScore < GameData.highScores[0]) {
				// the best score has not been sent to the ranking server yet.
				ranked = inKey;
				// Example: with sentScore 1200 and a best of 1500, inKey is sent with 1500. A
				// numeric reply then sets sentScore to 1500, so the next request sends rankedKey.
				bestScore = GameData.highScores[0];
			}

			submitScore(token, playerAlias, session, ranked, range);
		}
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

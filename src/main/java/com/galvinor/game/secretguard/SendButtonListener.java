package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class SendButtonListener implements android.content.DialogInterface.OnClickListener {
	final RankScreen screen;

	SendButtonListener(RankScreen rankscreen)
	{
		super();
		this.screen = rankscreen;
	}

	public void onClick(DialogInterface dialog, int which) {
			// The typed nickname goes out as the token; parseScores saves it once the server answers.
			GameData.playerToken = screen.nameInput.getText().toString();
			screen.requestRank(screen.rankType);
	}

}

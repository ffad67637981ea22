package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class SendButtonListener implements android.content.DialogInterface.OnClickListener {
	final RankScreen this$0;

	SendButtonListener(RankScreen rankscreen)
	{
		super();
		this.this$0 = rankscreen;
	}

	public void onClick(DialogInterface dialog, int which) {
			// The typed nickname goes out as the token; parseScores saves it once the server answers.
			GameData.playerToken = this$0.nameInput.getText().toString();
			this$0.requestRank(this$0.rankType);
	}

}

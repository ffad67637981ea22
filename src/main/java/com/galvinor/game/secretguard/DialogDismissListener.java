package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	final RankScreen this$0;

	DialogDismissListener(RankScreen rankscreen)
	{
		super();
		this.this$0 = rankscreen;
	}
	
	public void onClick(DialogInterface dialog, int which) {
			// Any button resets lastRank to 0, undoing what a successful response set.
			this$0.lastRank = 0;
	}

}

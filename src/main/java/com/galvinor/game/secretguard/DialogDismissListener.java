/*
 * Dialog button handler that sets the owning RankScreen's lastRank to 0, whichever button was
 * pressed.
 */
package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	final RankScreen screen;

	DialogDismissListener(RankScreen rankscreen)
	{
		super();
		this.screen = rankscreen;
	}
	
	public void onClick(DialogInterface dialog, int which) {
			screen.lastRank = 0;
	}

}

/*
 * Handles OK on the initialize dialog by resetting saved game data through the title screen's
 * assets.
 */
package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class InitOkListener implements DialogInterface.OnClickListener {

	final TitleView owner;

	InitOkListener(TitleView view) {
		owner = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameData.reset(owner.screen.assets);
	}
}

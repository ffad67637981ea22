/*
 * Handles Cancel on the initialize dialog; the empty handler leaves game data untouched.
 */
package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class InitCancelListener implements DialogInterface.OnClickListener {

	final TitleView owner;

	InitCancelListener(TitleView view) {
		owner = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

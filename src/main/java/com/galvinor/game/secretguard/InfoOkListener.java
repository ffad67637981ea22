/*
 * Handles OK on the information dialog; its empty handler leaves dismissal to the dialog.
 */
package com.galvinor.game.secretguard;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener {

	final TitleView owner;

	InfoOkListener(TitleView view) {
		owner = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Click handler that closes the dialog passed to its constructor whenever the view it is attached
 * to is clicked.
 */
package com.galvinor.game.secretguard;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
	final HowToView owner;
	private final Dialog dialog;

	DismissListener(final HowToView owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

/*
 * Clicking the listened view finishes the activity that owns the rank screen.
 */
package com.galvinor.game.secretguard;

import android.view.View;

class ExitButtonListener implements View.OnClickListener {

	final RankScreen screen;

	ExitButtonListener(RankScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.activity.finish();
	}
}

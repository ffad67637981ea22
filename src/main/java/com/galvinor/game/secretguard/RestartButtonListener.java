/*
 * A click asks the owning rank screen to show its ranking list.
 */
package com.galvinor.game.secretguard;

import android.view.View;

class RestartButtonListener implements View.OnClickListener {

	final RankScreen screen;

	RestartButtonListener(RankScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.showRankingList();
	}
}

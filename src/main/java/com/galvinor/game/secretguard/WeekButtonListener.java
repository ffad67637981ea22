/*
 * Weekly-ranking button: with no stored player token but a positive top score, it asks for a name
 * first; otherwise it requests the "wk" ranking directly.
 */
package com.galvinor.game.secretguard;

import android.view.View;

class WeekButtonListener implements View.OnClickListener{
	final RankScreen screen;
	WeekButtonListener(RankScreen rankscreen)
	{
		super();
		this.screen = rankscreen;
	}
	
    public void onClick(View v) {
    	if(GameData.playerToken.equals("") && GameData.highScores[0] > 0){
    		screen.showNameDialog("wk");
    	}else{
    		screen.requestRank("wk");
    	}
	}
}

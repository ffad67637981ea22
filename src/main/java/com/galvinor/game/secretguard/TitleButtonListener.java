package com.galvinor.game.secretguard;

import android.view.View;

class TitleButtonListener implements View.OnClickListener{
	final RankScreen this$0;
	TitleButtonListener(RankScreen rankscreen)
	{
		super();
		this.this$0 = rankscreen;
	}
	
    public void onClick(View v) {
    	// With no token but a nonzero top score, this takes RankScreen's other path.
    	if(GameData.playerToken.equals("") && GameData.highScores[0] > 0){
    		this$0.showNameDialog("ttl");
    	}else{
    		this$0.requestRank("ttl");
    	}
	}
}

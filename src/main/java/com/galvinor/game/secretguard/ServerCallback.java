package com.galvinor.game.secretguard;

import android.widget.Toast;

import com.galvinor.game.util.ResponseHandler;

class ServerCallback extends ResponseHandler{
	final RankScreen this$0;
	
	ServerCallback(RankScreen rankscreen)
	{
		super();
		this.this$0 = rankscreen;
	}
	@Override
	public void onSuccess(String response){
	    // Parse first, so lastRank and displayResults see the new scores.
	    this$0.parseScores(response);
		this$0.lastRank = 1;
		this$0.displayResults(this$0.rankType);
	}
	
	@Override
	public void onFailure(String e)
	{
		Toast.makeText(this$0.activity, "m(_ _;)m Sorry. Server is busy now.", 1).show();
	}
}

/*
 * Handles the rank server's reply for a RankScreen. On success it parses the scores, sets lastRank
 * to 1 and redisplays the current rankType; on failure it shows a long toast.
 */
package com.galvinor.game.secretguard;

import android.widget.Toast;

import com.galvinor.game.util.ResponseHandler;

class ServerCallback extends ResponseHandler{
	final RankScreen screen;
	
	ServerCallback(RankScreen rankscreen)
	{
		super();
		this.screen = rankscreen;
	}
	@Override
	public void onSuccess(String response){
	    screen.parseScores(response);
		screen.lastRank = 1;
		screen.displayResults(screen.rankType);
	}
	
	@Override
	public void onFailure(String e)
	{
		Toast.makeText(screen.activity, "m(_ _;)m Sorry. Server is busy now.", Toast.LENGTH_LONG).show();
	}
}

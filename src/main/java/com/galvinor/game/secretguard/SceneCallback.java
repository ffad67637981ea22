/*
 * Plays the catch sound each time the board it is given to reports a player move.
 */
package com.galvinor.game.secretguard;

class SceneCallback implements MoveListener {
	final PlayScene scene;

	SceneCallback(final PlayScene scene){
		this.scene = scene;
	}

	@Override
	public void onPlayerMove() {
		Resources.playSound(Resources.catchSound);
	}
}

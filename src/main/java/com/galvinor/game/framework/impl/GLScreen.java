package com.galvinor.game.framework.impl;

import android.app.Activity;

import com.galvinor.game.framework.Screen;

/**
 * A screen drawn with OpenGL ES in a Game activity.
 */
public abstract class GLScreen extends Screen {
	protected final GameContext glGraphics;
	protected final Activity gameActivity;

	public GLScreen(com.galvinor.game.framework.Game game) {
		super(game);
		gameActivity = (Game) game;
		glGraphics = ((Game) game).getGLGraphics();
	}
}

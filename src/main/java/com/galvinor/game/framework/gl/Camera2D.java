package com.galvinor.game.framework.gl;

import com.galvinor.game.framework.impl.GameContext;
import com.galvinor.game.util.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a world of frustumWidth by frustumHeight units, origin at the lower left, over the whole
 * view.
 */
public class Camera2D {
	final GameContext glGraphics;
	final float frustumWidth;
	final float frustumHeight;

	public Camera2D(GameContext glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, frustumWidth, 0, frustumHeight, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns a point in view pixels, y down, into world units, y up.
	 */
	public void touchToWorld(Vector2 touch) {
		touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth;
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
	}
}

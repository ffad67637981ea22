package com.galvinor.game.stubs;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a GLSurfaceView's display, registered beside Display: no surface ever comes to its
 * GL thread, whose part the Host plays, and pausing or resuming the view waits for nothing.
 */
@Implements(GLSurfaceView.class)
public class GLDisplay extends Display {

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return getFakeSurfaceHolder();
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}
}

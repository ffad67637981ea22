package com.galvinor.game.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display behind a SurfaceView (registered in robolectric.properties): its
 * holder's lockCanvas gives a Canvas on a bitmap of the view's size, the last frame posted is
 * kept, and the callbacks hear surfaceCreated and surfaceChanged once the view is laid out.
 */
@Implements(SurfaceView.class)
public class Display extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Holder holder;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		if (holder == null) {
			holder = new Holder();
		}
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (view.getWidth() > 0) {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					((Holder) getHolder()).show();
				}
			}
		});
	}

	/**
	 * The frame last posted to a view's surface, or null before the first.
	 */
	public static Bitmap lastFrame(SurfaceView view) {
		return ((Holder) view.getHolder()).posted;
	}

	class Holder extends FakeSurfaceHolder {
		Bitmap drawing;
		Bitmap posted;

		void show() {
			for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
			}
		}

		@Override
		public Canvas lockCanvas() {
			drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted = drawing;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}
	}
}

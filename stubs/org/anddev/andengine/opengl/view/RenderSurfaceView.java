// Stand-in for AndEngine's RenderSurfaceView: a plain View that draws nothing and passes touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		this.mEngine = pEngine;
	}

	/** Always consumes the event, so the gesture's later events keep coming to this view. */
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		this.mEngine.onTouch(this, pMotionEvent);
		return true;
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): the view the
// director runs in. It draws nothing; it passes its touches to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

/**
 * This extends a plain View, with no GL context, unlike the engine's class, which is a
 * GLSurfaceView.
 */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().touches(event);
		return true;
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): what the touch
// dispatcher hands each touch to.
package org.cocos2d.events;

import android.view.MotionEvent;

public interface CCTouchDelegateProtocol {
	boolean ccTouchesBegan(MotionEvent event);

	boolean ccTouchesMoved(MotionEvent event);

	boolean ccTouchesEnded(MotionEvent event);

	boolean ccTouchesCancelled(MotionEvent event);
}

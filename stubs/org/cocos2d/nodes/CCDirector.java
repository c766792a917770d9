// Stand-in for the cocos2d-android engine (outside code no registry serves): the one director.
// It keeps the view's activity, knows the window size in pixels, and runs one frame every
// animation interval on the main Looper: the scene change asked for, then the running nodes'
// scheduled selectors and actions, stepped by the time that passed. Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();

	private Activity activity;
	private CGSize winSize = CGSize.make(0, 0);
	private CCScene runningScene;
	private CCScene nextScene;
	private double animationInterval = 1.0 / 60;
	private boolean paused;
	private long lastFrame;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			drawScene();
			handler.postDelayed(this, Math.max(1, Math.round(animationInterval * 1000)));
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Takes the view to run in; a director that ran before starts afresh. */
	public void attachInView(View view) {
		handler.removeCallbacks(frame);
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		runningScene = null;
		nextScene = null;
		paused = false;
		this.activity = (Activity) view.getContext();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public Activity getActivity() {
		return activity;
	}


	/**
	 * Does nothing in this stub; the engine's director sets the device orientation.
	 */
	public void setDeviceOrientation(int orientation) {
	}

	/**
	 * Does nothing in this stub; the engine's director shows the frame rate on screen when asked.
	 */
	public void setDisplayFPS(boolean display) {
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/** A view point (origin top-left) as a GL point (origin bottom-left). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.make(p.x, winSize.height - p.y);
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		startAnimation();
	}

	/** The scene changes at the start of the next frame, as in the engine. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void onPause() {
		paused = true;
		handler.removeCallbacks(frame);
	}

	public void onResume() {
		paused = false;
		startAnimation();
	}

	public void end() {
		handler.removeCallbacks(frame);
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runningScene = null;
		nextScene = null;
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
	}

	private void startAnimation() {
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, Math.max(1, Math.round(animationInterval * 1000)));
	}

	private void drawScene() {
		if (paused) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			if (old != null) {
				old.onExit();
				old.cleanup();
			}
			runningScene.onEnter();
		}
		if (runningScene == null) {
			return;
		}
		List<CCNode> nodes = new ArrayList<CCNode>();
		((CCNode) runningScene).collect(nodes);
		for (CCNode node : nodes) {
			if (node.isActive()) {
				node.runTimers(dt);
			}
		}
		nodes.clear();
		if (runningScene != null) {
			((CCNode) runningScene).collect(nodes);
		}
		for (CCNode node : nodes) {
			if (node.isActive()) {
				node.stepActions(dt);
			}
		}
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): an action that a
// node runs; the director steps it by the frame's dt while its node is running.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected boolean stopped;
	private int tag = -1;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void startWithTarget(CCNode node) {
		target = node;
		stopped = false;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
		// The target stays set here, whereas cocos2d's stop sets it to null.
		stopped = true;
	}
}

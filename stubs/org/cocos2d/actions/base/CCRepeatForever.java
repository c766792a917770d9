// Stand-in for the cocos2d-android engine (outside code no registry serves): runs an action
// again each time it ends, until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction inner;

	protected CCRepeatForever(CCFiniteTimeAction action) {
		inner = action;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		// A zero-length action runs once a frame; a longer one carries its spare time on.
		while (inner.isDone() && !stopped) {
			float rest = inner.leftover();
			inner.stop();
			inner.startWithTarget(target);
			if (rest <= 0 || inner.getDuration() <= 0) {
				break;
			}
			inner.step(rest);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): an action that
// runs over its duration and ends exactly on its target values.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		// The first step's dt counts here, whereas cocos2d's interval action treats its first step
		// as time zero.
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	@Override
	public float leftover() {
		return Math.max(0, elapsed - duration);
	}

	/** t runs from 0 to 1; at 1 the action stands on its end values. */
	public abstract void update(float t);
}

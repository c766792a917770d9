// Stand-in for the cocos2d-android engine (outside code no registry serves): an action that
// does its work once, when a frame or a sequence reaches it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
	private boolean done;
	private float rest;

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (!done) {
			done = true;
			rest = dt;
			execute();
		}
	}

	@Override
	public boolean isDone() {
		// Done only after a step, whereas cocos2d's instant action always reports done.
		return done;
	}

	@Override
	public float leftover() {
		return rest;
	}

	protected abstract void execute();
}

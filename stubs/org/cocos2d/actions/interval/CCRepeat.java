// Stand-in for the cocos2d-android engine (outside code no registry serves): runs an action a
// given number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction inner;
	private final int times;
	private int count;
	private float rest;

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		this.inner = action;
		this.times = times;
	}

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		count = 0;
		rest = 0;
		inner.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		float time = dt;
		while (count < times && !stopped) {
			inner.step(time);
			if (!inner.isDone()) {
				return;
			}
			time = inner.leftover();
			inner.stop();
			count++;
			if (count < times) {
				inner.startWithTarget(target);
			}
		}
		rest = time;
	}

	@Override
	public boolean isDone() {
		return count >= times;
	}

	@Override
	public float leftover() {
		return rest;
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}

	/**
	 * update does nothing in this stub, and step drives the inner action instead; the engine's
	 * CCRepeat works through update(t), which runs the inner action's update for the repetition
	 * that t falls in.
	 */
	@Override
	public void update(float t) {
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): runs actions one
// after another, handing each one's spare time to the next.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] parts;
	private int index;
	private boolean partStarted;
	private float rest;

	protected CCSequence(CCFiniteTimeAction[] parts) {
		super(0);
		this.parts = parts;
		for (CCFiniteTimeAction part : parts) {
			duration += part.getDuration();
		}
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] parts = new CCFiniteTimeAction[rest.length + 1];
		parts[0] = first;
		System.arraycopy(rest, 0, parts, 1, rest.length);
		return new CCSequence(parts);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		index = 0;
		partStarted = false;
		rest = 0;
	}

	@Override
	public void step(float dt) {
		float time = dt;
		while (index < parts.length && !stopped) {
			CCFiniteTimeAction part = parts[index];
			if (!partStarted) {
				part.startWithTarget(target);
				partStarted = true;
			}
			part.step(time);
			if (!part.isDone()) {
				return;
			}
			time = part.leftover();
			part.stop();
			index++;
			partStarted = false;
		}
		rest = time;
	}

	@Override
	public boolean isDone() {
		return index >= parts.length;
	}

	@Override
	public float leftover() {
		return rest;
	}

	@Override
	public void stop() {
		super.stop();
		if (partStarted && index < parts.length) {
			parts[index].stop();
		}
	}

	/**
	 * update does nothing in this stub, and step runs the parts one after another; the engine's
	 * CCSequence works through update(t), which splits t between its actions and updates the one
	 * whose share it falls in.
	 */
	@Override
	public void update(float t) {
	}
}

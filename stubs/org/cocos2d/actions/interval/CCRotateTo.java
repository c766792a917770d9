// Stand-in for the cocos2d-android engine (outside code no registry serves): turns a node to an
// angle the short way round.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
	private final float angle;
	private float start;
	private float diff;

	protected CCRotateTo(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getRotation() % 360;
		diff = angle - start;
		if (diff > 180) {
			diff -= 360;
		} else if (diff < -180) {
			diff += 360;
		}
	}

	@Override
	public void update(float t) {
		target.setRotation(t >= 1 && diff == angle - start ? angle : start + diff * t);
	}
}

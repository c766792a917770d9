// Stand-in for the cocos2d-android engine (outside code no registry serves): moves a node to a
// point, ending exactly on it.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	protected CGPoint start;
	protected CGPoint end;

	protected CCMoveTo(float duration, CGPoint end) {
		super(duration);
		this.end = end == null ? null : CGPoint.make(end.x, end.y);
	}

	public static CCMoveTo action(float duration, CGPoint end) {
		return new CCMoveTo(duration, end);
	}

	public CCMoveTo copy() {
		return new CCMoveTo(duration, end);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getPosition();
	}

	@Override
	public void update(float t) {
		if (t >= 1) {
			target.setPosition(end.x, end.y);
		} else {
			target.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
		}
	}
}

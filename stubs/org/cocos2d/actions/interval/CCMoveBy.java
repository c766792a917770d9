// Stand-in for the cocos2d-android engine (outside code no registry serves): moves a node by an
// offset from where it stands when the move starts.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration, null);
		this.delta = CGPoint.make(delta.x, delta.y);
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		end = CGPoint.make(start.x + delta.x, start.y + delta.y);
	}
}

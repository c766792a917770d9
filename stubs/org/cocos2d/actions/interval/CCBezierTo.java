// Stand-in for the cocos2d-android engine (outside code no registry serves): moves a node along
// a cubic Bezier curve given in its parent's space, ending on the end point.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCBezierBy {
	protected CCBezierTo(float duration, CCBezierConfig config) {
		super(duration, config);
	}

	public static CCBezierTo action(float duration, CCBezierConfig config) {
		return new CCBezierTo(duration, config);
	}

	@Override
	protected CGPoint[] points() {
		return new CGPoint[] { CGPoint.ccpSub(config.controlPoint_1, start),
				CGPoint.ccpSub(config.controlPoint_2, start), CGPoint.ccpSub(config.endPosition, start) };
	}

	@Override
	public void update(float t) {
		if (t >= 1) {
			target.setPosition(config.endPosition.x, config.endPosition.y);
		} else {
			super.update(t);
		}
	}
}

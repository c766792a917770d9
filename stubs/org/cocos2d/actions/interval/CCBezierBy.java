// Stand-in for the cocos2d-android engine (outside code no registry serves): moves a node along
// a cubic Bezier curve given relative to where it starts.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierBy extends CCIntervalAction {
	protected final CCBezierConfig config;
	protected CGPoint start;

	protected CCBezierBy(float duration, CCBezierConfig config) {
		super(duration);
		this.config = config;
	}

	public static CCBezierBy action(float duration, CCBezierConfig config) {
		return new CCBezierBy(duration, config);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getPosition();
	}

	/** The curve's points relative to the start. */
	protected CGPoint[] points() {
		return new CGPoint[] { config.controlPoint_1, config.controlPoint_2, config.endPosition };
	}

	@Override
	public void update(float t) {
		CGPoint[] p = points();
		if (t >= 1) {
			target.setPosition(start.x + p[2].x, start.y + p[2].y);
			return;
		}
		float u = 1 - t;
		float a = 3 * u * u * t, b = 3 * u * t * t, c = t * t * t;
		target.setPosition(start.x + a * p[0].x + b * p[1].x + c * p[2].x,
				start.y + a * p[0].y + b * p[1].y + c * p[2].y);
	}
}

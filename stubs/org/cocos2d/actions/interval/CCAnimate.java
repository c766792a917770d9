// Stand-in for the cocos2d-android engine (outside code no registry serves): shows an
// animation's frames on a sprite over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.getDelay() * animation.frames().size());
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation, true);
	}

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		original = ((CCSprite) node).displayedFrame();
	}

	@Override
	public void update(float t) {
		int n = animation.frames().size();
		int index = Math.min(n - 1, (int) (t * n));
		((CCSprite) target).setDisplayFrame(animation.frames().get(index));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target != null && !stopped) {
			((CCSprite) target).setDisplayFrame(original);
		}
		super.stop();
	}
}

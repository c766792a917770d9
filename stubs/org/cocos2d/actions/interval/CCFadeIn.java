// Stand-in for the cocos2d-android engine (outside code no registry serves): opacity 0 to 255.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	@Override
	public void update(float t) {
		target.setOpacity(t >= 1 ? 255 : (int) (255 * t));
	}
}

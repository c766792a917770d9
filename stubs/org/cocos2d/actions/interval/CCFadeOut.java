// Stand-in for the cocos2d-android engine (outside code no registry serves): opacity 255 to 0.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	protected CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	@Override
	public void update(float t) {
		target.setOpacity(t >= 1 ? 0 : (int) (255 * (1 - t)));
	}
}

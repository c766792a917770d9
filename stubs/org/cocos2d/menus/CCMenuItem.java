// Stand-in for the cocos2d-android engine (outside code no registry serves): a menu entry that
// calls its target's method (Object sender) by name when activated.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	protected final Object targetCallback;
	protected final Method invocation;
	protected boolean isEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		anchorPoint = CGPoint.make(0.5f, 0.5f);
		targetCallback = target;
		invocation = target == null ? null : findMethod(target.getClass(), selector, Object.class);
	}

	public void activate() {
		if (isEnabled && invocation != null) {
			invoke(invocation, targetCallback, this);
		}
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}
}

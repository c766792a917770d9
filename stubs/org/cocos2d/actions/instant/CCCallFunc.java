// Stand-in for the cocos2d-android engine (outside code no registry serves): calls the
// target's no-argument method by name.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCInstantAction {
	protected final Object callTarget;
	protected final String selector;

	protected CCCallFunc(Object target, String selector) {
		this.callTarget = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	protected void execute() {
		CCNode.invoke(CCNode.findMethod(callTarget.getClass(), selector), callTarget);
	}
}

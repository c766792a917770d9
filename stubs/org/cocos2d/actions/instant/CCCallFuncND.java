// Stand-in for the cocos2d-android engine (outside code no registry serves): calls the
// target's method (Object sender, Object data) by name, with the running node as sender.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFunc {
	private final Object data;

	protected CCCallFuncND(Object target, String selector, Object data) {
		super(target, selector);
		this.data = data;
	}

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	@Override
	protected void execute() {
		CCNode.invoke(CCNode.findMethod(callTarget.getClass(), selector, Object.class, Object.class),
				callTarget, target, data);
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): an action with a
// duration, which a sequence or a repeat runs one after another.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}

	/** The part of the last step's time that lies past the end of the action. */
	public abstract float leftover();
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): frames shown one
// after another, each for the same delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	protected CCAnimation(float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	/**
	 * The name is ignored in this stub; the engine's animation keeps it.
	 */
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(delay, frames);
	}

	public float getDelay() {
		return delay;
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}

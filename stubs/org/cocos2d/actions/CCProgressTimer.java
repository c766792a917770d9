// Stand-in for the cocos2d-android engine (outside code no registry serves): an image shown in
// part, by a percentage; it keeps the percentage.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCSprite {
	private float percentage;

	protected CCProgressTimer(CCTexture2D texture) {
		super(texture);
	}

	public static CCProgressTimer progress(String path) {
		return new CCProgressTimer(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public float getPercentage() {
		return percentage;
	}

	/** The direction the bar fills in only matters to drawing. */
	public void setType(int type) {
	}
}

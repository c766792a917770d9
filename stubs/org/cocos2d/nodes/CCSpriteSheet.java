// Stand-in for the cocos2d-android engine (outside code no registry serves): a batch node over
// one texture; it only holds its children.
package org.cocos2d.nodes;

public class CCSpriteSheet extends CCNode {
	public static CCSpriteSheet spriteSheet(String path) {
		CCTextureCache.sharedTextureCache().addImage(path);
		return new CCSpriteSheet();
	}
}

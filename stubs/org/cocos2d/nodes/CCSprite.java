// Stand-in for the cocos2d-android engine (outside code no registry serves): an image node.
// Its content size is the image's pixel size (or its sprite frame's); it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	protected CCTexture2D texture;
	protected CCSpriteFrame displayFrame;
	protected boolean flipX;

	protected CCSprite() {
		anchorPoint = CGPoint.make(0.5f, 0.5f);
	}

	protected CCSprite(CCTexture2D texture) {
		this();
		setTexture(texture);
		contentSize = texture.getContentSize();
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	/** A sprite showing a part of a texture; its size is the part's. */
	public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
		CCSprite sprite = new CCSprite(texture);
		// Only the rect's size is kept, giving the sprite its content size; unlike the engine,
		// which sets the sprite's texture rect to that part of the image, the rect's origin is
		// dropped here.
		sprite.contentSize = CGSize.make(rect.size.width, rect.size.height);
		return sprite;
	}

	/** A sprite showing the named frame of a loaded sprite sheet. */
	public static CCSprite sprite(String frameName, boolean isFrame) {
		if (!isFrame) {
			return sprite(frameName);
		}
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName));
		return sprite;
	}

	/** Swaps the image; the content size stays, as in the engine. */
	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame = frame;
		texture = frame.getTexture();
		contentSize = frame.getRect().size;
	}

	public CCSpriteFrame displayedFrame() {
		return displayFrame;
	}

	public void setFlipX(boolean flip) {
		// Only the flag is stored for getFlipX; the engine also mirrors the sprite's texture
		// coordinates.
		flipX = flip;
	}

	public boolean getFlipX() {
		return flipX;
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): a menu entry shown
// by a normal image, and by its selected image while it is held.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private CCSprite normalImage;
	private CCSprite selectedImage;

	protected CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		selectedImage = selected;
		setNormalImage(normal);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		setContentSize(image.getContentSize());
	}

	public CCSprite getNormalImage() {
		return normalImage;
	}
}

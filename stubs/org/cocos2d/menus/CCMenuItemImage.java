// Stand-in for the cocos2d-android engine (outside code no registry serves): a menu entry shown
// by its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private CCSprite normalImage;

	protected CCMenuItemImage(CCSprite normal, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
	}

	/**
	 * The selected image name is ignored here; the engine's item shows that image while it is
	 * pressed.
	 */
	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(CCSprite.sprite(normal), null, null);
	}

	/**
	 * The selected image name is ignored here too; the engine shows it while the item is pressed.
	 */
	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), target, selector);
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		setContentSize(image.getContentSize());
	}

	public CCSprite getNormalImage() {
		return normalImage;
	}
}

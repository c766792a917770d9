// Stand-in for the cocos2d-android engine (outside code no registry serves): a layer of menu
// items. It is a targeted delegate at priority -128 that swallows; its began claims the touch
// when it hits a visible, enabled item while the menu and its ancestors are visible, and the
// release on that item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	protected CCMenu(CCMenuItem... items) {
		CGPoint center = CGPoint.make(getContentSize().width / 2, getContentSize().height / 2);
		setPosition(center);
		for (int i = 0; i < items.length; i++) {
			addChild(items[i], i);
		}
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCNode child : getChildren()) {
			if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()) {
				CGPoint local = child.convertToNodeSpace(location);
				CGRect rect = CGRect.make(0, 0, child.getContentSize().width, child.getContentSize().height);
				if (CGRect.containsPoint(rect, local)) {
					return (CCMenuItem) child;
				}
			}
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!isVisibleOnScreen()) {
			return false;
		}
		selectedItem = itemForTouch(event);
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		selectedItem = itemForTouch(event);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item != null) {
			item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		selectedItem = null;
		return true;
	}
}

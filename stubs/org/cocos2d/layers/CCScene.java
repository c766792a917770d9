// Stand-in for the cocos2d-android engine (outside code no registry serves): the root node the
// director runs; it covers the window.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCScene extends CCNode {
	protected CCScene() {
		isRelativeAnchorPoint = false;
		anchorPoint = CGPoint.make(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() {
		return new CCScene();
	}
}

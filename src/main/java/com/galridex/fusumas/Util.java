/*
 * Converts between three coordinate spaces: the 640 x 960 base units the rooms are laid out in,
 * the points of a scaled layer, and GL screen pixels. setDefinition must run first, because it
 * reads the screen size once and fills the shared static scales and margins that every other
 * method reads. Scenes call setScaleNode and setBottomAlignNode on their layers and place children
 * with pos. Touch handlers then map GL touches back with baseLoc, or with the private layerLoc for
 * hit tests and drags against sprite positions.
 */
package com.galridex.fusumas;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Screen definition and coordinate helpers. The game is laid out in a base image space of
 * g_fBaseImageWidth x g_fBaseImageHeight units. A scene layer is scaled by scaleX / scaleY from its
 * origin, which sits on the bottom-left corner of the screen, so a layer point p stands at p * scale
 * pixels in GL coordinates. Inside a layer a base point (x, y) stands at (x + g_nMargin_x,
 * y + g_nMargin_y): pos makes that point, getPos gives the base point back, and baseLoc turns a GL
 * touch point into base units.
 */
public class Util {
	/**
	 * Sizes of the base layout space; the 2:3 check and the scale and margin sums in setDefinition
	 * all read these two values.
	 */
	public static float g_fBaseImageWidth = 640;
	public static float g_fBaseImageHeight = 960;
	
	/**
	 * Margins in whole base units, so that getPos(pos(x, y)) gives back exactly (x, y).
	 */
	public static int g_nMargin_x = 0;
	public static int g_nMargin_y = 0;
	
	/**
	 * Pixels per base unit, and their reciprocals (base units per pixel) for mapping touches back.
	 * setDefinition sets the X and Y pair to the same value.
	 */
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static float scaleX_reverse = 1.0f;
	public static float scaleY_reverse = 1.0f;
	
	/**
	 * Height of the screen in pixels.
	 */
	public static float ScreenHeight = g_fBaseImageHeight;
	
	/**
	 * Reads the screen size from the director, so it runs after the director is attached to its
	 * view and before any scene or room class is built. One uniform scale fits the base width; a
	 * screen wider than 2:3 is fitted by its height instead and the spare width is split into side
	 * margins. Spare height is never a margin: it stays above the bottom-aligned layers, so
	 * ScreenHeight * scaleY_reverse is the top edge of the screen in base units.
	 */
	public static void setDefinition() {
		float screenWidth = CCDirector.sharedDirector().winSize().width;
		ScreenHeight = CCDirector.sharedDirector().winSize().height;
		
		// Cross-multiplied form of screenWidth / ScreenHeight <= 640 / 960, so no division is
		// needed. A 720 x 1280 screen gives 691200 <= 819200 and is fitted by width: scale 1.125,
		// reverse 0.889. A 480 x 640 screen gives 460800 > 409600 and is fitted by height: scale
		// 0.667, reverse 1.5.
		if (screenWidth * g_fBaseImageHeight <= ScreenHeight * g_fBaseImageWidth) {
			scaleX = screenWidth / g_fBaseImageWidth;
			scaleX_reverse = g_fBaseImageWidth / screenWidth;
		} else {
			scaleX = ScreenHeight / g_fBaseImageHeight;
			scaleX_reverse = g_fBaseImageHeight / ScreenHeight;
		}
		scaleY = scaleX;
		scaleY_reverse = scaleX_reverse;
		
		// The screen width in base units, less the base width, split over two sides. On 480 x 640
		// this is (480 * 1.5 - 640) / 2 = 40. On 720 x 1280 it is about 0, and the int cast
		// truncates any float remainder such as 639.99994 to exactly 0.
		g_nMargin_x = (int) ((screenWidth * scaleX_reverse - g_fBaseImageWidth) / 2);
		g_nMargin_y = 0;
	}
	
	/**
	 * Scales a layer from its origin, so its base units become screen pixels.
	 */
	public static void setScaleNode(CCNode node) {
		// With anchor (0, 0) the scale pulls toward the layer's bottom-left corner, so together
		// with position (0, 0) a layer point p lands at pixel p * scale.
		node.setAnchorPoint(0.0f, 0.0f);
		node.setScaleX(scaleX);
		node.setScaleY(scaleY);
	}
	
	/**
	 * Puts the layer's origin on the bottom-left corner of the screen, leaving any spare height
	 * above it.
	 */
	public static void setBottomAlignNode(CCNode node) {
		node.setPosition(0.0f, 0.0f);
	}
	
	/**
	 * The layer point where the base point (x, y) stands.
	 */
	public static CGPoint pos(float x, float y) {
		return CGPoint.ccp(x + g_nMargin_x, y + g_nMargin_y);
	}
	
	public static CGPoint pos(CGPoint basePoint) {
		return pos(basePoint.x, basePoint.y);
	}
	
	/**
	 * The base point of a node placed with pos; the reverse of pos.
	 */
	public static CGPoint getPos(CCNode node) {
		CGPoint position = node.getPosition();
		return CGPoint.ccp(position.x - g_nMargin_x, position.y - g_nMargin_y);
	}
	
	/**
	 * A GL touch point in pixels turned into base units.
	 */
	public static CGPoint baseLoc(CGPoint glPoint) {
		// Undoes both steps: pixels are scaled back, then the margin comes off. On 480 x 640, GL x
		// 220 gives 220 * 1.5 - 40 = 290 base units.
		return CGPoint.ccp(glPoint.x * scaleX_reverse - g_nMargin_x, glPoint.y * scaleY_reverse - g_nMargin_y);
	}
	
	/**
	 * A GL touch point in pixels turned into the point of the scaled layer under it.
	 */
	private static CGPoint layerLoc(CGPoint glPoint) {
		// Keeps the margin, because sprite positions and bounding boxes are layer points placed
		// through pos.
		return CGPoint.ccp(glPoint.x * scaleX_reverse, glPoint.y * scaleY_reverse);
	}
	
	/**
	 * Whether the touch falls inside the sprite's box as it stands in its layer. Visibility is not
	 * looked at.
	 */
	public static boolean onTouchSprite(CCNode sprite, CGPoint glPoint) {
		// The box is compared in layer points, so this works for any sprite that is a direct child
		// of a scaled, bottom-aligned layer.
		return CGRect.containsPoint(sprite.getBoundingBox(), layerLoc(glPoint));
	}
	
	/**
	 * Whether the touch falls inside a rect given in base units.
	 */
	public static boolean onTouchRect(CGRect rect, CGPoint glPoint) {
		// The rect is in base units, so the touch goes through baseLoc; the margin is taken off,
		// unlike in onTouchSprite.
		return CGRect.containsPoint(rect, baseLoc(glPoint));
	}
	
	/**
	 * The offset from the touch to the sprite's position, kept while the sprite is dragged.
	 */
	public static CGPoint touchSpriteOffset(CCNode sprite, CGPoint glPoint) {
		// Taken on touch-down and later passed to moveSprite, so the sprite keeps its offset from
		// the finger instead of jumping its position to the touch.
		CGPoint touch = layerLoc(glPoint);
		CGPoint position = sprite.getPosition();
		return CGPoint.ccp(position.x - touch.x, position.y - touch.y);
	}
	
	/**
	 * The position that keeps the grabbed point of a dragged sprite under the finger.
	 */
	public static CGPoint moveSprite(CGPoint glPoint, CGPoint offset) {
		CGPoint touch = layerLoc(glPoint);
		return CGPoint.ccp(touch.x + offset.x, touch.y + offset.y);
	}
	
	/**
	 * As moveSprite, following the finger sideways only, at base height y.
	 */
	public static CGPoint moveSpriteHorizontal(CGPoint glPoint, CGPoint offset, float y) {
		CGPoint touch = layerLoc(glPoint);
		// y is a base height, so the margin is added to it as pos does. The x comes from a layer
		// point, which already includes the margin.
		return CGPoint.ccp(touch.x + offset.x, y + g_nMargin_y);
	}
	
	/**
	 * A random number from 0 to n - 1.
	 */
	public static int getRand(int n) {
		// Math.random is below 1, so for a positive n the cast truncates to at most n - 1.
		return (int) (Math.random() * n);
	}
}

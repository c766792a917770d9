// Stand-in for the cocos2d-android engine (outside code no registry serves): a text label. Its
// size is an estimate from the string's length and the font size, as nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCNode {
	private final float fontSize;

	/**
	 * fontName is ignored here; the engine draws the text in that font.
	 */
	protected CCLabel(String string, String fontName, float fontSize) {
		this.fontSize = fontSize;
		anchorPoint = CGPoint.make(0.5f, 0.5f);
		setString(string);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontName, fontSize);
	}

	public void setString(String string) {
		contentSize = CGSize.make(string.length() * fontSize * 0.6f, fontSize);
	}
}

// Stand-in for the cocos2d-android engine (outside code no registry serves): a label drawn from
// a character map image; it keeps its string and is length * itemWidth by itemHeight.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
	private final CCTexture2D charMap;
	private final int itemWidth;
	private final int itemHeight;
	private final char startChar;
	private String string;

	protected CCLabelAtlas(String string, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		this.charMap = CCTextureCache.sharedTextureCache().addImage(charMapFile);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.startChar = startChar;
		setString(string);
	}

	public static CCLabelAtlas label(String string, String charMapFile, int itemWidth, int itemHeight,
			char startChar) {
		return new CCLabelAtlas(string, charMapFile, itemWidth, itemHeight, startChar);
	}

	public void setString(String string) {
		for (char c : string.toCharArray()) {
			int index = c - startChar;
			if (index < 0 || (index + 1) * itemWidth > charMap.getWidth() * (charMap.getHeight() / itemHeight)) {
				throw new IllegalArgumentException("'" + c + "' is not in the character map");
			}
		}
		this.string = string;
		contentSize = CGSize.make(string.length() * itemWidth, itemHeight);
	}

	public String getString() {
		return string;
	}
}

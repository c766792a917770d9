// Stand-in for the cocos2d-android engine (outside code no registry serves): sprite frames read
// from the plists of the app's assets (the "frames" dictionary: each frame's "frame" rect
// "{{x,y},{w,h}}"; the texture named by "metadata"/"textureFileName" beside the plist, or the
// plist's own name with .png).
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private static final Pattern RECT = Pattern
			.compile("\\{\\{\\s*(-?[\\d.]+)\\s*,\\s*(-?[\\d.]+)\\s*\\}\\s*,\\s*\\{\\s*([\\d.]+)\\s*,\\s*([\\d.]+)\\s*\\}\\}");
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public void addSpriteFrames(String plist) {
		Element root;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("sprite sheet not found in assets: " + plist, e);
		}
		Element top = firstChild(root, "dict");
		Element metadata = value(top, "metadata");
		String textureName = metadata == null ? null : text(value(metadata, "textureFileName"));
		String folder = plist.contains("/") ? plist.substring(0, plist.lastIndexOf('/') + 1) : "";
		String texturePath = textureName != null ? folder + textureName : plist.replaceAll("\\.plist$", ".png");
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(texturePath);
		Element frameDict = value(top, "frames");
		for (Node n = frameDict.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals("key")) {
				String name = n.getTextContent().trim();
				Element spec = nextElement(n);
				// Only each frame's "frame" rect is read; the offset, rotation and original size
				// that the engine also takes from the plist are ignored here.
				Matcher m = RECT.matcher(text(value(spec, "frame")));
				if (!m.find()) {
					throw new IllegalArgumentException("bad frame " + name + " in " + plist);
				}
				CGRect rect = CGRect.make(Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)),
						Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4)));
				frames.put(name, new CCSpriteFrame(texture, rect));
			}
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		CCSpriteFrame frame = frames.get(name);
		if (frame == null) {
			throw new IllegalArgumentException("no sprite frame " + name);
		}
		return frame;
	}

	private static Element firstChild(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return (Element) list.item(0);
	}

	/** The value element that follows the given key in a plist dict. */
	private static Element value(Element dict, String key) {
		for (Node n = dict.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals("key")
					&& n.getTextContent().trim().equals(key)) {
				return nextElement(n);
			}
		}
		return null;
	}

	private static Element nextElement(Node n) {
		Node next = n.getNextSibling();
		while (next != null && !(next instanceof Element)) {
			next = next.getNextSibling();
		}
		return (Element) next;
	}

	private static String text(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}
}

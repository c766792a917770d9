// Stand-in for the cocos2d-android engine (outside code no registry serves): an image of the
// app's assets. Nothing is drawn, so only its path and its pixel size are kept (read from the
// PNG header).
package org.cocos2d.opengl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final String path;
	private final int width;
	private final int height;

	public CCTexture2D(String path) {
		this.path = path;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			DataInputStream data = new DataInputStream(in);
			byte[] signature = new byte[16];
			data.readFully(signature);
			// Only PNG assets pass this check, while the engine decodes any image format Android's
			// BitmapFactory reads, such as JPEG.
			if ((signature[1] & 0xff) != 'P' || signature[12] != 'I' || signature[13] != 'H') {
				throw new IllegalArgumentException("not a PNG image: " + path);
			}
			width = data.readInt();
			height = data.readInt();
		} catch (IOException e) {
			throw new IllegalArgumentException("image not found in assets: " + path, e);
		}
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}
}

// Stand-in for AndEngine's TextureManager: records which textures are loaded; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final Texture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}
}

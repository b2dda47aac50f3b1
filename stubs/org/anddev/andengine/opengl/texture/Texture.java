// Stand-in for AndEngine's Texture: an atlas size and options; no pixels are kept or uploaded.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	/** Nothing to release: images are only decoded to measure them, never kept. */
	public void clearTextureSources() {
	}
}

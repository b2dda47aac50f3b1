// Stand-in for AndEngine's ITextureSource: an image of known size that can produce its bitmap.
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource {
	ITextureSource clone();

	int getWidth();

	int getHeight();

	Bitmap onLoadBitmap();
}

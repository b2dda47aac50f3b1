package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

import java.net.URL;

/**
 * Told when an image fetched from a URL has been decoded, so it can become a BitmapTextureSource.
 */
public interface ImageReceivedCallback {
	public void onImageReceived(URL url, Bitmap bitmap);
}

/*
 * Texture source that takes its reported size from a bitmap given at construction, but decodes a
 * fresh ARGB_8888 bitmap from a URL each time it loads. A null bitmap gives a size of 0×0. Clones
 * share the same URL and bitmap references.
 */
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapTextureSource implements ITextureSource {
	// ===========================================================
	// Fields
	// ===========================================================
	private int mWidth;
	private int mHeight;
	URL m_URL;
	private Bitmap mBitmap;
	// ===========================================================
	// Constructors
	// ===========================================================
	public BitmapTextureSource(URL url, Bitmap bitmap) {
		m_URL=url;
		mBitmap= bitmap;
		if(mBitmap != null){
			this.mWidth = mBitmap.getWidth();
			this.mHeight = mBitmap.getHeight();	
		}else {
			this.mWidth = 0;
			this.mHeight = 0;	
			// Logs only in the null case, where both values are 0.
			Log.v("LogTest", String.format("BitmapTextureSource width:%d, height: %d ", mWidth,mHeight));
		}
		
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public BitmapTextureSource clone(){
		// Passes the same URL and Bitmap references, so the clone reports the same size.
		return new BitmapTextureSource(this.m_URL,mBitmap);
	}
	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap() {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The decoded size comes from the URL data, not mWidth and mHeight; for example, a source
		// built with a 64×32 bitmap whose URL image is 128×128 reports width 64 but loads 128
		// pixels wide.
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Try-with-resources closes the stream even when decoding fails.
		try (InputStream is = m_URL.openConnection().getInputStream()) {
			return BitmapFactory.decodeStream(is,null,option);
		} catch (IOException e) {
			Log.v("LogTest",e.getMessage());
			// A source built without a bitmap has no size; the blank fallback is then one pixel.
			return Bitmap.createBitmap(Math.max(mWidth,1),Math.max(mHeight,1),Bitmap.Config.ARGB_8888);
		}
	}
}

// Stand-in for AndEngine's TextureRegionFactory: decodes images through BitmapFactory to size regions; uploads nothing.
package org.anddev.andengine.opengl.texture.region;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public final class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	/** A missing resource throws Resources.NotFoundException. The raw stream is decoded, so no density scaling applies. */
	public static TextureRegion createFromResource(final Texture pTexture, final Context pContext, final int pDrawableResourceID, final int pTexturePositionX, final int pTexturePositionY) {
		try (InputStream in = pContext.getResources().openRawResource(pDrawableResourceID)) {
			return createFromBitmap(pTexture, BitmapFactory.decodeStream(in), pTexturePositionX, pTexturePositionY);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A missing asset fails with an UncheckedIOException wrapping the AssetManager's IOException. */
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			return createFromBitmap(pTexture, BitmapFactory.decodeStream(in), pTexturePositionX, pTexturePositionY);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static TextureRegion createFromSource(final Texture pTexture, final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight());
	}

	/** An image BitmapFactory cannot decode gives a null bitmap, and so a NullPointerException here. */
	private static TextureRegion createFromBitmap(final Texture pTexture, final Bitmap pBitmap, final int pTexturePositionX, final int pTexturePositionY) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pBitmap.getWidth(), pBitmap.getHeight());
	}
}

// Stand-in for AndEngine's TiledSprite: a sprite one tile in size; the current tile lives in its region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {
	private final TiledTextureRegion mTiledTextureRegion;

	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	/** The index is kept by the region, so sprites sharing a region share it (the game clones regions to avoid that). */
	public int getCurrentTileIndex() {
		return this.mTiledTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mTiledTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	protected int getTileCount() {
		return this.mTiledTextureRegion.getTileCount();
	}
}

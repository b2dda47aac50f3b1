// Stand-in for AndEngine's BaseParticleEmitter: keeps the emitter centre.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
	private float mCenterX;
	private float mCenterY;

	protected BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	/**
	 * Only stored; no particle positions come from it.
	 */
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}
}

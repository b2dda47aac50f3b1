// Stand-in for AndEngine's particle AccelerationInitializer: starting acceleration; keeps its values, no particles are simulated.
package org.anddev.andengine.entity.particle.modifier;

public class AccelerationInitializer implements IParticleInitializer {
	private final float mAccelerationX;
	private final float mAccelerationY;

	public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}
}

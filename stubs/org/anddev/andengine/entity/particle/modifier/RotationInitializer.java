// Stand-in for AndEngine's particle RotationInitializer: random starting rotation; keeps its values, no particles are simulated.
package org.anddev.andengine.entity.particle.modifier;

public class RotationInitializer implements IParticleInitializer {
	private final float mMinRotation;
	private final float mMaxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		this.mMinRotation = pMinRotation;
		this.mMaxRotation = pMaxRotation;
	}
}

// Stand-in for AndEngine's particle AlphaInitializer: starting alpha; keeps its values, no particles are simulated.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaInitializer implements IParticleInitializer {
	private final float mAlpha;

	public AlphaInitializer(final float pAlpha) {
		this.mAlpha = pAlpha;
	}
}

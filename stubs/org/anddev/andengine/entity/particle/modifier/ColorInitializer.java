// Stand-in for AndEngine's particle ColorInitializer: starting colour; keeps its values, no particles are simulated.
package org.anddev.andengine.entity.particle.modifier;

public class ColorInitializer implements IParticleInitializer {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}

// Stand-in for AndEngine's particle ExpireModifier: particle lifetime; keeps its values, no particles are simulated.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	private final float mLifeTime;

	public ExpireModifier(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}
}

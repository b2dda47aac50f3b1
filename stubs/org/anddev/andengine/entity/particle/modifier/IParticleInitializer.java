// Stand-in for AndEngine's IParticleInitializer: the type ParticleSystem.addParticleInitializer takes.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleInitializer {
}

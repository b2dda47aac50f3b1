// Stand-in for AndEngine's IParticleModifier: the type ParticleSystem.addParticleModifier takes.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}

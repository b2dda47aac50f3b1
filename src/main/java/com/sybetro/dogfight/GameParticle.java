/*
 * Builds and drives one particle effect for the game, picked by a type code that InitParticle maps
 * to one of seven AndEngine setups. Each setup makes an emitter, a ParticleSystem with starting
 * values and over-lifetime modifiers, and adds that system to this layer. ShowParticle starts
 * spawning at a point, HideParticle stops it, and one Tick overload is expected each frame. A Tick
 * can re-centre the emitter and, for auto-hiding types, stops the effect half a second after it
 * was shown.
 */
package com.sybetro.dogfight;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AccelerationInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;

public class GameParticle extends DynamicCapacityLayer
{
	
	/**
	 * Type codes for the constructor; any value other than these seven matches no case, so no
	 * particle system is built and m_pParticle stays null.
	 */
	static final int PARTICLE_TYPE_LARGE = 0;
	static final int PARTICLE_TYPE_MEDIUM = 1;
	static final int PARTICLE_TYPE_SMALL = 2;
	static final int PARTICLE_TYPE_NORMAL_DAMAGE = 3;
	static final int PARTICLE_TYPE_EXPLOSION = 4;
	static final int PARTICLE_TYPE_ITEM_GET = 5;
	static final int PARTICLE_TYPE_LIGHTNING = 6;

	/**
	 * Set by whichever Init method runs; the emitter is kept in its own field so ShowParticle and
	 * Tick can move the spawn point after construction.
	 */
	ParticleSystem m_pParticle;
	int m_nParticleType;
	
	BaseParticleEmitter	m_pParticleEmitter;
	
	/**
	 * m_bShow gates both Tick overloads, m_bAutoHide is set only by the damage, item-get and
	 * lightning setups, and m_fTime counts seconds since the last ShowParticle for the auto-hide
	 * check.
	 */
	boolean m_bShow;
	boolean m_bAutoHide;
	float m_fTime;
	
	GameParticle(int nParticleType)
	{
		InitParticle(nParticleType);
	}
	
	void InitParticle(int nParticleType)
	{
		// Flags are reset before the switch because three of the Init methods set m_bAutoHide to
		// true.
		m_bShow = false;
		m_bAutoHide = false;

		m_nParticleType = nParticleType;

		switch(m_nParticleType){
			case PARTICLE_TYPE_LARGE:InitLarge();break;
			case PARTICLE_TYPE_MEDIUM:InitMedium();break;
			case PARTICLE_TYPE_SMALL:InitSmall();break;
			case PARTICLE_TYPE_NORMAL_DAMAGE:InitNormalDamage();break;
			case PARTICLE_TYPE_EXPLOSION:InitExplosion();break;
			case PARTICLE_TYPE_ITEM_GET:InitItemGet();break;
			case PARTICLE_TYPE_LIGHTNING:InitLightning();break;
		}
	}
	
	/**
	 * A slow, long-lived puff; LARGE, MEDIUM and SMALL share every setting except the particle cap
	 * and the scale range, and none of them auto-hides.
	 */
	void InitLarge()
	{
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		// AndEngine arguments are the emitter, minimum and maximum spawn rate per second, and the
		// particle cap, so 2 to 4 particles a second with at most 15 alive.
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 2, 4, 15, GameActivity.s_pTextureMgr.m_pTR_Particle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(0.1f, 0.09f, 0.07f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(0.5f));
		// Each particle starts with x and y velocity between -10 and +10, so the puff drifts only
		// a little.
		m_pParticle.addParticleInitializer(new VelocityInitializer(-10, +10, -10, +10));
		m_pParticle.addParticleInitializer(new AccelerationInitializer(0.25f,0.25f));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Over the first 2 seconds each channel triples, for example red 0.1 to 0.3 and blue 0.07
		// to 0.21, so the colour brightens.
		m_pParticle.addParticleModifier(new ColorModifier(0.1f, 0.3f, 0.09f, 0.27f, 0.07f, 0.21f, 0.0f, 2f));
		// Alpha falls from 0.5 to 0 by 1.2 seconds, so particles are invisible for their last 0.8
		// seconds before the 2-second expiry.
		m_pParticle.addParticleModifier(new AlphaModifier(0.5f, 0.0f, 0.0f, 1.2f));
		m_pParticle.addParticleModifier(new ScaleModifier(0.6f, 0.3f, 0.0f, 2.0f));
		m_pParticle.addParticleModifier(new ExpireModifier(2.0f));
		
		addEntity(m_pParticle);
		
	}

	void InitMedium()
	{
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		// Only the cap of 10 and the 0.4 to 0.2 scale differ from InitLarge.
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 2, 4, 10, GameActivity.s_pTextureMgr.m_pTR_Particle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(0.1f, 0.09f, 0.07f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(0.5f));
		m_pParticle.addParticleInitializer(new VelocityInitializer(-10, +10, -10, +10));
		m_pParticle.addParticleInitializer(new AccelerationInitializer(0.25f,0.25f));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		m_pParticle.addParticleModifier(new ColorModifier(0.1f, 0.3f, 0.09f, 0.27f, 0.07f, 0.21f, 0.0f, 2f));
		m_pParticle.addParticleModifier(new AlphaModifier(0.5f, 0.0f, 0.0f, 1.2f));
		m_pParticle.addParticleModifier(new ScaleModifier(0.4f, 0.2f, 0.0f, 2.0f));
		m_pParticle.addParticleModifier(new ExpireModifier(2.0f));
		
		addEntity(m_pParticle);
		
	}

	void InitSmall()
	{
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		// Only the cap of 8 and the 0.3 to 0.1 scale differ from InitLarge.
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 2, 4, 8, GameActivity.s_pTextureMgr.m_pTR_Particle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(0.1f, 0.09f, 0.07f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(0.5f));
		m_pParticle.addParticleInitializer(new VelocityInitializer(-10, +10, -10, +10));
		m_pParticle.addParticleInitializer(new AccelerationInitializer(0.25f,0.25f));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		m_pParticle.addParticleModifier(new ColorModifier(0.1f, 0.3f, 0.09f, 0.27f, 0.07f, 0.21f, 0.0f, 2f));
		m_pParticle.addParticleModifier(new AlphaModifier(0.5f, 0.0f, 0.0f, 1.2f));
		m_pParticle.addParticleModifier(new ScaleModifier(0.3f, 0.1f, 0.0f, 2.0f));
		m_pParticle.addParticleModifier(new ExpireModifier(2.0f));
		
		addEntity(m_pParticle);
	}

	/**
	 * A short, fast additive burst that hides itself; with 20 spawns a second and a 0.15-second
	 * life, only about 3 particles are alive at once.
	 */
	void InitNormalDamage()
	{
		m_bAutoHide = true;
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 20, 20, 20, GameActivity.s_pTextureMgr.m_pTR_DamageParticle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(1.0f, 1.0f, 0.46f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(1));
		m_pParticle.addParticleInitializer(new VelocityInitializer(-200, +200, -200, +200));
		m_pParticle.addParticleInitializer(new RotationInitializer(0,360));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
		
		// Green falls from 1.0 to 0.5 and blue from 0.46 to 0 over the lifetime, so the spark
		// shifts from pale yellow toward orange while its scale shrinks to 0.
		m_pParticle.addParticleModifier(new ColorModifier(1.0f, 0.9f, 1.0f, 0.5f, 0.46f, 0.0f, 0.0f, 0.15f));
		m_pParticle.addParticleModifier(new ScaleModifier(0.6f, 0.0f, 0.0f, 0.15f));
		m_pParticle.addParticleModifier(new ExpireModifier(0.15f));
		
		addEntity(m_pParticle);		
	}
	
	/**
	 * Uses no auto-hide, so it keeps spawning 50 particles a second until HideParticle is called.
	 */
	void InitExplosion()
	{
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 50, 50, 50, GameActivity.s_pTextureMgr.m_pTR_Particle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(1.0f, 0.09f, 0.00f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(1));
		m_pParticle.addParticleInitializer(new VelocityInitializer(-180, +180, -180, +180));
		m_pParticle.addParticleInitializer(new RotationInitializer(0,360));
		
		m_pParticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		// Green rises from 0.09 to 1.0 with blue held at 0, so particles turn from red to yellow
		// in 0.3 seconds.
		m_pParticle.addParticleModifier(new ColorModifier(1.0f, 1.0f, 0.09f, 1.0f, 0, 0, 0.0f, 0.3f));
		m_pParticle.addParticleModifier(new ScaleModifier(0.8f, 0.0f, 0.0f, 0.3f));
		m_pParticle.addParticleModifier(new ExpireModifier(0.3f));
		
		addEntity(m_pParticle);		
	}
	
	void InitItemGet()
	{
		m_bAutoHide = true;
		m_pParticleEmitter = new PointParticleEmitter(0, 0);
		
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 20, 20, 20, GameActivity.s_pTextureMgr.m_pTR_ItemGetParticle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(0.32f, 0.39f, 0.58f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(1));
		m_pParticle.addParticleInitializer(new VelocityInitializer(-200, +200, -200, +200));
		m_pParticle.addParticleInitializer(new RotationInitializer(0,360));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
		
		m_pParticle.addParticleModifier(new ColorModifier(0.32f, 0.79f, 0.39f, 0.85f, 0.58f, 0.42f, 0.0f, 0.25f));
		m_pParticle.addParticleModifier(new ScaleModifier(1.0f, 0.4f, 0.0f, 0.25f));
		m_pParticle.addParticleModifier(new ExpireModifier(0.25f));
		
		addEntity(m_pParticle);		
	}
	
	/**
	 * Spawns over a 400 by 280 rectangle around the emitter centre instead of a point, and hides
	 * itself.
	 */
	void InitLightning()
	{
		m_bAutoHide = true;
		m_pParticleEmitter = new RectangleParticleEmitter(0, 0, 400, 280);
		
		m_pParticle = new ParticleSystem(m_pParticleEmitter, 80, 80, 80, GameActivity.s_pTextureMgr.m_pTR_ItemGetParticle);
		
		m_pParticle.addParticleInitializer(new ColorInitializer(0.66f, 0.66f, 0.74f));
		m_pParticle.addParticleInitializer(new AlphaInitializer(1));
		// No velocity initializer is added, so each particle stays where it spawned and only fades
		// in colour and shrinks.
		m_pParticle.addParticleInitializer(new RotationInitializer(0,360));
		
		m_pParticle.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		m_pParticle.addParticleModifier(new ColorModifier(0.66f, 1.0f, 0.66f, 1.0f, 0.74f, 0.26f, 0.0f, 0.25f));
		m_pParticle.addParticleModifier(new ScaleModifier(1.0f, 0.2f, 0.0f, 0.25f));
		m_pParticle.addParticleModifier(new ExpireModifier(0.25f));
		
		addEntity(m_pParticle);		
	}
	
	/**
	 * Resetting m_fTime restarts the half-second auto-hide window each time the effect is shown,
	 * even if it is already showing.
	 */
	public void ShowParticle(float fCenterX, float fCenterY)
	{
		m_fTime = 0;
		m_bShow = true;
		m_pParticle.setVisible(true);
		m_pParticle.setParticlesSpawnEnabled(true);
		m_pParticleEmitter.setCenter(fCenterX,fCenterY);
	}
	
	public void HideParticle()
	{
		m_bShow = false;
		m_pParticle.setVisible(false);
		m_pParticle.setParticlesSpawnEnabled(false);
	}
	
	/**
	 * Re-centres the emitter on each call so the effect follows a moving object; the other
	 * overload leaves it where ShowParticle put it.
	 */
	void Tick(float fDt, float fCenterX, float fCenterY)
	{
		if(m_bShow == false){
			return;
		}
		
		m_pParticleEmitter.setCenter(fCenterX,fCenterY);
		
		if(m_bAutoHide){
			m_fTime += fDt;
			// With frames of 0.016 seconds, the sum passes 0.5 on the 32nd tick (0.512), which
			// calls HideParticle.
			if(m_fTime > 0.5f){
				HideParticle();
			}
		}
	}
	
	void Tick(float fDt)
	{
		if(m_bShow == false){
			return;
		}
		if(m_bAutoHide){
			m_fTime += fDt;
			if(m_fTime > 0.5f){
				HideParticle();
			}
		}
	}
}

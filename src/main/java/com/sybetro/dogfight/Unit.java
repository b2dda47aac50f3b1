/*
 * Models one plane as a layer that holds its PlaneData sprite and five particle effects for smoke,
 * hits and explosion. GetPlane readies the unit with an ability set, and MainTick then drives it.
 * Whenever a move has finished, MainTick respawns the plane at the left with a random height and
 * speed. MoveTick and RotateTick interpolate position and heading over m_fMoveSpeed seconds.
 * AutoAttack checks range and heading, then posts a volley to the update thread and locks further
 * attacks until FireMissileRun runs. SetDamage, CheckCrush and Killed lower HP, pick the smoke
 * particle and call SetExplosion at zero.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.util.MathUtils;

public class Unit extends DynamicCapacityLayer {
	public PlaneData m_pPlane;
	public AbilityData m_pAbility;
	boolean m_bMyPlane;
	boolean m_bExplosion;
	boolean m_bDelete;
	boolean m_bAttackLock;
	boolean m_bPlaneInit;	
	float m_fFireTime;
	float m_fFireInterval;
	float m_fExplosionTime;
	static final float DF_ATTACK_DISTANCE = 8 * 15f; // 조종사 사정 거리
	static final float MOVE_LENGTH = 10f;
	
	GameParticle m_pParticleLarge;
	GameParticle m_pParticleMedium;
	GameParticle m_pParticleSmall;
	GameParticle m_pParticleDamage;
	GameParticle m_pParticleExplosion;
	Runnable m_pFireMissileRun;
	
	public boolean m_bMove;
	public boolean m_bRotate;
	/**
	 * Seconds taken off m_fMoveSpeed, which shortens each move's travel time; GetPlane resets it
	 * to 0.
	 */
	protected float m_fAddMoveTime;
	protected float m_fMoveTime;
	protected float m_fRotateTime;
	/**
	 * m_vFrom and m_vTo are the top-left positions at the start and end of the current move.
	 * m_vDir is their difference, and it also aims the missiles.
	 */
	protected Vector2 m_vFrom;
	protected Vector2 m_vTo;
	protected Vector2 m_vDir;
	/**
	 * Headings in degrees: 0 points toward negative y and 90 toward positive x, following the
	 * atan2(x, -y) used in SetMovePos.
	 */
	protected float m_fStartRotate;
	protected float m_fEndRotate;
	
	static final float DF_ENERMY_ATTACK_ANGLE = 45.0f;
	
	protected Unit(boolean aMyPlane) {
		super();
		
		m_bMyPlane = aMyPlane;
		m_bExplosion = false;
		m_bDelete = false;
		m_bPlaneInit = false;
		m_pPlane = null;
		
		m_vFrom = new Vector2(0,0);
		m_vTo = new Vector2(0,0);
		m_vDir = new Vector2(0,1);
		
		m_pAbility = new AbilityData();
		m_pFireMissileRun = new Runnable() {	
			@Override
			public void run() {
				FireMissileRun();
			}
		};
		
		m_pPlane = new PlaneData(m_bMyPlane);
		this.addEntity(m_pPlane);
		
		InitParticle();
		
		this.addEntity(m_pParticleLarge);
		this.addEntity(m_pParticleMedium);
		this.addEntity(m_pParticleSmall);
		this.addEntity(m_pParticleDamage);
		this.addEntity(m_pParticleExplosion);		
	}
	
	public void GetPlane(final int nAbility) {
		this.setIgnoreUpdate(false);
		m_bAttackLock = false;
		m_fFireTime = 0;
		m_fFireInterval = 0.03F;		
		m_bExplosion = false;
		m_bDelete = false;
		m_bPlaneInit = true;
		
		m_bMove = false;
		m_bRotate = false;
		// 180 degrees faces positive y under that atan2(x, -y) rule.
		m_fStartRotate = 180.0F;
		m_fEndRotate = 180.0F;
		m_fAddMoveTime = 0;
		m_fMoveTime = 0;
		m_fRotateTime = 0;
		m_vFrom.set(208.0F, 128.0F);
		m_vTo.set(m_vFrom);
		m_vDir.set(0,1);
		
		m_pAbility.InitAbility(nAbility);
		m_pPlane.SetBodyPlane(m_pAbility.m_nBodyType);
				
		m_pParticleLarge.HideParticle();
		m_pParticleMedium.HideParticle();
		m_pParticleSmall.HideParticle();
		m_pParticleDamage.HideParticle();
		m_pParticleExplosion.HideParticle();
		
	}
	
	void InitParticle() {
		m_pParticleLarge = new GameParticle(GameParticle.PARTICLE_TYPE_LARGE);
		m_pParticleMedium = new GameParticle(GameParticle.PARTICLE_TYPE_MEDIUM);
		m_pParticleSmall = new GameParticle(GameParticle.PARTICLE_TYPE_SMALL);
		m_pParticleDamage = new GameParticle(GameParticle.PARTICLE_TYPE_NORMAL_DAMAGE);
		m_pParticleExplosion = new GameParticle(GameParticle.PARTICLE_TYPE_EXPLOSION);		
	}
	
	public void SetEnableMove(final boolean bMove) {
		m_bMove = bMove;
	}
	
	public void SetPos(final float fX, final float fY) {
		m_vFrom.set(fX, fY);
		m_pPlane.SetCurPos(fX, fY);
	}
	
	public float GetCurCenterX()
	{
		// Positions are the sprite's top-left; the 32 offset matches the 32 that
		// SetMovePos(Vector2) subtracts.
		return m_pPlane.GetCurPosX()+32.0F;
	}
	
	public float GetCurCenterY()
	{
		return m_pPlane.GetCurPosY()+32.0F;
	}
	
	public void MainTick(final float pSecondsElapsed) {
		if(!m_bPlaneInit)
			return;
		if(GetHP()<=0)
			return;
		
		// When the last move has ended, respawn at x = -100 with y in 0..255 and fly to x = 580 at
		// a new random height over 2 to 11 seconds; for example nextInt(10) = 3 gives a 5-second
		// crossing.
		if(!m_bMove)
		{
			SetPos(-100, GameActivity.s_pRnd.nextInt(256));
			SetSpeedTime(2+GameActivity.s_pRnd.nextInt(10));
			SetMovePos(580.0F,GameActivity.s_pRnd.nextInt(256),false);			
		}
		MoveTick(pSecondsElapsed);
	}

	public void SetSpeedTime(final float fSpeed) {
		m_pAbility.m_fMoveSpeed = fSpeed;
	}
	
	public void SetMovePos(final float fX, final float fY, final boolean bRotate) {
		m_bMove = true;
		m_bRotate = bRotate;
		m_fMoveTime = 0;
		m_fRotateTime = 0;
		m_vFrom.set(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		m_vTo.set(fX, fY);
		m_vDir.set(m_vTo);
		m_vDir.sub(m_vFrom);
		
		m_fStartRotate = m_pPlane.GetCurRot();
		// Heading from the direction: dir (10, 0) gives 90 degrees and dir (0, 10) gives 180;
		// negative results wrap into 0..360.
		m_fEndRotate = MathUtils.radToDeg( (float)Math.atan2(m_vDir.x, -m_vDir.y));
		if(m_fEndRotate < 0)
			m_fEndRotate += 360f;
		if(m_fEndRotate > 360f)
			m_fEndRotate -= 360f;
		
		// Without rotation the plane snaps to the final heading at once.
		if(!m_bRotate)
			m_pPlane.SetCurRot(m_fEndRotate);
	}
	
	public void SetMovePos(final Vector2 v) {
		m_bMove = true;
		m_bRotate = true;
		m_fMoveTime = 0;
		m_fRotateTime = 0;
		m_vFrom.set(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		m_vTo.set(v);
		// The target is a center point; subtracting 32 turns it into the sprite's top-left
		// position.
		m_vTo.sub(32.0F,32.0F);
		m_vDir.set(m_vTo);
		m_vDir.sub(m_vFrom);
		
		m_fStartRotate = m_pPlane.GetCurRot();
		m_fEndRotate = GetPlusAngle(MathUtils.radToDeg( (float)Math.atan2(m_vDir.x, -m_vDir.y)));
	}
	
	float GetAngle(final float x, final float y) {
		return MathUtils.radToDeg( (float)Math.atan2(x,-y));
	}
	
	float GetTargetDistance(final float x, final float y) {
		return (float)Math.sqrt(x*x+y*y);
	}
	
	public void MoveTick(final float pSecondsElapsed) {
		RotateTick(pSecondsElapsed);
		
		if(!m_bMove)
			return;

		m_fMoveTime += pSecondsElapsed;
		
		final float fAbilitySpeedTime = m_pAbility.m_fMoveSpeed-m_fAddMoveTime;
		
		// Linear interpolation over fAbilitySpeedTime seconds: going from (-100, 50) to (580, 50)
		// over 4 s puts the plane at x = -100 + 680*2/4 = 240 after 2 s.
		float fX = m_vFrom.x + (m_vDir.x*m_fMoveTime/fAbilitySpeedTime);
		float fY = m_vFrom.y + (m_vDir.y*m_fMoveTime/fAbilitySpeedTime);
		
		// Once past the end time, snap to the exact target and stop, so a long frame never carries
		// the plane beyond m_vTo.
		if(m_fMoveTime > fAbilitySpeedTime)
		{
			m_bMove = false;
			fX = m_vTo.x;
			fY = m_vTo.y;
		}
		
		m_pPlane.SetCurPos(fX, fY);
	}
	
	public void RotateTick(final float pSecondsElapsed) {
		if(!m_bRotate)
			return;
		
		if(m_fStartRotate == m_fEndRotate)
		{
			m_bRotate = false;
			return;
		}
		
		m_fRotateTime += pSecondsElapsed;
		final float fAbilitySpeedTime = m_pAbility.m_fMoveSpeed-m_fAddMoveTime;
		
		float fNextAngle;	
		
		// The fraction divides by the full m_fMoveSpeed, while the end test uses the shortened
		// time. So when m_fAddMoveTime > 0 the turn snaps to m_fEndRotate before the fraction
		// reaches 1.
		fNextAngle = GetRotNearAngle(m_fStartRotate, m_fEndRotate, m_fRotateTime/m_pAbility.m_fMoveSpeed);		
		if(m_fRotateTime > fAbilitySpeedTime)
		{
			fNextAngle = m_fEndRotate;
			m_bRotate = false;
		}		
		
		// GetRotNearAngle can leave 0..360 when the turn crosses 0: going from 350 toward 10, a
		// fraction of 0.75 gives 365, which wraps to 5.
		if(fNextAngle < 0)
			fNextAngle += 360f;
		else if(fNextAngle > 360f)
			fNextAngle -= 360f;
		
		m_pPlane.SetCurRot(fNextAngle);
	}
	
	int GetFireMissileCount()
	{
		return m_pAbility.m_nFireCount;		
	}
	
	void FireMissile() {
		// The volley is spawned on the engine's update thread; m_bAttackLock, set by the caller,
		// blocks AutoAttack until FireMissileRun clears it.
		GameActivity.s_pGameActivity.runOnUpdateThread(m_pFireMissileRun);
	}
	
	void FireMissileRun() {
		final int nType = GetFireMissileType();
		final int nFireCount = GetFireMissileCount();

		// 1줄
		Missile m = MissileMgr.s_pMissileMgr.FireMissile(nType, m_bMyPlane);
		// Inner pair, offset by plus and minus m_fWidthGap from the center and aimed along m_vDir.
		m.SetFireMissile(m_pAbility.m_nPower, GetCurCenterX(), GetCurCenterY(), m_vDir,m_pAbility.m_fWidthGap, 0);
		m = MissileMgr.s_pMissileMgr.FireMissile(nType, m_bMyPlane);
		m.SetFireMissile(m_pAbility.m_nPower, GetCurCenterX(), GetCurCenterY(), m_vDir,-m_pAbility.m_fWidthGap, 0);
		if(nFireCount == 4)
		{
			// 2줄
			final float fSpreadAngle = IsSpreadMissile() ? 20.0f : 0;
			m = MissileMgr.s_pMissileMgr.FireMissile(nType, m_bMyPlane);
			// Outer pair at three times the gap; IsSpreadMissile returns false in this class, so
			// the spread is 0 and all four fly parallel.
			m.SetFireMissile(m_pAbility.m_nPower, GetCurCenterX(), GetCurCenterY(), m_vDir, m_pAbility.m_fWidthGap*3, -fSpreadAngle);
			m = MissileMgr.s_pMissileMgr.FireMissile(nType, m_bMyPlane);
			m.SetFireMissile(m_pAbility.m_nPower, GetCurCenterX(), GetCurCenterY(), m_vDir,-m_pAbility.m_fWidthGap*3, fSpreadAngle);
		}
		
		m_bAttackLock = false;
		m_fFireTime = 0;
		// The next interval is read from the last missile spawned.
		m_fFireInterval = m.m_fFireInterval;
	}
	
	boolean IsSpreadMissile()
	{
		return false;
	}
	
	int GetFireMissileType()
	{
		// Also plays the shot sound, and FireMissileRun calls this once, so there is one sound per
		// volley.
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_SHOOT);
		return m_pAbility.m_nAbilityType;
	}
	
	void AutoAttack(final float fX, final float fY) {
		if(GetHP()<=0)
			return;		
		if(m_bAttackLock)
			return;
		if(m_fFireTime < m_fFireInterval)
			return;
		if(GetFireMissileCount() == 0)
			return;
		// Range test against the target's offset from this plane's center.
		final float dx = fX-GetCurCenterX();
		final float dy = fY-GetCurCenterY();
		if(GetTargetDistance(dx, dy) > DF_ATTACK_DISTANCE)
			return;
				
		// Target bearing in 0..360, using the same rule as the plane's heading.
		final float fRot = GetPlusAngle(GetAngle(dx, dy));
		
		// Fires only when the heading is within 22.5 degrees of the target direction (the shorter
		// way round, so 355 and 5 are 10 apart) and the target is within 120 px of the center.
		if(Math.abs(GetRotNearAngle(fRot, m_pPlane.GetCurRot(), 1f) - fRot) < 22.5f)
		{
			m_pPlane.SetFireAni();			
			m_bAttackLock = true;
			FireMissile();			
		}
	}
	
	boolean SetDamage(final int nDamage, final boolean bSound) {
		if(nDamage <= 0)
			return false;
		if(GetHP()<=0)
			return false;
		m_pAbility.m_nHP -= nDamage;
		
		// Smoke level by remaining HP: at most 20% of max shows large, at most 50% medium, at most
		// 80% small. With max 100 and HP 45, 50 >= 45 picks medium. Above 80% the current smoke is
		// left alone.
		if(m_pAbility.m_nMaxHP - (m_pAbility.m_nMaxHP*0.8f) >= m_pAbility.m_nHP)
		{
			m_pParticleLarge.ShowParticle(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
			m_pParticleMedium.HideParticle();
			m_pParticleSmall.HideParticle();
		}
		else if(m_pAbility.m_nMaxHP - (m_pAbility.m_nMaxHP*0.5f) >= m_pAbility.m_nHP)
		{
			m_pParticleMedium.ShowParticle(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
			m_pParticleLarge.HideParticle();
			m_pParticleSmall.HideParticle();
		}
		else if(m_pAbility.m_nMaxHP - (m_pAbility.m_nMaxHP*0.2f) >= m_pAbility.m_nHP)
		{
			m_pParticleSmall.ShowParticle(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
			m_pParticleLarge.HideParticle();
			m_pParticleMedium.HideParticle();
		}
		
		m_pParticleDamage.ShowParticle(m_pPlane.GetCurPosX()+16.0F, m_pPlane.GetCurPosY()+16.0F);
		
		if(bSound)
			GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_DAMAGE);
		
		// Returns true only for the hit that brings HP to zero or below; later hits stop at the HP
		// check and return false.
		if(m_pAbility.m_nHP <= 0)
		{
			SetExplosion();
			return true;
		}
		
		return false;
	}
	
	void SetExplosion() {
		m_bExplosion = true;
		m_fExplosionTime = 0;
		
		m_pParticleExplosion.ShowParticle(m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY());
		
		m_pParticleLarge.HideParticle();
		m_pParticleMedium.HideParticle();
		m_pParticleSmall.HideParticle();
		m_pParticleDamage.HideParticle();
		
		// Hides and freezes only the plane sprite; the explosion particle stays on the layer.
		m_pPlane.setVisible(false);
		m_pPlane.setIgnoreUpdate(true);
		
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_EXPLOSION);
	}

	int CheckCrush(final float fX, final float fY) {
		// A hit within 20 px of the center kills this unit and returns its power as damage for the
		// other side; otherwise it returns 0.
		if(GetTargetDistance(fX-GetCurCenterX(), fY-GetCurCenterY()) < 20.0F)
		{
			Killed();
			return m_pAbility.m_nPower;
		}
		return 0;
	}

	int GetHP()
	{
		return m_pAbility.m_nHP;
	}
	
	void Killed()
	{
		// Unlike a kill through SetDamage, this path also raises the stage score.
		m_pAbility.m_nHP = 0;
		SetExplosion();
		StageData.s_pStageData.ScoreIncrease();
	}
	
	/**
	 * One wrap is enough for atan2 results, which lie in -180..180.
	 */
	float GetPlusAngle(final float fAngle)
	{
		float fNextAngle = fAngle;
		if(fNextAngle < 0)
			fNextAngle += 360f;
		else if(fNextAngle > 360f)
			fNextAngle -= 360f;
		return fNextAngle;
	}
	
	/**
	 * Shifts fEnd by a full turn so the step takes the shorter way: start 350 and end 10 become
	 * end 370, and fM 0.5 gives 360. With fM 1 it returns the adjusted end, which AutoAttack
	 * compares.
	 */
	float GetRotNearAngle(float fStart, float fEnd, final float fM) {
		if(fEnd-fStart>180.0f)
			fEnd -= 360.0f;
		else if(fEnd-fStart<-180.0f)
			fEnd += 360.0f;
		return fStart+(fEnd-fStart)*fM;
	}
	
}

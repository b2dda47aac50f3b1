/*
 * Drives one enemy plane: GetPlane either shows it at once or first plays a pulsing warning at a
 * random screen edge, and Tick moves it, steers it at the hero when close and bounces it off the
 * play area. The warning ends in the modifier listener, which hides the warning sprite and reveals
 * the plane. RecyclePlane rewinds the warning so a pooled unit can play it again.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class EnermyUnit extends Unit 
{
	AIData 					m_pAIData						= new AIData();
	boolean 				m_bAlarm;
	Sprite 					m_pAlarmSpr 					= new Sprite( 0, 0, GameActivity.s_pTextureMgr.m_pTR_Alarm);
	int						nType;
	SequenceShapeModifier 	m_pShapeModifier;
	
	EnermyUnit()
	{
		super(false);
		
		// Eight half-second scale pulses between 0.8 and 0.6 give a four-second warning before the
		// plane appears.
		m_pShapeModifier = new SequenceShapeModifier( 
			new IShapeModifier.IShapeModifierListener()
			{
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) 
				{
					m_bAlarm = false;
					m_pAlarmSpr.setVisible(false);
					m_pAlarmSpr.setIgnoreUpdate(true);
					
					m_pPlane.setVisible(true);
					m_pPlane.setIgnoreUpdate(false);
				}
			},
			new SequenceShapeModifier
			(
					new ScaleModifier(0.5f, 0.8f, 0.6f),
					new ScaleModifier(0.5f, 0.6f, 0.8f),
					new ScaleModifier(0.5f, 0.8f, 0.6f),
					new ScaleModifier(0.5f, 0.6f, 0.8f),
					new ScaleModifier(0.5f, 0.8f, 0.6f),
					new ScaleModifier(0.5f, 0.6f, 0.8f),
					new ScaleModifier(0.5f, 0.8f, 0.6f),
					new ScaleModifier(0.5f, 0.6f, 0.8f)
			)
		);
		
		addEntity( m_pAlarmSpr );		
	}	
	
	public void GetPlane(int nType, boolean bAlarm)
	{
		super.GetPlane(nType);
		
		if ( bAlarm )
		{
			m_bAlarm = true;
			m_pAIData.SetAiData( m_pAbility.m_nAIType );
			
			// Picks an edge (0 left, 1 right, 2 top, 3 bottom); the unit starts there heading
			// inward, with a sideways part between -0.5 and 0.5.
			int which = GameActivity.s_pRnd.nextInt(4);
			float x = 0;
			float y = 0;
			
			switch ( which )
			{
				case 0:
				{
					SetPos(-16, GameActivity.s_pRnd.nextInt(272));
					x = GameActivity.s_pRnd.nextFloat();
					y = GameActivity.s_pRnd.nextFloat() * (GameActivity.s_pRnd.nextFloat() - 0.5f);
				}
				break;
				
				case 1:
				{
					SetPos(432,  GameActivity.s_pRnd.nextInt(272));
					x = -GameActivity.s_pRnd.nextFloat();
					y = GameActivity.s_pRnd.nextFloat() * (GameActivity.s_pRnd.nextFloat() - 0.5f);
				}
				break;
				
				case 2:
				{
					SetPos(GameActivity.s_pRnd.nextInt(432),  -16);
					x = GameActivity.s_pRnd.nextFloat() * (GameActivity.s_pRnd.nextFloat() - 0.5f);
					y = GameActivity.s_pRnd.nextFloat();
				}
				break;
				
				case 3:
				{
					SetPos(GameActivity.s_pRnd.nextInt(432), 272);
					x = GameActivity.s_pRnd.nextFloat() * (GameActivity.s_pRnd.nextFloat() - 0.5f);
					y = -GameActivity.s_pRnd.nextFloat();
				}
				break;
			}
			
			// Guards the zero vector, which nor cannot turn into a direction.
			if ( x == 0 && y == 0 )
				x = 1;
			
			// Normalised, then scaled to a step of 10 units per Tick.
			m_vDir.set(x, y);
			m_vDir.nor();
			m_vDir.mul(10f);
			
			// 0 degrees points to negative y and angles grow toward positive x; e.g. (1,0) gives
			// 90 and (0,1) gives 180.
			m_fEndRotate = MathUtils.radToDeg((float)Math.atan2( m_vDir.x, -m_vDir.y));
			
			if (m_fEndRotate < 0 )
				m_fEndRotate += 360;
			
			if (m_fEndRotate > 360 )
				m_fEndRotate -= 360;

			m_pPlane.SetCurRot(m_fEndRotate);			
			m_pPlane.setVisible(false);
			m_pPlane.setIgnoreUpdate(true);
			
			m_pAlarmSpr.setVisible(true);
			m_pAlarmSpr.setIgnoreUpdate(false);
			m_pAlarmSpr.setScale(0.8f);
			m_pAlarmSpr.addShapeModifier(m_pShapeModifier);
		}
		else
		{
			m_bAlarm = false;
			m_pAlarmSpr.setVisible(false);
			m_pAlarmSpr.setIgnoreUpdate(true);
			
			m_pPlane.setVisible(true);
			m_pPlane.setIgnoreUpdate(false);
		}
	}
	
	public void RecyclePlane()
	{
		// Rewinds the warning so the next alarmed GetPlane plays it from the start.
		m_pAlarmSpr.clearShapeModifiers();
		m_pShapeModifier.reset();
	}
	
	@Override
	public void SetPos(float x, float y)
	{
		super.SetPos(x, y);
		// Keeps the warning sprite 16 units right of and below the unit's position.
		m_pAlarmSpr.setPosition(x + 16,y + 16);
	}
	
	/**
	 * Returns 1 once the unit is deleted or its explosion has run past 0.3 seconds; before setup
	 * and during the warning it does nothing.
	 */
	public int Tick(float dt, float fHeroX, float fHeroY)
	{
		if ( m_bPlaneInit == false )
			return 0;
		
		if ( m_bAlarm == true )
			return 0;
		
		if ( m_bDelete == true )
			return 1;
		
		if ( m_bAttackLock == false )
			m_fFireTime += dt;

		if ( m_bExplosion == true )
		{
			m_fExplosionTime += dt;
			
			if ( m_fExplosionTime > 0.3f )
			{
				m_pParticleExplosion.HideParticle();
				m_bDelete = true;
				
				return 1;
			}
			
			return 0;
		}

		float fAngle 		= 0;	
		float fX 			= fHeroX - GetCurCenterX();		
		float fY 			= fHeroY - GetCurCenterY();		
		float fDistance 	= GetTargetDistance( fX, fY );
		
		// In range, the heading turns straight at the hero only when the angle check against the
		// current rotation falls inside half the AI's cone.
		if ( fDistance < m_pAIData.m_fDistance )
		{
			fAngle = GetPlusAngle( GetAngle(fX, fY) );
			
			if ( Math.abs( GetRotNearAngle( fAngle, m_pPlane.GetCurRot(), 1f ) - fAngle ) < ( m_pAIData.m_fAngle / 2) )
			{
				if ( fX != 0 || fY != 0 )
				{
					m_vDir.set(fX, fY);			
					m_vDir.nor();
					m_vDir.mul(10f);
				}
			}			
		}		
		
		SetMovePos( m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
		
		// A target outside -32..448 in x or -32..288 in y reverses that axis and recomputes the
		// move, so the plane bounces back.
		if ( m_vTo.x < -32 || m_vTo.x > 448)
		{
			m_vDir.x = -m_vDir.x;
			
			SetMovePos( m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
		}

		if ( m_vTo.y < -32 || m_vTo.y > 288)
		{
			m_vDir.y = -m_vDir.y;
			
			SetMovePos( m_pPlane.GetCurPosX() + m_vDir.x, m_pPlane.GetCurPosY() + m_vDir.y, true);
		}
		
		m_pParticleLarge.Tick( dt, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY() );		
		m_pParticleMedium.Tick( dt, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY() );		
		m_pParticleSmall.Tick( dt, m_pPlane.GetCurPosX(), m_pPlane.GetCurPosY() );		
		m_pParticleDamage.Tick( dt, m_pPlane.GetCurPosX() + 16, m_pPlane.GetCurPosY() + 16 );
		MoveTick(dt);
		
		return 0;
	}
}

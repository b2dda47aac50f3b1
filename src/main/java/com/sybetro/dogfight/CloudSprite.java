/*
 * Cloud sprite of one of three textures that drifts left. It starts at a random x in 0–479 so
 * clouds begin spread across the screen; MoveTick moves it linearly toward x = -202 over m_fSpeed
 * seconds (10–29), then restarts it from x = 480 with a new random y and duration.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.Sprite;

public class CloudSprite extends DynamicCapacityLayer
{
	static final int	CLOUD_TYPE_0 = 0;
	static final int	CLOUD_TYPE_1 = 1;
	static final int	CLOUD_TYPE_2 = 2;
	static final int 	CLOUD_MAX = 3;
	Sprite		m_pSprite;
	float 		m_fMoveTime;
	float 		m_fSpeed;
	float 		m_fStartX;
	float		m_fY;
	float 		m_fEndX;

	CloudSprite( int nType )
	{
		switch( nType )
		{
		case CLOUD_TYPE_0:
			m_pSprite = new Sprite( 0f, 0f, GameActivity.s_pTextureMgr.m_pTR_Cloud0 );
			break;
		case CLOUD_TYPE_1:
			m_pSprite = new Sprite( 0f, 0f, GameActivity.s_pTextureMgr.m_pTR_Cloud1 );
			break;
		case CLOUD_TYPE_2:
			m_pSprite = new Sprite( 0f, 0f, GameActivity.s_pTextureMgr.m_pTR_Cloud2 );
			break;
		}
		
		this.addEntity( m_pSprite );
		
		m_fMoveTime = 0f;
		m_fSpeed = GameActivity.s_pRnd.nextInt(20) + 10;
		m_fStartX = GameActivity.s_pRnd.nextInt( 480 );
		m_fEndX = -202.0f;
		m_fY = GameActivity.s_pRnd.nextInt( 320 );

		m_pSprite.setPosition( m_fStartX, m_fY );
	}
	
	public void MoveTick( final float fPastTime )
	{
		m_fMoveTime += fPastTime;

		// Start 480, duration 20, 10 s elapsed: 480 + (-682)·10/20 = 139.
		float fX = m_fStartX + (m_fEndX - m_fStartX) * m_fMoveTime / m_fSpeed;
		// The frame that passes the duration still uses the fX computed above, just beyond -202,
		// before the cloud restarts at 480 on the next tick.
		if( m_fMoveTime > m_fSpeed )
		{
			m_fMoveTime = 0.0f;
			m_fSpeed = GameActivity.s_pRnd.nextInt(20) + 10;
			m_fStartX = 480.0f; 
			m_fY = GameActivity.s_pRnd.nextInt( 320 );
		}
		
		m_pSprite.setPosition( fX, m_fY );
	}
}

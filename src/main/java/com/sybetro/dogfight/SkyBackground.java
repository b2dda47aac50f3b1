/*
 * Scrolls two background sprites left by one pixel per MoveSky call, each wrapping from -480 back
 * to 480, so the pair forms an endless loop.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.Sprite;

public class SkyBackground extends DynamicCapacityLayer {
	private Sprite m_pBackSpr1, m_pBackSpr2;
	private int m_iX1, m_iX2;
	
	public SkyBackground() {
		m_iX1 = 0;
		m_iX2 = 480;
		m_pBackSpr1 = new Sprite( m_iX1, 0, GameActivity.s_pTextureMgr.m_pTR_MainBg1 );
		m_pBackSpr2 = new Sprite( m_iX2, 0, GameActivity.s_pTextureMgr.m_pTR_MainBg2 );
		addEntity( m_pBackSpr1 );
		addEntity( m_pBackSpr2 );
	}
	
	public void MoveSky() {
		m_iX1--;
		m_iX2--;
		
		// Both start 480 apart, so when one wraps the other sits at 0.
		if( m_iX1 == -480 )
			m_iX1 = 480;
		m_pBackSpr1.setPosition( m_iX1, 0 );

		if( m_iX2 == -480 )
			m_iX2 = 480;
		m_pBackSpr2.setPosition( m_iX2, 0 );
	}
}

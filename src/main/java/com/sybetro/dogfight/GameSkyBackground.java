/*
 * Scrolls the sky upward one pixel per MoveSky call, using two of eight stacked background sprites
 * kept 760 pixels apart and hiding the other six.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.Sprite;

public class GameSkyBackground extends DynamicCapacityLayer{

	private int m_iY1 = 0, m_iY2 = 760;	
	private int m_iSpr1 = 0, m_iSpr2 = 1;
	
	static final int GAME_BG_MAX = 8;
	
	private Sprite[] m_pBackSpr = new Sprite[GAME_BG_MAX];
	
	public GameSkyBackground(){
		
		for(int i = 0; i < GAME_BG_MAX; i++){
			m_pBackSpr[i] = new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_GameBg[i]);
			addEntity(m_pBackSpr[i]);			
			m_pBackSpr[i].setIgnoreUpdate(true);
			m_pBackSpr[i].setVisible(false);
		}
				
		m_pBackSpr[m_iSpr1].setVisible(true);		
		m_pBackSpr[m_iSpr2].setVisible(true);
	}
	
	public void MoveSky(){
				
		m_iY1--;
		m_iY2--;
		
		// After 760 calls the lower sprite sits at 0, so it becomes sprite 1 there and the next
		// one in the cycle is shown at 760. Indices wrap, so sprite 7 is followed by sprite 0.
		if(m_iY1 == -760){
			m_iY1 = 0;
			m_pBackSpr[m_iSpr1].setVisible(false);
			m_iSpr1 = (m_iSpr1+1)%GAME_BG_MAX;
			
			m_iY2 = 760;
			m_iSpr2 = (m_iSpr1+1)%GAME_BG_MAX;
			m_pBackSpr[m_iSpr2].setVisible(true);
		}	
		
		m_pBackSpr[m_iSpr1].setPosition(0, m_iY1);
		m_pBackSpr[m_iSpr2].setPosition(0, m_iY2);

	}
	
}

/*
 * Draws a row of up to five icons rating a score. SetScore hides every icon, then asks the data
 * manager for a star count. Counts of 1 to 5 are drawn as diamonds; higher counts are drawn as
 * stars, using the count minus 5, centred on the fixed origin.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.Sprite;

public class StarNode extends DynamicCapacityLayer {

	Sprite[]	m_pSprRef;
	
	Sprite[]	m_pDiamondSpr;
	Sprite[]	m_pStarSpr;
	
	float		m_fX;
	float		m_fY;
	float		m_fAddX = 22.0f;
	
	
	
	public StarNode(float pX, float pY, boolean bSmall){
	
		m_fX = pX;
		m_fY = pY;
		
		m_pSprRef = new Sprite[5];
		m_pDiamondSpr = new Sprite[5];
		m_pStarSpr = new Sprite[5];
	
		for(int i=0;i<5;i++){
			m_pDiamondSpr[i] = new Sprite(m_fX, m_fY, GameActivity.s_pTextureMgr.m_pTR_Diamond);
			this.addEntity(m_pDiamondSpr[i]);
			m_pStarSpr[i] = new Sprite(m_fX, m_fY, GameActivity.s_pTextureMgr.m_pTR_Star);
			this.addEntity(m_pStarSpr[i]);
			if(bSmall){
				// A small row shrinks the icons to 0.45 and tightens the spacing from 22 to 9.
				m_fAddX = 9.0f;
				m_pDiamondSpr[i].setScale(0.45f);
				m_pStarSpr[i].setScale(0.45f);
			}
		}
	
	
	}

	
	void SetScore(int nScore){
		
		for(int i=0;i<5;i++){
			m_pDiamondSpr[i].setVisible(false);
			m_pStarSpr[i].setVisible(false);
		}

		int nCount = GameActivity.s_pDataMgr.GetStarCount(nScore);
		
		if(nCount <= 0)
			return;
		
		if(nCount <= 5){
			for(int i=0;i<5;i++){
				m_pSprRef[i] = m_pDiamondSpr[i];
			}
		}else{
			nCount -= 5;
			for(int i=0;i<5;i++){
				m_pSprRef[i] = m_pStarSpr[i];
			}
		}
		
		// Centres the row. With spacing 22 and 3 icons, fGap = (5-3)*22/2 = 22, so the icons sit
		// at m_fX+22, +44 and +66.
		float	fGap = (5-nCount)*m_fAddX/2.0f;
		
		for(int i=0; i<nCount; i++){
			m_pSprRef[i].setVisible(true);
			m_pSprRef[i].setPosition(m_fX+fGap+i*m_fAddX, m_fY);
		}
		
	}
}

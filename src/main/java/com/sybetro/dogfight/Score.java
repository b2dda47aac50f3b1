/*
 * Shows a score of up to four digits as four tile sprites, thousands to units, 15 px apart. In
 * game-scene mode each update replays a short vertical bounce on every digit. Otherwise the digits
 * are scaled to 0.8 and leading zeros are hidden.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;

public class Score extends DynamicCapacityLayer {

	TiledSprite		m_pNum1000;
	TiledSprite		m_pNum100;
	TiledSprite		m_pNum10;
	TiledSprite		m_pNum1;
	float			m_fX, m_fY;
	/**
	 * Chooses bounce mode (true) or scaled mode with leading zeros hidden (false).
	 */
	boolean			m_bGameScene;
	
	/**
	 * Built once in the constructor in game-scene mode only, and reused by SetScore through
	 * reset().
	 */
	SequenceShapeModifier m_pModifier1000;
	SequenceShapeModifier m_pModifier100;
	SequenceShapeModifier m_pModifier10;
	SequenceShapeModifier m_pModifier1;
	
	Score(float x, float y, boolean bGameScene)
	{
		m_bGameScene = bGameScene;
		m_fX = x;
		m_fY = y;
		m_pNum1000 = new TiledSprite(m_fX, m_fY, GameActivity.s_pTextureMgr.m_pTR_ScoreNum.clone());
		addEntity(m_pNum1000);
		m_pNum100 = new TiledSprite(m_fX + 15, m_fY, GameActivity.s_pTextureMgr.m_pTR_ScoreNum.clone());
		addEntity(m_pNum100);
		m_pNum10 = new TiledSprite(m_fX + 30, m_fY, GameActivity.s_pTextureMgr.m_pTR_ScoreNum.clone());
		addEntity(m_pNum10);
		m_pNum1 = new TiledSprite(m_fX + 45, m_fY, GameActivity.s_pTextureMgr.m_pTR_ScoreNum.clone());
		addEntity(m_pNum1);
		
		if(m_bGameScene)
		{
			// Each bounce goes up 2 px, down to 2 px below, then back, in 0.1 + 0.1 + 0.05 = 0.25
			// s.
			m_pModifier1000 = new SequenceShapeModifier(
					new MoveModifier(0.1f, m_fX, m_fX, m_fY, m_fY - 2),
					new MoveModifier(0.1f, m_fX, m_fX, m_fY - 2, m_fY + 2),
					new MoveModifier(0.05f, m_fX, m_fX, m_fY + 2, m_fY)
					);
			
			m_pModifier100 = new SequenceShapeModifier(
					new MoveModifier(0.1f, m_fX + 15, m_fX + 15, m_fY, m_fY - 2),
					new MoveModifier(0.1f, m_fX + 15, m_fX + 15, m_fY - 2, m_fY + 2),
					new MoveModifier(0.05f, m_fX + 15, m_fX + 15, m_fY + 2, m_fY)
					);
			
			m_pModifier10 = new SequenceShapeModifier(
					new MoveModifier(0.1f, m_fX + 30, m_fX + 30, m_fY, m_fY - 2),
					new MoveModifier(0.1f, m_fX + 30, m_fX + 30, m_fY - 2, m_fY + 2),
					new MoveModifier(0.05f, m_fX + 30, m_fX + 30, m_fY + 2, m_fY)
					);
			
			m_pModifier1 = new SequenceShapeModifier(
					new MoveModifier(0.1f, m_fX + 45, m_fX + 45, m_fY, m_fY - 2),
					new MoveModifier(0.1f, m_fX + 45, m_fX + 45, m_fY - 2, m_fY + 2),
					new MoveModifier(0.05f, m_fX + 45, m_fX + 45, m_fY + 2, m_fY)
					);
		}
		else
		{
			SetScale(0.8f);
			// Each offset points at the thousands digit's left edge, so all four digits scale
			// about one common point. At 0.8, the 15 px spacing becomes 12 px.
			m_pNum1000.setScaleCenter(0, 15.5f);
			m_pNum100.setScaleCenter(-15, 15.5f);
			m_pNum10.setScaleCenter(-30, 15.5f);
			m_pNum1.setScaleCenter(-45, 15.5f);
		}
	}
	
	public void SetScore(int iScore)
	{
		// Clamps to four digits. For example, 3072 gives tiles 3, 0, 7 and 2.
		if(iScore > 9999)
			iScore = 9999;
		
		int i1000 = iScore/1000;
		int i100 = (iScore%1000)/100;
		int i10 = (iScore%100)/10;
		int i1 = iScore%10;
		
		m_pNum1000.setCurrentTileIndex(i1000);
		m_pNum100.setCurrentTileIndex(i100);
		m_pNum10.setCurrentTileIndex(i10);
		m_pNum1.setCurrentTileIndex(i1);
		
		if( m_bGameScene ) 
		{
			// Clearing and resetting before re-adding restarts a bounce that is still running
			// instead of stacking a second one.
			m_pNum1000.clearShapeModifiers();
			m_pNum100.clearShapeModifiers();
			m_pNum10.clearShapeModifiers();
			m_pNum1.clearShapeModifiers();
			
			m_pModifier1000.reset();
			m_pModifier100.reset();
			m_pModifier10.reset();
			m_pModifier1.reset();
			
			m_pNum1000.addShapeModifier(m_pModifier1000);
			m_pNum100.addShapeModifier(m_pModifier100);
			m_pNum10.addShapeModifier(m_pModifier10);
			m_pNum1.addShapeModifier(m_pModifier1);
		}
		else
		{
			m_pNum1000.setVisible(true);
			m_pNum100.setVisible(true);
			m_pNum10.setVisible(true);
			m_pNum1.setVisible(true);
			// Digits stay in place, so the visible ones remain right-aligned: 42 hides the
			// thousands and hundreds, and 0 shows a single 0.
			if(iScore < 10)
			{
				m_pNum1000.setVisible(false);
				m_pNum100.setVisible(false);
				m_pNum10.setVisible(false);
			}
			else if(iScore < 100)
			{
				m_pNum1000.setVisible(false);
				m_pNum100.setVisible(false);
			}
			else if(iScore < 1000)
			{
				m_pNum1000.setVisible(false);	
			}
		}
	}
	
	void SetScale(float fScale)
	{
		m_pNum1000.setScale(fScale);
		m_pNum100.setScale(fScale);
		m_pNum10.setScale(fScale);
		m_pNum1.setScale(fScale);
	}
}

/*
 * Draws a timed buff effect as one animated sprite that follows the player's unit, with a missile
 * or shield texture chosen at construction. PlayItemBuff shows the sprite, picks its animation
 * frames and resets the timer. Tick keeps it placed on the unit and, after 20 seconds, asks the
 * unit to stop the buff. StopItemBuff hides the sprite and freezes its updates.
 */
package com.sybetro.dogfight;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class ItemBuff extends DynamicCapacityLayer {
	// 아이템 발동 처리
	boolean m_bBuffTypeMissile;
	MyUnit m_pMyUnit;
	AnimatedSprite m_pBuffSprite;
	int m_iFrameOffSet;
	long[] m_pAniTime;
	/**
	 * Only allocated for the missile type; the shield path never touches it.
	 */
	Vector2 m_vDir;
	
	boolean m_bPlay;
	/**
	 * Seconds since the last PlayItemBuff; Tick ends the buff once this passes 20.
	 */
	float m_fPlayTime;
	
	ItemBuff(boolean bBuffTypeMissile, MyUnit pMyUnit) {
		m_bBuffTypeMissile = bBuffTypeMissile;
		m_pMyUnit = pMyUnit;
		m_iFrameOffSet = 0;
		m_pAniTime = new long[] { 100, 100, 100, 100 };
		
		if(m_bBuffTypeMissile) {
			m_vDir = new Vector2();
			m_pBuffSprite = new AnimatedSprite(0f, 0f, GameActivity.s_pTextureMgr.m_pTR_BuffMissile);
		} else {
			m_pBuffSprite = new AnimatedSprite(0f, 0f, GameActivity.s_pTextureMgr.m_pTR_BuffShield);
		}
		
		
		m_pBuffSprite.setVisible(false);
		// Kept hidden and not updated until PlayItemBuff, so the animation does not advance while
		// idle.
		m_pBuffSprite.setIgnoreUpdate(true);
		m_pBuffSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		m_pBuffSprite.setAlpha(0.6f);
		addEntity(m_pBuffSprite);
	}
	
	void PlayItemBuff(int iType) {
		m_fPlayTime = 0f;
		m_bPlay = true;
		m_pBuffSprite.setVisible(true);
		m_pBuffSprite.setIgnoreUpdate(false);
		// Each type owns four consecutive frames, e.g. iType 2 loops frames 8 to 11 at 100 ms
		// each.
		m_iFrameOffSet = iType * 4;
		m_pBuffSprite.stopAnimation(m_iFrameOffSet);
		m_pBuffSprite.animate(m_pAniTime, m_iFrameOffSet, m_iFrameOffSet + 3, true);
		if(m_bBuffTypeMissile) {
			m_vDir.set(m_pMyUnit.m_vDir);
			m_vDir.nor();
			// Scaled to length 20, this puts the missile effect 20 units ahead of the unit center
			// along its heading; the minus 40 moves the sprite corner up and left of that center.
			m_vDir.mul(20f);
			m_pBuffSprite.setPosition(m_pMyUnit.GetCurCenterX() - 40f + m_vDir.x, m_pMyUnit.GetCurCenterY() - 40f + m_vDir.y);
			m_pBuffSprite.setRotation(m_pMyUnit.m_pPlane.GetCurRot());
		} else { m_pBuffSprite.setPosition(m_pMyUnit.GetCurCenterX() - 40f, m_pMyUnit.GetCurCenterY() - 40f); }
	}
	
	void StopItemBuff() { m_bPlay = false; m_pBuffSprite.setVisible(false); m_pBuffSprite.setIgnoreUpdate(true);}
	
	void Tick(float fElapsedSec) {
		if(!m_bPlay) { return; }
		
		m_fPlayTime += fElapsedSec;
		
		if(m_fPlayTime > 20f) {
			m_pMyUnit.StopItemBuff(m_bBuffTypeMissile);
			return;
		}
		
		if(m_bBuffTypeMissile) {
			m_vDir.set(m_pMyUnit.m_vDir);
			m_vDir.nor();
			m_vDir.mul(20f);
			m_pBuffSprite.setPosition(m_pMyUnit.GetCurCenterX() - 40f + m_vDir.x, m_pMyUnit.GetCurCenterY() - 40f + m_vDir.y);
			m_pBuffSprite.setRotation(m_pMyUnit.m_pPlane.GetCurRot());
		} else { m_pBuffSprite.setPosition(m_pMyUnit.GetCurCenterX() - 40f, m_pMyUnit.GetCurCenterY() - 40f); }
	}
}

/*
 * Shows the help pages as one animated sprite whose tile frame is the page number, popping each
 * page in with a fade and a short scale bounce on every SetPage call.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class Tutorial extends DynamicCapacityLayer {
	
	int m_iPage;
	
	AnimatedSprite m_pTutorialSpr;
	SequenceShapeModifier m_pSprModifier;
	
	Tutorial()
	{
		m_iPage = 0;
		
		//	init animate sprite
		m_pTutorialSpr = new AnimatedSprite(50, 42, GameActivity.s_pTextureMgr.m_pTR_TutorialTiledTexture);
    	this.addEntity(m_pTutorialSpr);           
    	// The steps run one after another over 0.5 s: alpha 0 to 1, then scale 0 to 1.05, down to
    	// 0.95 and back to 1.0.
    	m_pSprModifier = new SequenceShapeModifier(new AlphaModifier(0.15f, 0.0f, 1),
    											   new ScaleModifier(0.15f, 0.0f,  1.05f),
    											   new ScaleModifier(0.1f ,1.05f,  0.95f),
    											   new ScaleModifier(0.1f ,0.95f,  1.0f));
	}
	
	public int GetPage()
	{
		return m_iPage;
	}
	
	void SetPage(int page)
	{	
		this.setVisible(true);
		m_pTutorialSpr.setScale(0.0f);
		m_pTutorialSpr.setAlpha(0.0f);
		m_pTutorialSpr.clearShapeModifiers();
		m_pSprModifier.reset();
		
		// Only a different page plays the sound and changes the frame; since m_iPage starts at 0,
		// SetPage(0) on a new layer just replays the animation.
		if( m_iPage != page)
		{
			//	page change sound
			GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_HELP);
			m_iPage = page;
			m_pTutorialSpr.setCurrentTileIndex(m_iPage);
		}
		m_pTutorialSpr.addShapeModifier(m_pSprModifier);
	}
}

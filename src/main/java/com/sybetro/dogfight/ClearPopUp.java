/*
 * Confirmation pop-up with a background, an OK button and a Cancel button. ShowPopUp makes it
 * visible and replays a fade-and-scale-in on all three sprites. A press changes a button's tile on
 * touch down and acts only when the touch is released on that same button; OK clears the saved
 * ranking data, saves it and refreshes the high-score scene, while Cancel only closes. Both play
 * the menu click sound and hide the pop-up.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ClearPopUp extends DynamicCapacityLayer
{
	Sprite 		m_pSpr;
	TiledSprite m_pSprOK;
	TiledSprite m_pSprCancel;
	SequenceShapeModifier  	m_pSprModifier;
	SequenceShapeModifier  	m_pOkModifier;
	SequenceShapeModifier  	m_pCancelModifier;
	
	/**
	 * 0 = nothing pressed, 1 = OK, 2 = Cancel; set on touch down and read on touch up, so a press
	 * that starts on one button and is released on the other does nothing.
	 */
	int			m_iClicked = 0;
	boolean		m_bShow = false;
	
	ClearPopUp()
	{
		// Background 
		m_pSpr = new Sprite( 100.0f, 91.0f, GameActivity.s_pTextureMgr.m_pTR_ClearPopUp );
		addEntity(m_pSpr);
		
		// OK
		m_pSprOK = new TiledSprite( 107.0f, 170.0f, GameActivity.s_pTextureMgr.m_pTR_Ok ) {
			@Override
			public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY )
			{
				// While hidden the button reports the touch as unhandled.
				if( m_bShow == false )
					return false;

	            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
	            {
	            	setCurrentTileIndex(1);
	            	m_iClicked = 1;
	            }
				else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
				{
					if( m_iClicked == 1 )
					{
						ClearOk();
					}
					// Any release resets both tiles and the pressed state, whether or not an
					// action ran.
					SetAllButtonUp();
				}
				return true;
			}
		};
		registerTouchArea(m_pSprOK);
		addEntity(m_pSprOK);
		
		// Cancel
		m_pSprCancel = new TiledSprite( 245.0f, 170.0f, GameActivity.s_pTextureMgr.m_pTR_Cancel ) {
			@Override
			public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY )
			{
				if( m_bShow == false )
					return false;

	            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
	            {
	            	setCurrentTileIndex(1);
	            	m_iClicked = 2;
	            }
				else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
				{
					if( m_iClicked == 2 )
					{
						ClearCancel();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		registerTouchArea(m_pSprCancel);
		addEntity(m_pSprCancel);
		
		m_pSprModifier = new SequenceShapeModifier( new AlphaModifier( 0.15f, 0.0f, 1.0f ), new ScaleModifier( 0.15f, 0.0f, 1.0f ) );
		// Each sprite gets its own copy, so the three modifiers can be reset and run
		// independently.
		m_pOkModifier = m_pSprModifier.clone();
		m_pCancelModifier = m_pSprModifier.clone();
	}
	
	void SetAllButtonUp()
	{
		m_pSprOK.setCurrentTileIndex(0);
		m_pSprCancel.setCurrentTileIndex(0);
		m_iClicked = 0;
	}
	
	void ShowPopUp()
	{
		m_bShow = true;
		setVisible( true );
		SetAllButtonUp();
		
		// Clearing first keeps repeated ShowPopUp calls from stacking a second modifier on a
		// sprite.
		m_pSpr.clearShapeModifiers();
		m_pSprOK.clearShapeModifiers();
		m_pSprCancel.clearShapeModifiers();
		
		m_pSprModifier.reset();
		m_pOkModifier.reset();
		m_pCancelModifier.reset();
		
		// Starting at scale 0 matches the modifier's first frame, so nothing is drawn at full size
		// before it begins.
		m_pSpr.setScale(0.0f);
		m_pSprOK.setScale(0.0f);
		m_pSprCancel.setScale(0.0f);
		
		m_pSpr.addShapeModifier(m_pSprModifier);
		m_pSprOK.addShapeModifier(m_pOkModifier);
		m_pSprCancel.addShapeModifier(m_pCancelModifier);
	}
	
	void HidePopUp()
	{
		m_bShow = false;
		setVisible( false );
	}
	
	void ClearOk()
	{
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		
		// Ranking data is cleared and saved before the scene is refreshed, so UpdateData reads the
		// emptied data.
		GameActivity.s_pDataMgr.ClearRankData();
		GameActivity.s_pDataMgr.SaveData();
		
		GameActivity.s_pHighScoreScene.InvisibleRankingData();
		GameActivity.s_pHighScoreScene.m_pRankLocalLayer.UpdateData();
		
		HidePopUp();
	}
	
	void ClearCancel()
	{
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);

		HidePopUp();
	}
}

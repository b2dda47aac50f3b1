/*
 * Manages one pickup on the field: SetType picks its tile, SetPos places it, and PlayItem shows it
 * with a looping pulse. Tick takes the elapsed time, starting a looping blink at 15 seconds and
 * hiding the item at 20. ItemCheck hides it when a point comes within 15 pixels of its centre.
 * After either, Tick and ItemCheck do nothing until PlayItem runs again.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.util.modifier.IModifier;

public class Item  extends DynamicCapacityLayer {

	final static int ITEM_MAX = 7;

	final static int ITEM_TYPE_NONE = -1;
	final static int ITEM_TYPE_4MISSILE = 0;
	final static int ITEM_TYPE_SPREAD = 1;
	final static int ITEM_TYPE_POWERUP = 2;
	final static int ITEM_TYPE_SHIELD = 3;
	final static int ITEM_TYPE_SUPER = 4;
	final static int ITEM_TYPE_REPAIR = 5;
	final static int ITEM_TYPE_BOMB = 6;

	SequenceShapeModifier m_pPlayModifier;	
	SequenceShapeModifier m_pFadeModifier;
	
	boolean m_bDelete = false;
	boolean m_bFadeInOut = false;
	int m_nType = ITEM_TYPE_NONE;
	float m_fTime;
	
	/**
	 * Each item draws from its own clone of the item region. SetType uses the type number 0 to 6
	 * directly as the tile index.
	 */
	TiledSprite m_pItemSpr = new TiledSprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_Item.clone());
	
    Item(){				
    	addEntity(m_pItemSpr);

    	m_pPlayModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier,
					IShape pShape) {

				// Resetting on finish, with removal off, makes the 0.5 s shrink to 0.9 and the 0.3
				// s grow back repeat for as long as the modifier is attached.
				m_pPlayModifier.reset();
			}
		}, new SequenceShapeModifier(
				new ScaleModifier(0.5f, 1f, 0.9f),
				new ScaleModifier(0.3f, 0.9f, 1f)));
		m_pPlayModifier.setRemoveWhenFinished(false);

    	// Uses the same looping scheme as the pulse: 0.2 s to invisible and 0.2 s back, one blink
    	// every 0.4 s.
    	m_pFadeModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier,
					IShape pShape) {

				m_pFadeModifier.reset();
			}
		}, new SequenceShapeModifier(
				new AlphaModifier(0.2f, 1f, 0f),
				new AlphaModifier(0.2f, 0f, 1f)));
		m_pFadeModifier.setRemoveWhenFinished(false);

    }
  
    void SetType(int type ) {
    	m_nType = type;
    	m_pItemSpr.setCurrentTileIndex(m_nType);
    }
    
    void PlayItem() {
    	setVisible(true);
    	m_bDelete = false;
    	m_bFadeInOut = false;
    	m_fTime = 0;
    	
    	// Clearing first drops any fade still attached, and resetting alpha and scale undoes
    	// wherever a pulse or blink stopped.
    	m_pItemSpr.clearShapeModifiers();
    	m_pItemSpr.setAlpha(1f);
    	m_pItemSpr.setScale(1f);
    	m_pItemSpr.addShapeModifier(m_pPlayModifier);    	
    }

    void ReleaseItem() {
    	m_pItemSpr.clearShapeModifiers();
    }

    void FadeItem(){
    	m_bFadeInOut = true;
    	m_pItemSpr.addShapeModifier(m_pFadeModifier);    	
    }

    void SetPos(float x, float y) {
    	m_pItemSpr.setPosition(x, y);
    }
    
    int Tick(float tm) {
    	int	ret = 0;
    	if(m_bDelete)
    		return ret;

    	m_fTime += tm;
    	
    	// With 0.5 s ticks, the 30th tick reaches 15 and starts the blink once. The 40th tick
    	// reaches 20, hides the item and returns 1, and later ticks return 0.
    	if(m_fTime >= 15.0f){
    		if(m_fTime >= 20.0f){
    			SetDelete();
    			ret = 1;
    		}
    		else if(!m_bFadeInOut)
    			FadeItem();
    	}
    	return ret;
    }

    void SetDelete() {
    	m_bDelete = true;
    	setVisible(false);
    }

    boolean ItemCheck(float fx, float fy) {
    	if(m_bDelete)
    		return false;

    	// The centre is the sprite corner plus 23 on each axis. A point 9 right of and 12 below
    	// the centre is exactly 15 away and does not count as a hit.
    	if(GetDistance(fx-GetCenterX(), fy-GetCenterY()) < 15) {
    		SetDelete();
    		return true;
    	}
    	
    	return false;
    }
    
    public float GetDistance(float fX, float fY){
		return (float)Math.sqrt(fX * fX + fY * fY); 
	}

    float GetCenterX() {
    	return m_pItemSpr.getX() + 23;
    }
    
    float GetCenterY() {
    	return m_pItemSpr.getY() + 23;
    }        
}

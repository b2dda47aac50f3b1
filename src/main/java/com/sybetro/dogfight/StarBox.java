/*
 * A pop-up layer that shows a star-box sprite with a full-size StarNode rating 50 right and 80
 * below its origin. Show makes the layer visible, grows the box from scale 0 to 1.2 over 0.2 s and
 * settles it to 1.0 over 0.05 s, then fills the rating from the current shared score.
 */
package com.sybetro.dogfight;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class StarBox extends DynamicCapacityLayer {

	Sprite		m_pSpr;
	StarNode	m_pStar;
	
	public StarBox(float pX, float pY) {
		super();
		
		m_pSpr = new Sprite(pX, pY, GameActivity.s_pTextureMgr.m_pTR_StarBox);
		m_pSpr.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		addEntity(m_pSpr);
		
		m_pStar = new StarNode(pX + 50, pY + 80, false);
		addEntity(m_pStar);
	}
	
	public void Show(){
		
		this.setVisible(true);
		m_pSpr.setScale(0.0f);
		m_pSpr.addShapeModifier(new SequenceShapeModifier(
								new ScaleModifier(0.2f,0.0f, 1.2f)
								, new ScaleModifier(0.05f,1.2f, 1.0f)));

		
		m_pStar.SetScore(GameActivity.s_pDataMgr.m_iScore.GetInt());
	}
	
	

}

/*
 * Shows a loading image and starts the game's loading step through a Handler message, so it runs
 * after construction. Once LoadingDone is called, a 2 second delay on the image leads to the main
 * scene and an interstitial ad.
 */
package com.sybetro.dogfight;

import android.os.Handler;
import android.os.Message;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class LoadingScene extends MySceneBase {
	
	private Sprite m_pSprite;
	
    public LoadingScene(final int iBackgroundColorIndex, TextureRegion pLoadingTR) {
        super(iBackgroundColorIndex);
        setBackgroundEnabled(false);
        
        m_pSprite = new Sprite(0f,0f, pLoadingTR);
        getLayer(0).addEntity(m_pSprite);
        
        getTopLayer().addEntity(m_BlackRect);
        m_BlackRect.setVisible(false);
        
        // The field initializer runs before this body, so the Handler already exists; the message
        // defers Loading() to a later pass of the Handler's message loop.
        m_Handler.sendEmptyMessage(0);
    }
    
    public Handler m_Handler = new Handler() { public void handleMessage(Message msg) { GameActivity.s_pGameActivity.Loading(); } };
    
    public void LoadingDone() {
    	m_pSprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				GameActivity.s_pGameActivity.ChangeMainScene();
				GameActivity.s_pGameActivity.ShowInterstitialAd();
			}
		}, new DelayModifier(2f)));
    }
}

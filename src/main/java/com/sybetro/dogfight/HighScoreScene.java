/*
 * Shows the high-score screen: a back button, four tabs (local, world, country, today) that slide
 * the local and world ranking layers in and out, a clear button guarded by a confirmation popup, a
 * page of rank rows, and one row for the player. Buttons are numbered 1 to 6 as back, local,
 * world, country, today and clear. m_iSelected holds the highlighted button and m_iClicked the one
 * pressed on ACTION_DOWN, so an action fires only when ACTION_UP lands on that same button.
 * SetAllButtonUp ends every press by redrawing the tiles, and InitRankScene returns the scene to
 * the local tab.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class HighScoreScene extends MySceneBase implements Scene.IOnSceneTouchListener{	

	final TiledSprite m_pClearButton;
	
	private TiledSprite m_pBackButton;
	private TiledSprite m_pLocalButton;
	private TiledSprite m_pWorldButton;
	private TiledSprite m_pCountryButton;
	private TiledSprite m_pTodayButton;
	
	/**
	 * Button number (1-6) treated as selected. Touching it again does nothing further, and after
	 * Back it is 1, so later Back touches are ignored.
	 */
	private int m_iSelected;
	/**
	 * Button number that received the last ACTION_DOWN, or 0 once SetAllButtonUp has run.
	 */
	private int m_iClicked;
	
	RankLocalLayer m_pRankLocalLayer;
	RankWorldLayer m_pRankWorldLayer;
		
	RankDataNode[] m_pRankData;
	RankDataNode m_pMyData;
	
	ClearPopUp m_pClearPopUp;	
	
	public HighScoreScene(int layerCount) {
		super(layerCount);
		this.setBackgroundEnabled(false);
		
		getLayer(0).addEntity(new Sprite(0, 0, GameActivity.s_pTextureMgr.m_pTR_RankBg));
		
		m_pBackButton = new TiledSprite(15, 289, GameActivity.s_pTextureMgr.m_pTR_BackButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// While the clear popup is open, every button returns false and does not consume
				// the touch.
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 1){
					return true;
				}
				
	    		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	    			setCurrentTileIndex(1);
	    			m_iClicked = 1;
	    		}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	    			if(m_iClicked == 1) {
	    				BackButton();
	    				// Passing 1 leaves no tab lit and marks Back as selected.
	    				SetAllButtonUp(m_iClicked);
	    			}
	    			else
	    				SetAllButtonUp(m_iSelected);
	    		}

				return true;			
			}        	
		};		
		HighScoreScene.this.registerTouchArea(m_pBackButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pBackButton);
	
		
		m_pLocalButton = new TiledSprite(112, 289,  GameActivity.s_pTextureMgr.m_pTR_LocalButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 2){
					// Touching the tab already shown does nothing except clear any pending press
					// on release.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		    			SetAllButtonUp(m_iSelected);
					return true;
				}
				
				// Local switches only while the world layer reports IsIn; otherwise the touch is
				// swallowed.
				if(!m_pRankWorldLayer.IsIn())
					return true;
				
	    		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	    			setCurrentTileIndex(1);
	    			m_iClicked = 2;
	    		}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	    			if(m_iClicked == 2) {
	    				LocalButton();
	    				SetAllButtonUp(m_iClicked);
	    			}
	    			else
	    				SetAllButtonUp(m_iSelected);
	    		}

				return true;				
			}
		};		
		HighScoreScene.this.registerTouchArea(m_pLocalButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pLocalButton);

		
		m_pWorldButton = new TiledSprite(195, 289, GameActivity.s_pTextureMgr.m_pTR_WorldButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 3){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		    			SetAllButtonUp(m_iSelected);
					return true;
				}
				
				// Continues only when the local layer is in, or the world layer is in on another
				// type. For example, with the world layer showing country, World continues; when
				// neither layer reports IsIn, the touch is swallowed.
				if(!m_pRankLocalLayer.IsIn() && !(m_pRankWorldLayer.IsIn() && m_pRankWorldLayer.GetRankWorldType() != RankWorldLayer.RANK_TYPE_WORLD))
					return true;
				
	    		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	    			setCurrentTileIndex(1);
	    			m_iClicked = 3;
	    		}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(m_iClicked == 3) {
	    				WorldButton(RankWorldLayer.RANK_TYPE_WORLD);		
	    				SetAllButtonUp(m_iClicked);
					}
					else
						SetAllButtonUp(m_iSelected);
	    		}

				return true;				
			}         	
		};		
		HighScoreScene.this.registerTouchArea(m_pWorldButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pWorldButton);

		
		m_pCountryButton = new TiledSprite(284, 288, GameActivity.s_pTextureMgr.m_pTR_CountryButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
								
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 4){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		    			SetAllButtonUp(m_iSelected);
					return true;
				}
				
				if(!m_pRankLocalLayer.IsIn() && !(m_pRankWorldLayer.IsIn() && m_pRankWorldLayer.GetRankWorldType() != RankWorldLayer.RANK_TYPE_COUNTRY))
					return true;
			
	    		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	    			setCurrentTileIndex(1);
	    			m_iClicked = 4;
	    		}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	    			if(m_iClicked == 4) {
	    				WorldButton(RankWorldLayer.RANK_TYPE_COUNTRY);
	    				SetAllButtonUp(m_iClicked);
	    			}
	    			else
	    				SetAllButtonUp(m_iSelected);
	    		}

				return true;	    		
			}         	
		};	
		HighScoreScene.this.registerTouchArea(m_pCountryButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pCountryButton);

		
		m_pTodayButton = new TiledSprite(381, 288, GameActivity.s_pTextureMgr.m_pTR_TodayButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 5){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		    			SetAllButtonUp(m_iSelected);					
					return true;
				}
					
				if(!m_pRankLocalLayer.IsIn() && !(m_pRankWorldLayer.IsIn() && m_pRankWorldLayer.GetRankWorldType() != RankWorldLayer.RANK_TYPE_TODAY))
					return true;
				
	    		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	    			setCurrentTileIndex(1);
	    			m_iClicked = 5;
	    		}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(m_iClicked == 5) {
	    				WorldButton(RankWorldLayer.RANK_TYPE_TODAY);
	    				SetAllButtonUp(m_iClicked);
					}
					else
						SetAllButtonUp(m_iSelected);
	    		}

				return true;	    		
			}    
		};	
		HighScoreScene.this.registerTouchArea(m_pTodayButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pTodayButton);

		
		m_pClearButton = new TiledSprite(415, 15, GameActivity.s_pTextureMgr.m_pTR_ClearButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(m_pClearPopUp.m_bShow){
					return false;
				}
				else if(m_iSelected == 6){
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		    			SetAllButtonUp(m_iSelected);					
					return true;
				}
								
				// The clear button is handed to RankLocalLayer and is not added to a layer here.
				// While it is hidden, its touch is not consumed.
				if(!m_pClearButton.isVisible())
					return false;
					
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    		setCurrentTileIndex(1);
		    		m_iClicked = 6;
		    	}
				else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if(m_iClicked == 6) {
						m_pClearPopUp.ShowPopUp();
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		    		}
		    		// Clear never becomes selected, so the current tab keeps its highlight after
		    		// the popup opens.
		    		SetAllButtonUp(m_iSelected);
		    	}		
		
				return true;
			}       	
		};	
		HighScoreScene.this.registerTouchArea(m_pClearButton);
		
		m_pRankLocalLayer = new RankLocalLayer(m_pClearButton);
		HighScoreScene.this.getBottomLayer().addEntity(m_pRankLocalLayer);

		m_pRankWorldLayer = new RankWorldLayer();
		HighScoreScene.this.getBottomLayer().addEntity(m_pRankWorldLayer);

		m_pRankData = new RankDataNode[DataMgr.RANK_SHOW_ONE_PAGE];
		for(int i = 0; i < DataMgr.RANK_SHOW_ONE_PAGE; i++){		
			// Rows are 16 pixels apart starting at y 75, so row 0 sits at 75 and row 2 at 107. The
			// player's own row is fixed at 269.
			m_pRankData[i] = new RankDataNode(9, i*16+75);
			HighScoreScene.this.getBottomLayer().addEntity(m_pRankData[i]);
		}
		
		m_pMyData = new RankDataNode(9, 269);
		HighScoreScene.this.getBottomLayer().addEntity(m_pMyData);
		
		m_pClearPopUp = new ClearPopUp();
		HighScoreScene.this.getBottomLayer().addEntity(m_pClearPopUp);
		HighScoreScene.this.registerTouchArea(m_pClearPopUp.m_pSprOK);
		HighScoreScene.this.registerTouchArea(m_pClearPopUp.m_pSprCancel);
		
		getTopLayer().addEntity(m_BlackRect);
		m_BlackRect.setVisible(false);
	}
	
	/**
	 * Returns every button to tile 0, then sets tile 1 only on the tab matching select (2-5). It
	 * records select and clears the pending press, so 1 and 6 leave no tab lit.
	 */
	private void SetAllButtonUp(int select){		
		
		m_pBackButton.setCurrentTileIndex(0);
		m_pLocalButton.setCurrentTileIndex(0);
		m_pWorldButton.setCurrentTileIndex(0);
		m_pCountryButton.setCurrentTileIndex(0);
		m_pTodayButton.setCurrentTileIndex(0);
		m_pClearButton.setCurrentTileIndex(0);
		
		switch(select)
		{
		case 2:
			m_pLocalButton.setCurrentTileIndex(1);
			break;
		case 3:
			m_pWorldButton.setCurrentTileIndex(1);
			break;
		case 4:
			m_pCountryButton.setCurrentTileIndex(1);
			break;
		case 5:
			m_pTodayButton.setCurrentTileIndex(1);
			break;
		}
		
		m_iSelected = select;
		
		m_iClicked = 0;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// With the popup open, every scene touch is eaten, and a release resets the popup's button
		// tiles.
		if(m_pClearPopUp.m_bShow){
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				m_pClearPopUp.SetAllButtonUp();    			
			}
			return true;
		}
		
		// A release anywhere cancels the pending press.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
			SetAllButtonUp(m_iSelected);		
		}
		else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			// Each touch down while the world layer is visible advances its page, wrapping to 0
			// after MAX_RANK_PAGE - 1. It then shows the matching page tile and rows.
			if(m_pRankWorldLayer.isVisible()){
				m_pRankWorldLayer.m_iPage = (m_pRankWorldLayer.m_iPage + 1)%RankWorldLayer.MAX_RANK_PAGE;
				m_pRankWorldLayer.m_pRankPageSpr.setCurrentTileIndex(m_pRankWorldLayer.m_iPage);       	
				m_pRankWorldLayer.SetWorldRankPage();
			}
		}
		return true;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// The scene-level listener is attached only once the entry transition has finished.
		this.setOnSceneTouchListener(this);
	}
	
	
	/**
	 * Hides the popup, highlights Local and clears all rows. It then places the local layer at x
	 * 15 and the world layer at x 480 before each layer resets itself.
	 */
	public void InitRankScene(){
		m_pClearPopUp.HidePopUp();
		SetAllButtonUp(2);
		
		InvisibleRankingData();
		
		m_pRankLocalLayer.setPosition(15, 50);
		m_pRankWorldLayer.setPosition(480, 50);
		
		m_pRankLocalLayer.InitScene();
		m_pRankWorldLayer.InvisibleNode();
	}
	
	public void InvisibleRankingData(){
		for(int i = 0; i < DataMgr.RANK_SHOW_ONE_PAGE; i++){
			m_pRankData[i].Invisible();			
		}    	
		GameActivity.s_pHighScoreScene.m_pMyData.Invisible();
	}
	
	public void BackButton(){
		GameActivity.s_pGameActivity.ChangeMainScene();			
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
	}
	
	public void LocalButton(){
		
		// Swaps views only when the world layer is in; the click sound plays either way.
		if(m_pRankWorldLayer.IsIn()) {
			InvisibleRankingData();
			m_pRankLocalLayer.In();
			m_pRankWorldLayer.Out();
		}
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
	}
	
	/**
	 * From the local view, the world layer slides in with type. From a world view of another type,
	 * the layer goes out and comes back in with the new type. If the type is the same, only the
	 * sound plays.
	 */
	public void WorldButton(int type){
		
		if(m_pRankLocalLayer.IsIn()) {
			InvisibleRankingData();
			m_pRankLocalLayer.Out();
			m_pRankWorldLayer.In(type);
		}
		else if(m_pRankWorldLayer.IsIn() && m_pRankWorldLayer.GetRankWorldType() != type) {
			InvisibleRankingData();
			m_pRankWorldLayer.Out();
			m_pRankWorldLayer.In(type);		
		}
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
	}
}

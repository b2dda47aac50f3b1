/*
 * Runs the title menu. The constructor builds a layered scene: the shared sky, a title, seven
 * tiled-sprite buttons, a hidden tutorial overlay and a hidden black rectangle. InitMain slides
 * the buttons in and borrows five planes from the enemy pool, and ReleaseMain hands them back when
 * a button leaves the menu. Every button uses one press-then-release pattern: ACTION_DOWN stores
 * its id in a shared field and shows the pressed tile, and ACTION_UP acts only if that id still
 * matches, then resets all buttons. While the tutorial flag is set, six of the buttons refuse
 * touches and the scene listener turns taps into page changes.
 */
package com.sybetro.dogfight;

import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class MainScene extends MySceneBase implements Scene.IOnSceneTouchListener{

	/**
	 * Id of the button currently held down, or 0 for none: 1 start, 2 high score, 3 more apps, 4
	 * Facebook, 5 sound, 6 help and Twitter. Pressing one button and releasing on another does
	 * nothing, because the second button's ACTION_UP sees an id that isn't its own.
	 */
	private int m_iButtonClicked = 0;
	
	private Sprite m_pTitleSpr;
	private TiledSprite m_pStartBtn;
	private TiledSprite m_pHighScoreBtn;
	private TiledSprite m_pHelpBtn;
	private TiledSprite m_pMoreAppsBtn;
	private TiledSprite m_pFaceBookBtn;
	private TiledSprite m_pSoundBtn;
	private TiledSprite m_pTwitterButton;
	
	private Tutorial m_pTutorial;
	
	
	/**
	 * Set on the update thread once every slot of m_pUnit is filled, and cleared by ReleaseMain
	 * before the slots are emptied. Tick reads it to decide whether the planes may be advanced.
	 */
	boolean m_bInitMain;
	
	/**
	 * Planes borrowed from the shared enemy pool for the menu background. Slots are null until
	 * InitMain's task runs and again after ReleaseMain's task.
	 */
	private EnermyUnit[] m_pUnit;
	
	static final int MAIN_PLANE_COUNT = 5;

	/**
	 * Tutorial page indexes run from 0 to 3, and a tap on page 3 closes the tutorial.
	 */
	static final int MAX_TUTORIAL_PAGE = 4;
	
	/**
	 * Layer 0 holds the sky, layer 1 later gets the planes and layer 2 gets the title and buttons.
	 * The top layer gets the tutorial and black rectangle so they draw above everything. Buttons
	 * are created at 0,0 because PlayMenu positions them.
	 */
	public MainScene(int layerCount,Engine engine) {
		super(layerCount);
		setBackgroundEnabled(false);
		m_bInitMain = false;
		
		getLayer(0).addEntity( GameActivity.s_pSkyBackground );
		
		m_pTitleSpr = new Sprite( 74, 88, GameActivity.s_pTextureMgr.m_pTR_MainTitle );
		getLayer(2).addEntity(m_pTitleSpr);
		
		m_pStartBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_Start) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// While the tutorial shows, returning false leaves the touch unhandled by the
				// button, so the tap can page the tutorial in onSceneTouchEvent instead.
				if( m_bShowTutorial )
					return false;
				
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 1;
					setCurrentTileIndex(1);
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					// Fires only if the press began on this button; SetAllButtonUp then clears the
					// id and restores every tile.
					if( m_iButtonClicked == 1 )
						StartBtn();
					SetAllButtonUp();
				}
				
				
				return true;
			
			}
		};
		
		this.registerTouchArea(m_pStartBtn);
		
		getLayer(2).addEntity(m_pStartBtn);
		
		m_pHighScoreBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_HighScore) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if( m_bShowTutorial )
					return false;
				
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 2;
					setCurrentTileIndex(1);
					
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if( m_iButtonClicked == 2){
						// Leaves the menu: switches scene, plays the click, then returns the
						// background planes to the pool.
						GameActivity.s_pGameActivity.ChangeHighScoreScene();
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
						ReleaseMain();
					}
					SetAllButtonUp();
				}
				
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pHighScoreBtn);
		
		getLayer(2).addEntity(m_pHighScoreBtn);
		
		m_pHelpBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_Help) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if( m_bShowTutorial )
					return false;
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 6;
					setCurrentTileIndex(1);
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if( m_iButtonClicked == 6){
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
						// The tutorial opens on release, not on press.
						ShowTutorialButton();
					}
					
					SetAllButtonUp();
				}
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pHelpBtn);
		
		getLayer(2).addEntity(m_pHelpBtn);
		
		
		m_pMoreAppsBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_MoreApps) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if( m_bShowTutorial )
					return false;
				
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 3;
					setCurrentTileIndex(1);
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if( m_iButtonClicked == 3 ){
						// Opens an external viewer through an ACTION_VIEW intent; the menu scene
						// stays, so ReleaseMain is not called here.
						GameActivity.s_pGameActivity.startActivity(new Intent(    
					    Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
					}
					
					SetAllButtonUp();
				}
				
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pMoreAppsBtn);
		
		getLayer(2).addEntity(m_pMoreAppsBtn);
		
		m_pFaceBookBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_FaceBook) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if( m_bShowTutorial )
					return false;
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 4;
					setCurrentTileIndex(1);
					
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					
					if( m_iButtonClicked == 4 ){
						
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
						GameActivity.s_pGameActivity.ChangeFaceBookScene();
						ReleaseMain();
					}
					
					SetAllButtonUp();
				}
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pFaceBookBtn);
		
		getLayer(2).addEntity(m_pFaceBookBtn);
		
		m_pSoundBtn = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_Sound) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if( m_bShowTutorial )
					return false;
				
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 5;
					// Tiles 0 and 1 are released and pressed with sound on, and tiles 2 and 3 the
					// same with sound off, matching SetAllButtonUp.
					setCurrentTileIndex(GameActivity.s_pDataMgr.m_bSound ? 1: 3);
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					
					if( m_iButtonClicked == 5 ){
						// Toggles the saved sound flag; the SetAllButtonUp below then shows tile 0
						// or 2 for the new state.
						GameActivity.s_pDataMgr.m_bSound =! GameActivity.s_pDataMgr.m_bSound;
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
					}
					SetAllButtonUp();
				}
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pSoundBtn);
		
		getLayer(2).addEntity( m_pSoundBtn );
		
		m_pTwitterButton = new TiledSprite( 0, 0,GameActivity.s_pTextureMgr.m_pTR_TwitterButton) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 6;
					setCurrentTileIndex(1);
					
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if( m_iButtonClicked == 6 ){
						
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
						// Like the other scene changes, this releases the menu planes right after
						// switching.
						GameActivity.s_pGameActivity.ChangeTwitterScene();
						ReleaseMain();
					}
					
					SetAllButtonUp();
				}
				
				
				return true;
			}
		};
		
		this.registerTouchArea(m_pTwitterButton);
		
		getLayer(2).addEntity(m_pTwitterButton);
		
		m_pTutorial = new Tutorial();
		m_pTutorial.setVisible(false);
		getTopLayer().addEntity(m_pTutorial);
	
		m_pUnit = new EnermyUnit[MAIN_PLANE_COUNT];
		
		getTopLayer().addEntity(m_BlackRect);
		m_BlackRect.setVisible(false);
		m_bShowTutorial = false;
	
	}

	/**
	 * True while the tutorial overlay owns input; ShowTutorialButton sets it and HideTutorial
	 * clears it.
	 */
	boolean m_bShowTutorial;
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if( m_bShowTutorial ){
			if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
				// Each ACTION_DOWN advances one page. Starting from page 0, the fourth tap sees
				// 3+1 == MAX_TUTORIAL_PAGE and hides the tutorial instead.
				if( m_pTutorial.GetPage()+1 == MAX_TUTORIAL_PAGE )
					HideTutorial();
				else
					m_pTutorial.SetPage(m_pTutorial.GetPage()+1);
			}
			return true;
		}
		
		// A release that reaches the scene rather than a button cancels any pending press, so
		// sliding off a button and lifting does nothing.
		if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			SetAllButtonUp();
		
		return true;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Scene-level touches are routed here only from the end of the transition; the ad is shown
		// at the same point.
		this.setOnSceneTouchListener(this);
		GameActivity.s_pAdManager.Show();

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
		// The sky and planes move before super updates the child entities and their modifiers.
		Tick(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
		
	}
	
	private void Tick(float pSecondsElapsed){
		GameActivity.s_pSkyBackground.MoveSky();
		
		// Until InitMain's update-thread task fills m_pUnit, and once ReleaseMain clears the flag,
		// only the sky moves.
		if( !m_bInitMain )
			return;
		
		// background planes advance by a fixed step per frame
		for( int i=0;i<MAIN_PLANE_COUNT;i++)
			m_pUnit[i].MainTick(0.016f );

	}
	
	private void PlayMenu(){
		// Places each sliding button at x=480, the start of its slide-in, so it sits there during
		// the 0.3 s delay.
		m_pStartBtn.setPosition(480, 147);
		m_pHighScoreBtn.setPosition(480, 185);
		m_pHelpBtn.setPosition(480,225);
		m_pMoreAppsBtn.setPosition(480, 265);
		m_pFaceBookBtn.setPosition(20,260);
		m_pSoundBtn.setPosition(426, 266);
		m_pTwitterButton.setPosition(20, 215);
		
		// Restores full scale in case an earlier pulse, which dips to 0.7, was cut short.
		m_pFaceBookBtn.setScale(1.0f);
		m_pSoundBtn.setScale(1.0f);
		m_pTwitterButton.setScale(1.0f);
		
		m_pStartBtn.clearShapeModifiers();
		// After a 0.3 s delay, the Start button slides from 480 to 240, overshoots back to 280 and
		// settles at 260, taking 0.35 s. The next three buttons follow the same shape and settle
		// at 220, 180 and 140, a 40-pixel stair.
		m_pStartBtn.addShapeModifier(new SequenceShapeModifier( 
				new DelayModifier(0.3f),
				new MoveModifier( 0.15f, 480,240,147,147,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 240,280,147,147,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 280,260,147,147,EaseLinear.getInstance()) 
			));
		
		m_pHighScoreBtn.clearShapeModifiers();
		m_pHighScoreBtn.addShapeModifier( new SequenceShapeModifier( 
				new DelayModifier(0.3f),
				new MoveModifier( 0.15f, 480,200,185,185,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 200,240,185,185,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 240,220,185,185,EaseLinear.getInstance()) 
			) );
		
		m_pHelpBtn.clearShapeModifiers();
		m_pHelpBtn.addShapeModifier( new SequenceShapeModifier(
				new DelayModifier(0.3f),
				new MoveModifier( 0.15f, 480,160,225,225,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 160,200,225,225,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 200,180,225,225,EaseLinear.getInstance()) 
			) );
		
		m_pMoreAppsBtn.clearShapeModifiers();
		m_pMoreAppsBtn.addShapeModifier( new SequenceShapeModifier(
				new DelayModifier(0.3f),
				new MoveModifier( 0.15f, 480,120,265,265,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 120,160,265,265,EaseLinear.getInstance()), 
				new MoveModifier( 0.1f, 160,140,265,265,EaseLinear.getInstance()) 
			));
		
		m_pFaceBookBtn.clearShapeModifiers();
		
		// Two shrink-and-grow cycles between scale 1.0 and 0.7, 1.2 s in all, played once.
		SequenceShapeModifier pPulseModifier = new SequenceShapeModifier( 
				new ScaleModifier( 0.3f, 1.0f,0.7f,EaseLinear.getInstance()), 
				new ScaleModifier( 0.3f, 0.7f,1.0f,EaseLinear.getInstance()), 
				new ScaleModifier( 0.3f, 1.0f,0.7f,EaseLinear.getInstance()), 
				new ScaleModifier( 0.3f, 0.7f,1.0f,EaseLinear.getInstance())
				
			);
		
		m_pFaceBookBtn.addShapeModifier( pPulseModifier );
		
		m_pSoundBtn.clearShapeModifiers();
		
		// Each button gets its own clone rather than sharing the Facebook button's modifier
		// instance.
		m_pSoundBtn.addShapeModifier(pPulseModifier.clone() );
		
		m_pTwitterButton.clearShapeModifiers();
		
		m_pTwitterButton.addShapeModifier(pPulseModifier.clone());
	}
	
	/**
	 * Clears the pending press and shows every released tile; the sound button uses tile 0 or 2
	 * depending on the saved flag.
	 */
	private void SetAllButtonUp(){
		m_iButtonClicked = 0;
		
		m_pStartBtn.setCurrentTileIndex(0);
		m_pHighScoreBtn.setCurrentTileIndex(0);
		m_pHelpBtn.setCurrentTileIndex(0);
		m_pMoreAppsBtn.setCurrentTileIndex(0);
		m_pFaceBookBtn.setCurrentTileIndex(0);
		m_pSoundBtn.setCurrentTileIndex( GameActivity.s_pDataMgr.m_bSound? 0: 2);
		
		m_pTwitterButton.setCurrentTileIndex(0);
	}

	private void StartBtn(){
		GameActivity.s_pGameActivity.ChangeSelectUnitScene();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		ReleaseMain();
	}
	
	/**
	 * Sets the flag that reroutes input to tutorial paging, and starts at page 0.
	 */
	private void ShowTutorialButton(){
		m_bShowTutorial = true;
		m_pTutorial.SetPage(0);
	}
	
	/**
	 * Called after the last tutorial page and by InitMain, so the menu always opens without the
	 * tutorial.
	 */
	void HideTutorial(){
		m_bShowTutorial = false;
		m_pTutorial.setVisible(false);
	}
	
	/**
	 * Prepares the menu each time it is shown. Tutorial, tiles and slide-in are reset right away,
	 * while the planes are fetched inside runOnUpdateThread so layer 1 is changed on the engine's
	 * update thread.
	 */
	public void InitMain(){
		HideTutorial();
		// The sound tile shows the saved setting from the start.
		SetAllButtonUp();
		
		PlayMenu();
		
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				for( int i=0;i<MAIN_PLANE_COUNT;i++){
					// Unit types 11+i%6 give 11 through 15 for the five planes. Each plane has
					// movement disabled and is placed at -100,0 before it is added to layer 1.
					m_pUnit[i] = EnermyPool.s_pEnermyPool.GetEnermyUnit(11+i%6, false);
					m_pUnit[i].SetEnableMove(false);
					m_pUnit[i].SetPos( -100, 0);
					
					getLayer(1).addEntity(m_pUnit[i]);
					
				}
				
				
				// Set last, so Tick never sees a partly filled array.
				m_bInitMain = true;
			}
		});
		

	}
	
	
	
	public void ReleaseMain(){
		// Cleared at once, before the removal task runs, so Tick stops advancing the planes before
		// their slots are nulled.
		m_bInitMain = false;
		
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				// Expects InitMain's task to have filled every slot. Each plane is removed from
				// layer 1 before going back to the pool, and its slot is set to null.
				for( int i=0;i<MAIN_PLANE_COUNT;i++){
					getLayer(1).removeEntity(m_pUnit[i]);
					EnermyPool.s_pEnermyPool.Recycle(m_pUnit[i]);
					m_pUnit[i] = null;
				}
			}
		});
		
		
		
	}
	
}

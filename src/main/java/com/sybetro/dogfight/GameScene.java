/*
 * Runs one play session: it lays out sky, clouds, the move manager, game-over sprite, star box and
 * a pause overlay across the scene's layers, then feeds touches and per-frame ticks to the stage
 * data. InitGame and ReleaseGame change stage state on the engine update thread, and m_bInitGame
 * keeps touch and tick handling away from the stage until setup has run. On game over a scale
 * pulse runs alongside a 3-second delay, which leads either to the star box or to a score-entry
 * dialog built through an Android Handler, and then back to the main scene.
 */
package com.sybetro.dogfight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends MySceneBase implements Scene.IOnSceneTouchListener
{
	private GameSkyBackground m_pGameSkyBackground;
	private CloudSprite[] m_pCloudSprite;
	
	private int m_nCurStage;

	private StageData m_pStageData;
	
	private StarBox m_pStarBox;
	
	private Sprite m_pGameOver;

	/**
	 * m_bGameOverMessageBoxOn marks that the score dialog is still pending, m_bIsShowStarBox that
	 * the star box is up, and m_bSendMessage that the dialog has already led to the main scene.
	 */
	private boolean m_bGameOverMessageBoxOn;
	private boolean m_bIsShowStarBox;
	private boolean m_bSendMessage;

	/**
	 * 0 when no pause button is pressed, 1 after a press on exit and 2 after a press on continue;
	 * an action fires only if the release lands on the same button.
	 */
	int m_iButtonClicked;
	TiledSprite m_pContinue;
	TiledSprite m_pExitMenu;
	Sprite m_pPauseSpr;
	Sprite m_pPauseTextSpr;
	
	/**
	 * Dialog building runs in handleMessage, on the looper thread the Handler was created on,
	 * rather than on the game update thread that calls GameOverMessageBox.
	 */
	public Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {

			// Cleared for each new dialog so that either the Ok button or the dismiss listener,
			// whichever runs first, moves to the main scene.
			m_bSendMessage = false;
			String strScore = String.format("Score:%d",
					GameActivity.s_pDataMgr.m_iScore.GetInt());

			LinearLayout layout = (LinearLayout) LayoutInflater.from(
					GameActivity.s_pGameActivity).inflate(
					R.layout.input_popup, null);
			TextView	txt_main = (TextView)layout.findViewById(R.id.text_score);
			
			txt_main.setText(strScore);
			
			final EditText edit_txt = (EditText)layout.findViewById(R.id.text_Edit);
			edit_txt.setText(GameActivity.s_pDataMgr.m_pDefaultUserName);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					GameActivity.s_pGameActivity);
			builder.setTitle("Game Over");
			builder.setCancelable(false);
			builder.setView(layout);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (m_bSendMessage == false) {
								String strInputUserName = edit_txt.getText().toString();
								// An empty name stores no rank entry and keeps the previous
								// default name.
								if(strInputUserName.length() > 0){
									GameActivity.s_pDataMgr.m_pDefaultUserName = strInputUserName;
									GameActivity.s_pDataMgr.AddRankData(strInputUserName);
								}
								
								// The scene change is delayed 0.1 seconds through a modifier on
								// the game-over sprite, so it runs from the sprite's update rather
								// than inside the click callback.
								m_pGameOver.addShapeModifier(new SequenceShapeModifier(
										new IShapeModifier.IShapeModifierListener() {

											@Override
											public void onModifierFinished(
													IModifier<IShape> pModifier,
													IShape pItem) {

												ChangeMainScene();
											}
										}, new DelayModifier(0.1f)));

								m_bSendMessage = true;
							}
						}
					});
			AlertDialog dlg = builder.create();
			// Pressing Ok sets m_bSendMessage before the dialog closes, so this listener acts only
			// when the dialog is closed some other way.
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (m_bSendMessage == false) {
						ChangeMainScene();
						m_bSendMessage = true;
					}
				}
			});
			dlg.show();
		}
	};	

	boolean m_bInitGame = false;
	boolean m_bPause = false;
	
	public GameScene(int pLayerCount) 
	{		
		super(pLayerCount);		
	}

	/**
	 * Layer 0 holds the sky and the first cloud, layer 1 the move manager, layer 2 the remaining
	 * clouds, layer 3 the game-over sprite, and the top layer the star box, pause overlay, both
	 * buttons and m_BlackRect, which is added last so it draws above them.
	 */
	public void Loading(Engine pEngine) 
	{

		setBackgroundEnabled(false);		
		//------------ Sky
		m_pGameSkyBackground = new GameSkyBackground();
		getLayer(0).addEntity(m_pGameSkyBackground);

		
		m_pStageData = new StageData();
		GameActivity.s_pMoveMgr.SetPlaneData(m_pStageData.m_pMyUnit);
		getLayer(1).addEntity(GameActivity.s_pMoveMgr);
		
		//----------------- Cloud
		m_pCloudSprite = new CloudSprite[CloudSprite.CLOUD_MAX];
		for(int i=0;i<CloudSprite.CLOUD_MAX;i++){
			m_pCloudSprite[i] = new CloudSprite(i);
			if(i == 0){
				getLayer(0).addEntity(m_pCloudSprite[i]);
			}else{
				getLayer(2).addEntity(m_pCloudSprite[i]);
			}
		}
		
		m_pGameOver = new Sprite(154f, 100f, GameActivity.s_pTextureMgr.m_pTR_GameOver);
		// Added through the scene held in GameActivity.s_pGameScene rather than this one.
		GameActivity.s_pGameScene.getLayer(3).addEntity(m_pGameOver);
		
		m_pStarBox = new StarBox(132f,95.5f);
		getTopLayer().addEntity(m_pStarBox);
		
        m_pPauseSpr = new Sprite(0,0,GameActivity.s_pTextureMgr.m_pTR_SelectUnitBg);
        getTopLayer().addEntity(m_pPauseSpr);
        
        m_pPauseTextSpr = new Sprite(178,98,GameActivity.s_pTextureMgr.m_pTR_PauseText);
        getTopLayer().addEntity(m_pPauseTextSpr);
        
        m_pExitMenu = new TiledSprite(106,176,GameActivity.s_pTextureMgr.m_pTR_ExitMenu){
        	@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Touches are ignored unless paused, because the button stays registered as a
				// touch area while hidden.
				if(m_bPause == false){
					return false;
				}
				
				
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 1;
					setCurrentTileIndex(1);
				}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					// Pressing exit and then releasing over continue leaves m_iButtonClicked at 1,
					// so the continue button's check for 2 fails and nothing happens.
					if(m_iButtonClicked == 1){
						ChangeMainScene();
					}
					SetAllButtonUp();
				}
				
	
				return true;
			}
        	
        };
        registerTouchArea(m_pExitMenu);
        getTopLayer().addEntity(m_pExitMenu);
        
        m_pContinue = new TiledSprite(250,176,GameActivity.s_pTextureMgr.m_pTR_Continue){
        	@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(m_bPause == false){
					return false;
				}
				
				
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					m_iButtonClicked = 2;
					setCurrentTileIndex(1);
				}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if(m_iButtonClicked == 2){
						EnablePause(false);
					}
					SetAllButtonUp();
				}
				
	
				return true;
			}
        	
        };
        registerTouchArea(m_pContinue);
        getTopLayer().addEntity(m_pContinue);
		
		getTopLayer().addEntity(m_BlackRect);
		
		m_BlackRect.setVisible(false);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent) 
	{
		// Touches are swallowed until the stage setup scheduled by InitGame has run.
		if(m_bInitGame == false){
			return true;
		}
		
		if(m_bPause){
			
			// A release anywhere while paused resets both buttons, so dragging off a pressed
			// button cancels it.
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
				SetAllButtonUp();
			}
			return true;
		}
		
		if(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_DOWN){
			m_pStageData.m_pMyUnit.TouchBegin(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		}else if(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_MOVE){
			m_pStageData.m_pMyUnit.TouchMoved(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		}else if(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_UP){
			// While the star box shows, a release opens the pending score dialog once and is not
			// passed to the player's unit as TouchEnd.
			if(m_bIsShowStarBox){
				if(m_bGameOverMessageBoxOn){
					GameOverMessageBox();
				}
				return true;
			}
			
			m_pStageData.m_pMyUnit.TouchEnd();
		}
		return true;
	}

	@Override
	public void onEnterTransitionDidFinish() 
	{
		
		// Touch input is connected only after the transition into the scene ends.
		setOnSceneTouchListener(this);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		// Tick runs before the base update so stage and cloud changes are made before this frame's
		// entity updates.
		Tick(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void InitGame()
	{

		m_pGameOver.setScale(1.0f);
		m_pGameOver.clearShapeModifiers();
		
		// Clearing this first keeps Tick and touch handling away from the stage until the Runnable
		// below has run.
		m_bInitGame = false;
		EnablePause(false);
		SetAllButtonUp();
		m_nCurStage = 0;
		m_pGameOver.setVisible(false);
		m_bGameOverMessageBoxOn = false;
		m_bIsShowStarBox = false;
		m_pStarBox.setVisible(false);
		
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable() 
		{	
			@Override
			public void run() {
				
				// m_nCurStage is 0 above, so this makes the first stage 1.
				m_nCurStage++;
				
				m_pStageData.GetMyPlane();
				m_pStageData.InitStage(m_nCurStage);				
				
				m_bInitGame = true;
			}
		});				
	}
	
	public void ReleaseGame()
	{	
		// Nothing is released if InitGame's setup has not run yet.
		if(m_bInitGame == false){
			return;
		}
		
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable() 
		{	
			@Override
			public void run() {
				m_bInitGame = false;
				m_pStageData.ReleaseStage();
			}
		});		
	}
	
	private void Tick(float fDt)
	{		
		if(m_bPause){
			return;
		}
		
		m_pGameSkyBackground.MoveSky();
		for(int i=0;i<CloudSprite.CLOUD_MAX;i++){
			// Each frame advances by a fixed 0.016 seconds rather than fDt, so movement per frame
			// is the same whatever the real frame time.
			m_pCloudSprite[i].MoveTick(0.016f);
		}
		
		// Sky and clouds keep moving before setup finishes; only the stage waits for m_bInitGame.
		if(m_bInitGame == false){
			return ;
		}
		        
        m_pStageData.Tick(0.016f);
	}

	public void ChangeMainScene()
	{
		ReleaseGame();
		GameActivity.s_pGameActivity.ChangeMainScene();
	}
	
	/**
	 * Same release as ChangeMainScene but calls the activity's immediate scene change.
	 */
	public void ChangeMainSceneNow()
	{
		ReleaseGame();
		GameActivity.s_pGameActivity.ChangeMainSceneNow();
	}
	
	public void EnablePause(boolean bValue)
	{
		m_bPause = bValue;
		m_pPauseSpr.setVisible(m_bPause);
		m_pPauseTextSpr.setVisible(m_bPause);
		m_pExitMenu.setVisible(m_bPause);
		m_pContinue.setVisible(m_bPause);
		// Stage data is frozen along with the overlay, and Tick also returns early while paused.
		m_pStageData.SetIgnoreUpdate(m_bPause);
	}
	
	private void SetAllButtonUp()
	{
		m_iButtonClicked = 0;
		
		m_pExitMenu.setCurrentTileIndex(0);
		m_pContinue.setCurrentTileIndex(0);
	}
	
	void GameOver()
	{		
		m_bGameOverMessageBoxOn = true;
		m_pGameOver.setVisible(true);		
		// The 0.6-second pulse (scale 1 to 0.7 and back to 1) and the 3-second delay below are
		// added as two modifiers and run at the same time.
		m_pGameOver.addShapeModifier(new SequenceShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.3f, 1f, 0.7f), new ScaleModifier(0.3f, 0.7f, 1.0f))));		
		// After 3 seconds either the star box appears, leaving the dialog to the next touch
		// release, or the score dialog opens directly.
		if(GameActivity.s_pDataMgr.IsStarBox()){
			m_pGameOver.addShapeModifier(new SequenceShapeModifier( new IShapeModifier.IShapeModifierListener(){

				@Override
				public void onModifierFinished(
						IModifier<IShape> pModifier, IShape pItem) {
					
					ShowStarBox();
				}}
			, new DelayModifier(3.0f)));			
		}else{
			m_pGameOver.addShapeModifier(new SequenceShapeModifier( new IShapeModifier.IShapeModifierListener(){

				@Override
				public void onModifierFinished(
						IModifier<IShape> pModifier, IShape pItem) {
					
					GameOverMessageBox();
				}}
			, new DelayModifier(3.0f)));	
		}
	}
	
	public void ShowStarBox()
	{
		m_pStarBox.Show();
		// Setting this makes the next release in onSceneTouchEvent open the score dialog while
		// m_bGameOverMessageBoxOn is still true.
		m_bIsShowStarBox = true;
		// star box sound
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_STAR);
	}
	
	public void GameOverMessageBox()
	{
		// Cleared first so a further release while the star box is up does not open a second
		// dialog.
		m_bGameOverMessageBoxOn = false;
		// A score of 0 or less skips the dialog and goes straight back to the main scene.
		if(GameActivity.s_pDataMgr.m_iScore.GetInt() > 0){
			m_Handler.sendEmptyMessage(0);
		}else{
			ChangeMainScene();			
		}
	}
}

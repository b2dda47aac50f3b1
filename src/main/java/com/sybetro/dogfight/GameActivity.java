package com.sybetro.dogfight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.google.android.gcm.GCMRegistrar;
import com.sybetro.AdManager.AdManager;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

import standin.InterstitialAd;

/**
 * The start. Shows the loading scene, then builds every manager and scene in Loading() and
 * switches between the scenes.
 */
public class GameActivity extends BaseGameActivity {

	static final int CAMERA_WIDTH = 480;
	static final int CAMERA_HEIGHT = 320;
	/**
	 * Seconds the black rect takes to fade out on a new scene.
	 */
	static final float FADE_TIME = 0.3f;

	public static GameActivity s_pGameActivity;
	public static TextureMgr s_pTextureMgr;
	public static SoundModule s_pSound;
	public static DataMgr s_pDataMgr;
	public static Random s_pRnd = new Random();
	public static GameScene s_pGameScene;
	public static SkyBackground s_pSkyBackground;
	public static MoveMgr s_pMoveMgr;
	public static HighScoreScene s_pHighScoreScene;
	public static AdManager s_pAdManager;
	public static Font s_pRankFont_White;
	public static Font s_pRankFont_FaceBook;
	/**
	 * True while the activity is resumed; GCMIntentService only notifies while it is false.
	 */
	public static boolean s_isTopActivity;

	private TextureRegion m_pTR_Loading;
	private LoadingScene m_pLoadingScene;
	private MainScene m_pMainScene;
	private SelectUnitScene m_pSelectUnitScene;
	private FaceBookScene m_pFaceBookScene;
	private TwitterScene m_pTwitterScene;

	@Override
	public Engine onLoadEngine() {
		s_pGameActivity = this;
		Camera pCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), pCamera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		Texture pTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		m_pTR_Loading = TextureRegionFactory.createFromResource(pTexture, this, R.drawable.loading, 0, 0);
		getEngine().getTextureManager().loadTexture(pTexture);
	}

	@Override
	public Scene onLoadScene() {
		// Its handler calls Loading() once this scene is up.
		m_pLoadingScene = new LoadingScene(2, m_pTR_Loading);
		return m_pLoadingScene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		s_isTopActivity = true;
	}

	@Override
	protected void onPause() {
		s_isTopActivity = false;
		// The sound button saves nothing itself, so the settings are saved when the game leaves
		// the screen.
		if (s_pDataMgr != null)
			s_pDataMgr.SaveData();
		super.onPause();
	}

	/**
	 * Builds the managers and scenes in the order they read each other: DataMgr reads
	 * s_pAdManager, GameScene.Loading reads s_pGameScene and builds the enemy pool MainScene uses,
	 * and TwitterScene creates the TwitterMgr that DataMgr tweets through.
	 */
	public void Loading() {
		Engine pEngine = getEngine();
		s_pTextureMgr = new TextureMgr(pEngine);
		s_pSound = new SoundModule(pEngine);
		s_pAdManager = new AdManager(this, Feature.APP_ID, Feature.IS_TSTORE, Feature.USES_NOTICE);
		s_pDataMgr = new DataMgr();
		s_pRankFont_White = LoadFont(14, Color.WHITE);
		s_pRankFont_FaceBook = LoadFont(12, Color.rgb(59, 89, 152));
		s_pSkyBackground = new SkyBackground();
		s_pMoveMgr = new MoveMgr();
		s_pGameScene = new GameScene(5);
		s_pGameScene.Loading(pEngine);
		m_pMainScene = new MainScene(4, pEngine);
		m_pSelectUnitScene = new SelectUnitScene(2, pEngine);
		s_pHighScoreScene = new HighScoreScene(2);
		m_pFaceBookScene = new FaceBookScene(2);
		m_pTwitterScene = new TwitterScene(2);
		m_pLoadingScene.LoadingDone();
		GCMRegistrar.register(this, Feature.SENDER_ID);
	}

	private Font LoadFont(float fSize, int iColor) {
		Texture pTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		Font pFont = new Font(pTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), fSize, true, iColor);
		getEngine().getTextureManager().loadTexture(pTexture);
		getEngine().getFontManager().loadFont(pFont);
		return pFont;
	}

	public void ShowInterstitialAd() {
		InterstitialAd.show(this);
	}

	/**
	 * The device id, or ANDROID_ID where the device has none.
	 */
	public String GetUniqueId() {
		TelephonyManager mngTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String uniqueID = mngTelephony.getDeviceId();
		if (uniqueID == null) {
			uniqueID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return uniqueID;
	}

	public void ChangeMainScene() {
		m_pMainScene.InitMain();
		ChangeScene(m_pMainScene);
	}

	public void ChangeMainSceneNow() {
		m_pMainScene.InitMain();
		getEngine().setScene(m_pMainScene);
		EnterScene(m_pMainScene);
	}

	public void ChangeSelectUnitScene() {
		m_pSelectUnitScene.InitSelectUnit();
		ChangeScene(m_pSelectUnitScene);
	}

	public void ChangeGameScene() {
		s_pGameScene.InitGame();
		ChangeScene(s_pGameScene);
	}

	public void ChangeHighScoreScene() {
		s_pHighScoreScene.InitRankScene();
		ChangeScene(s_pHighScoreScene);
	}

	public void ChangeFaceBookScene() {
		m_pFaceBookScene.InitFaceBook();
		ChangeScene(m_pFaceBookScene);
	}

	public void ChangeTwitterScene() {
		ChangeScene(m_pTwitterScene);
	}

	/**
	 * Shows the scene under its black rect and fades the rect out; the scene takes touches once
	 * the fade has ended.
	 */
	private void ChangeScene(final MySceneBase pScene) {
		((MySceneBase) getEngine().getScene()).SetUseTouchEvent(false);
		pScene.m_BlackRect.clearShapeModifiers();
		pScene.m_BlackRect.setVisible(true);
		pScene.m_BlackRect.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				pScene.m_BlackRect.setVisible(false);
				EnterScene(pScene);
			}
		}, new AlphaModifier(FADE_TIME, 1.0f, 0.0f)));
		getEngine().setScene(pScene);
	}

	private void EnterScene(MySceneBase pScene) {
		pScene.SetUseTouchEvent(true);
		pScene.onEnterTransitionDidFinish();
	}

	/**
	 * Back quits from the main menu, pauses play and leaves a paused game; the other scenes go
	 * back as their Back buttons do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Scene pScene = getEngine().getScene();
		if (keyCode != KeyEvent.KEYCODE_BACK || pScene == m_pLoadingScene)
			return super.onKeyDown(keyCode, event);

		if (pScene == m_pMainScene)
			finish();
		else if (pScene == m_pSelectUnitScene)
			ChangeMainScene();
		else if (pScene == s_pHighScoreScene)
			s_pHighScoreScene.BackButton();
		else if (pScene == m_pFaceBookScene)
			m_pFaceBookScene.BackButton();
		else if (pScene == m_pTwitterScene)
			m_pTwitterScene.BackButton();
		else if (s_pGameScene.m_bPause)
			s_pGameScene.ChangeMainSceneNow();
		else
			s_pGameScene.EnablePause(true);
		return true;
	}
}

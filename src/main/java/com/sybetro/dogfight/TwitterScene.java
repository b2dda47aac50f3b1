/*
 * Shows the Twitter settings screen: a title over the shared scrolling sky, a log-in and a log-out
 * button drawn at the same spot, and a checkbox that turns tweets on or off. Touch handling has
 * two phases. A press on a button stores that button's code in m_iClicked, and the action runs
 * only if the release still sees that code; any other release, including one caught by the scene
 * listener, resets the buttons. The constructor creates the shared TwitterMgr with this scene as
 * its callback and restores any saved session. Login results come back through onLogInReceived,
 * which swaps the visible button.
 */
package com.sybetro.dogfight;

import com.sybetro.twittermanager.TwitterMgr;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class TwitterScene extends MySceneBase implements
		Scene.IOnSceneTouchListener, TwitterMgr.LogInReceivedCallback {
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * Code of the button that got the last press: 2 is log-in, 3 is log-out, 4 is the tweets
	 * checkbox and 0 is none. An action runs only when the release finds the same code.
	 */
	int m_iClicked;

	final Sprite m_pTitleSpr;

	final TiledSprite m_pLogInButton;
	final TiledSprite m_pLogOutButton;
	final TiledSprite m_pTweetsCheckButton;
	/**
	 * Whether a Twitter session is active; it picks which of the two overlapping buttons is shown
	 * and which one accepts touches.
	 */
	boolean m_bLogIn;

	public TwitterScene(final int pLayerCount) {
		super(pLayerCount);

		this.setBackgroundEnabled(false);
		this.getLayer(0).addEntity(GameActivity.s_pSkyBackground);

		m_pTitleSpr = new Sprite(74, 88, GameActivity.s_pTextureMgr.m_pTR_MainTitle);
		this.getLayer(0).addEntity(m_pTitleSpr);

		m_pLogInButton = new TiledSprite(400, 280, GameActivity.s_pTextureMgr.m_pTR_LogInButton) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Both buttons sit at (400, 280), so returning false while logged in keeps the
				// hidden log-in button from taking touches meant for the log-out button.
				if (m_bLogIn)
					return false;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Tile 1 is the pressed look; SetAllButtonUp puts tile 0 back.
					this.setCurrentTileIndex(1);
					m_iClicked = 2;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (m_iClicked == 2)
						LogInButton();
					else
						SetAllButtonUp();
				}
				return true;
			}
		};
		this.registerTouchArea(m_pLogInButton);
		this.getBottomLayer().addEntity(m_pLogInButton);

		m_pLogOutButton = new TiledSprite(400, 280, GameActivity.s_pTextureMgr.m_pTR_LogOutButton) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (m_bLogIn == false)
					return false;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
					m_iClicked = 3;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (m_iClicked == 3)
						LogOutButton();
					else
						SetAllButtonUp();
				}
				return true;
			}
		};
		this.registerTouchArea(m_pLogOutButton);
		this.getBottomLayer().addEntity(m_pLogOutButton);

		m_pTweetsCheckButton = new TiledSprite(140, 180, GameActivity.s_pTextureMgr.m_pTR_TweetsCheckButton) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					m_iClicked = 4;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (m_iClicked == 4) {
						SetAllButtonUp();
						GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
						// Flips the stored preference, shows it on the checkbox tile (1 checked, 0
						// unchecked) and saves it at once.
						GameActivity.s_pDataMgr.m_bTweets = !GameActivity.s_pDataMgr.m_bTweets;
						m_pTweetsCheckButton
								.setCurrentTileIndex(GameActivity.s_pDataMgr.m_bTweets ? 1
										: 0);
						GameActivity.s_pDataMgr.SaveData();
					} else
						SetAllButtonUp();
				}
				return true;
			}
		};
		this.registerTouchArea(m_pTweetsCheckButton);
		this.getBottomLayer().addEntity(m_pTweetsCheckButton);
		// Starts the checkbox in the saved state.
		m_pTweetsCheckButton
				.setCurrentTileIndex(GameActivity.s_pDataMgr.m_bTweets ? 1 : 0);

		this.getTopLayer().addEntity(m_BlackRect);
		m_BlackRect.setVisible(false);
		
		// The manager goes into a static field, so other code reaches it through
		// TwitterMgr.s_pTwitterMgr; this scene is passed as the login callback.
		TwitterMgr.s_pTwitterMgr = new TwitterMgr(true, TWITTER_CONSUMER_KEY,
				TWITTER_CONSUMER_SECRET, GameActivity.s_pGameActivity, this);
		// restore() reports whether a saved session exists, which picks the first visible button
		// before any touch.
		m_bLogIn = TwitterMgr.s_pTwitterMgr.restore();
		SetLogButton();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// A release anywhere on the scene clears pressed states, so a press dragged off a button
		// never fires it.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			SetAllButtonUp();
		}
		return true;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// The scene listener is attached only once the entry transition has ended.
		this.setOnSceneTouchListener(this);
	}

	void SetLogButton() {
		if (m_bLogIn) {
			m_pLogInButton.setVisible(false);
			m_pLogOutButton.setVisible(true);
		} else {
			m_pLogInButton.setVisible(true);
			m_pLogOutButton.setVisible(false);
		}
	}

	private void SetAllButtonUp() {
		m_pLogInButton.setCurrentTileIndex(0);
		m_pLogOutButton.setCurrentTileIndex(0);
		m_iClicked = 0;
	}

	void BackButton() {
		GameActivity.s_pGameActivity.ChangeMainScene();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
	}

	void LogInButton() {
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		// Login is not applied here; its result arrives later through onLogInReceived.
		TwitterMgr.s_pTwitterMgr.LogInTwitterMgr();
	}

	void LogOutButton() {
		SetAllButtonUp();
		GameActivity.s_pSound.Play(GameActivity.s_pSound.SND_MENUCLICK);
		TwitterMgr.s_pTwitterMgr.LogOutTwitterMgr();
		// Log-out updates the state at once instead of waiting for a callback.
		m_bLogIn = false;
		SetLogButton();
	}
	
	@Override
	public void onLogInReceived(boolean bLogIn) {
		m_bLogIn = bLogIn;
		SetLogButton();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Scrolls the shared sky every frame before the normal scene update.
		GameActivity.s_pSkyBackground.MoveSky();

		super.onManagedUpdate(pSecondsElapsed);
	}

}

/*
 * Builds the plane selection menu: three plane buttons, plus lock overlays and progress bars for
 * the two upgraded planes, and handles their touches. A button's ACTION_DOWN stores its id in
 * m_iButtonClicked and shows the pressed tile. An ACTION_UP on the same button then acts: it
 * either stores the chosen plane in StageData and switches to the game scene, or shows an unlock
 * hint dialog. Any release, on a button or on the bare scene, ends in SetAllButtonUp.
 * InitSelectUnit reads the total score from the data manager and must run for the locks and bars
 * to reflect it; until then planes 2 and 3 stay hidden.
 */
package com.sybetro.dogfight;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class SelectUnitScene extends MySceneBase implements Scene.IOnSceneTouchListener {

	private Sprite m_pBgSpr, m_pSelectUnitTextSpr;
	private TiledSprite m_pUnit1, m_pUnit2, m_pUnit3;
	private TiledSprite m_pLock2, m_pLock3;
	/**
	 * Id of the button whose press is in progress: 0 for none, 1 to 3 for the plane buttons, 4 and
	 * 5 for the lock overlays of planes 2 and 3.
	 */
	private int m_iButtonClicked;
	/**
	 * Bar width in pixels at full progress; InitSelectUnit scales it by the score fraction reached
	 * toward each unlock goal.
	 */
	private static final int MAX_BAR_WIDTH = 108;
	
	/**
	 * Progress display for plane 2: a bar, the current total score, a slash and the 3000 goal.
	 */
	Sprite m_pBar2, m_pSlash2;
	Score m_pCurScore2, m_pMaxScore2;
	/**
	 * Same display for plane 3, counting only score past 3000 toward a goal of 5000.
	 */
	Sprite m_pBar3, m_pSlash3;
	Score m_pCurScore3, m_pMaxScore3;
	
	public SelectUnitScene( int layer, Engine pEngine ) {
		super(layer);
		// The shared scrolling sky layer added next serves as the backdrop instead of the scene
		// background.
		setBackgroundEnabled( false );
		getLayer(0).addEntity( GameActivity.s_pSkyBackground );
		m_pBgSpr = new Sprite( 0, 0, GameActivity.s_pTextureMgr.m_pTR_SelectUnitBg );
		getLayer(0).addEntity( m_pBgSpr );
		
		m_pSelectUnitTextSpr = new Sprite( 140, 45, GameActivity.s_pTextureMgr.m_pTR_SelectUnitText );
		getLayer(0).addEntity( m_pSelectUnitTextSpr );
		
		
		m_pUnit1 = new TiledSprite( 10, 120, GameActivity.s_pTextureMgr.m_pTR_SelectUnit1 ) {
			@Override		public boolean onAreaTouched( TouchEvent p_TouchEvent, float p_TouchAreaLocalX, float p_TouchAreaLocalY ) {
				// Tile 0 is the normal frame and tile 1 the pressed frame of each tiled button;
				// SetAllButtonUp restores tile 0.
				if( p_TouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					m_iButtonClicked = 1;
					setCurrentTileIndex( 1 );
				}
				else if( p_TouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					// Acts only if the press also began on this button; a drag from another button
					// that ends here just resets all buttons.
					if( m_iButtonClicked == 1 ) {
						// Plane 1 maps to selection index 0, which is written to the shared stage
						// data before the game scene is started.
						StageData.s_pStageData.m_nSelectMyPlane = 0;
						GameActivity.s_pGameActivity.ChangeGameScene();
						GameActivity.s_pSound.Play( GameActivity.s_pSound.SND_MENUCLICK );
						GameActivity.s_pAdManager.Hide();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		registerTouchArea( m_pUnit1 );
		getLayer(0).addEntity( m_pUnit1 );
		
		m_pUnit2 = new TiledSprite( 162, 120, GameActivity.s_pTextureMgr.m_pTR_SelectUnit2 ) {
			@Override		public boolean onAreaTouched( TouchEvent p_TouchEvent, float p_TouchAreaLocalX, float p_TouchAreaLocalY ) {
				// While hidden, before InitSelectUnit unlocks it, this area returns false and
				// leaves the touch unhandled here, so the lock overlay at the same spot can take
				// it.
				if( m_pUnit2.isVisible() == false )
					return false;
				if( p_TouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					m_iButtonClicked = 2;
					setCurrentTileIndex( 1 );
				}
				else if( p_TouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					if( m_iButtonClicked == 2 ) {
						StageData.s_pStageData.m_nSelectMyPlane = 1;
						GameActivity.s_pGameActivity.ChangeGameScene();
						GameActivity.s_pSound.Play( GameActivity.s_pSound.SND_MENUCLICK );
						GameActivity.s_pAdManager.Hide();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		m_pUnit2.setVisible( false );
		registerTouchArea( m_pUnit2 );
		getLayer(0).addEntity( m_pUnit2 );
		
		m_pUnit3 = new TiledSprite( 316, 120, GameActivity.s_pTextureMgr.m_pTR_SelectUnit3 ) {
			@Override		public boolean onAreaTouched( TouchEvent p_TouchEvent, float p_TouchAreaLocalX, float p_TouchAreaLocalY ) {
				// Same guard as plane 2; plane 3 is shown only once the total score reaches 8000.
				if( m_pUnit3.isVisible() == false )
					return false;
				if( p_TouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					m_iButtonClicked = 3;
					setCurrentTileIndex( 1 );
				}
				else if( p_TouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					if( m_iButtonClicked == 3 ) {
						StageData.s_pStageData.m_nSelectMyPlane = 2;
						GameActivity.s_pGameActivity.ChangeGameScene();
						GameActivity.s_pSound.Play( GameActivity.s_pSound.SND_MENUCLICK );
						GameActivity.s_pAdManager.Hide();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		m_pUnit3.setVisible( false );
		registerTouchArea( m_pUnit3 );
		getLayer(0).addEntity( m_pUnit3 );

		// The lock overlays unit 2 at the same coordinates. It starts visible, and InitSelectUnit
		// hides it once the score reaches 3000.
		m_pLock2 = new TiledSprite( 162, 120, GameActivity.s_pTextureMgr.m_pLockUnit2 ) {
			@Override		public boolean onAreaTouched( TouchEvent p_TouchEvent, float p_TouchAreaLocalX, float p_TouchAreaLocalY ) {
				// After an unlock InitSelectUnit hides the lock, and this guard keeps it from
				// catching touches meant for plane 2.
				if( m_pLock2.isVisible() == false )
					return false;
				if( p_TouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					m_iButtonClicked = 4;
					setCurrentTileIndex( 1 );
				}
				else if( p_TouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					if( m_iButtonClicked == 4 ) {
						String stringMsg;
						// The hint text is chosen by comparing the device locale's display
						// language with a fixed string; any other language gets the English text.
						if( GameActivity.s_pGameActivity.getResources().getConfiguration().locale.getDisplayLanguage().equals( "한국어" ) )
						stringMsg = "통상 3000대를 격추 시키면,\n새로운 유닛을\n선택하실 수 있습니다.";
						else
							stringMsg = "This upgraded unit will be available\nif you shoot down\ntotal 3000 enemies.";
						AlertDialog.Builder  builder = new AlertDialog.Builder( GameActivity.s_pGameActivity );
						builder.setMessage( stringMsg );
						// An empty listener suffices because AlertDialog closes itself when one of
						// its buttons is clicked.
						builder.setNegativeButton( "Close", new DialogInterface.OnClickListener() {
							@Override	public void onClick( DialogInterface dialog, int which ) {
							}
						} );
						AlertDialog alert = builder.create();
						alert.show();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		
		registerTouchArea( m_pLock2 );
		getLayer(0).addEntity( m_pLock2 );

		m_pLock3 = new TiledSprite( 316, 120, GameActivity.s_pTextureMgr.m_pLockUnit3 ) {
			@Override		public boolean onAreaTouched( TouchEvent p_TouchEvent, float p_TouchAreaLocalX, float p_TouchAreaLocalY ) {
				if( m_pLock3.isVisible() == false )
					return false;
				if( p_TouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					m_iButtonClicked = 5;
					setCurrentTileIndex( 1 );
				}
				else if( p_TouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					if( m_iButtonClicked == 5 ) {
						String stringMsg;
						if( GameActivity.s_pGameActivity.getResources().getConfiguration().locale.getDisplayLanguage().equals( "한국어" ) )
						stringMsg = "이 유닛은 첫번째 업그레이드\n유닛을 획득한 상태에서\n5000대 이상 격추시키면\n얻을 수 있습니다.";
						else
							stringMsg = "This upgraded unit will be available\nif you have \nthe first upgraded unit\nand shoot down total\n 5000 enemies.";
						AlertDialog.Builder  builder = new AlertDialog.Builder( GameActivity.s_pGameActivity );
						builder.setMessage( stringMsg );
						builder.setNegativeButton( "Close", new DialogInterface.OnClickListener() {
							@Override	public void onClick( DialogInterface dialog, int which ) {
							}
						} );
						AlertDialog alert = builder.create();
						alert.show();
					}
					SetAllButtonUp();
				}
				return true;
			}
		};
		
		registerTouchArea( m_pLock3 );
		getLayer(0).addEntity( m_pLock3 );
		
		// Each bar gets its own cloned region, because InitSelectUnit resizes the region width for
		// each bar separately.
		m_pBar2 = new Sprite( 182, 232, GameActivity.s_pTextureMgr.m_pTR_Bar.clone() );
		getLayer(0).addEntity( m_pBar2 );
		m_pSlash2 = new Sprite( 230, 230, GameActivity.s_pTextureMgr.m_pTR_Slash );
		getLayer(0).addEntity( m_pSlash2 );
		m_pCurScore2 = new Score( 187, 228, false );
		getLayer(0).addEntity( m_pCurScore2 );
		m_pMaxScore2 = new Score( 247, 228, false );
		getLayer(0).addEntity( m_pMaxScore2 );
		m_pSlash2.setScale( 0.7f );
		m_pCurScore2.SetScale( 0.7f );
		m_pMaxScore2.SetScale( 0.7f );
		// The goals are fixed here; InitSelectUnit changes only the current scores and bar widths.
		m_pMaxScore2.SetScore( 3000 );
		
		m_pBar3 = new Sprite( 336, 232, GameActivity.s_pTextureMgr.m_pTR_Bar.clone() );
		getLayer(0).addEntity( m_pBar3 );
		m_pSlash3 = new Sprite( 384, 230, GameActivity.s_pTextureMgr.m_pTR_Slash );
		getLayer(0).addEntity( m_pSlash3 );
		m_pCurScore3 = new Score( 341, 228, false );
		getLayer(0).addEntity( m_pCurScore3 );
		m_pMaxScore3 = new Score( 401, 228, false );
		getLayer(0).addEntity( m_pMaxScore3 );
		m_pSlash3.setScale( 0.7f );
		m_pCurScore3.SetScale( 0.7f );
		m_pMaxScore3.SetScale( 0.7f );
		m_pMaxScore3.SetScore( 5000 );
		
		
		// Added to the top layer so it draws over every sprite of layer 0, and starts hidden.
		getTopLayer().addEntity( m_BlackRect );
		m_BlackRect.setVisible( false );
	}
	
	/**
	 * Catches releases that land off every button, so a press dragged away is cancelled; presses
	 * on the bare scene do nothing.
	 */
	@Override	public boolean onSceneTouchEvent( Scene pScene, TouchEvent pSceneTouchEvent ) {
		if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
		}
		else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
			SetAllButtonUp();
		}
		return true;
	}
	
	/**
	 * The scene listener is attached only once the enter transition has finished, so background
	 * releases before then are not handled here.
	 */
	@Override	public void onEnterTransitionDidFinish() {
		setOnSceneTouchListener( this );
	}
	
	@Override	protected void onManagedUpdate( float pSecondsElapsed ) {
		// Advances the sky scroll once per frame, before the engine updates the scene's entities.
		Tick( pSecondsElapsed );
		super.onManagedUpdate( pSecondsElapsed );
	}
	
	/**
	 * Only moves toward unlocked: it hides locks and bars and shows planes but never reverses
	 * that, so later calls after an unlock keep the planes shown.
	 */
	void InitSelectUnit() {
		if( GameActivity.s_pDataMgr.m_iTotalScore >= 3000 ) {
			m_pBar2.setVisible( false );
			m_pSlash2.setVisible( false );
			m_pCurScore2.setVisible( false );
			m_pMaxScore2.setVisible( false );
			m_pLock2.setVisible( false );
			m_pUnit2.setVisible( true );
			// Plane 3 needs 3000 for the first unlock plus 5000 more, 8000 in total.
			if( GameActivity.s_pDataMgr.m_iTotalScore >= 8000 ) {
				m_pBar3.setVisible( false );
				m_pSlash3.setVisible( false );
				m_pCurScore3.setVisible( false );
				m_pMaxScore3.setVisible( false );
				m_pLock3.setVisible( false );
				m_pUnit3.setVisible( true );
			}
			else {
				// Progress toward plane 3 counts only score past 3000. Example: a total of 5500
				// gives 2500 * 108 / 5000 = 54 pixels, half the bar.
				float fBarWidth = ( GameActivity.s_pDataMgr.m_iTotalScore - 3000 )*MAX_BAR_WIDTH;
				fBarWidth /= 5000;
				// Shrinking both the cloned region and the sprite draws the left part of the bar
				// at its natural scale instead of squeezing the whole texture.
				m_pBar3.getTextureRegion().setWidth( (int)fBarWidth );
				m_pBar3.setWidth( (int)fBarWidth );
				m_pCurScore3.SetScore( GameActivity.s_pDataMgr.m_iTotalScore - 3000 );
			}
		}
		else {
			// Example: a total of 1500 gives 1500 * 108 / 3000 = 54 pixels; the product is
			// computed in int arithmetic before conversion to float.
			float fBarWidth =GameActivity.s_pDataMgr.m_iTotalScore*MAX_BAR_WIDTH;
			fBarWidth /= 3000;
			m_pBar2.getTextureRegion().setWidth( (int)fBarWidth );
			m_pBar2.setWidth( (int)fBarWidth );
			m_pCurScore2.SetScore( GameActivity.s_pDataMgr.m_iTotalScore );
			// Below 3000 no score counts toward plane 3 yet, so its bar and count are set to zero.
			m_pBar3.getTextureRegion().setWidth( 0 );
			m_pBar3.setWidth( 0 );
			m_pCurScore3.SetScore( 0 );
			
		}
	}

	/**
	 * Called every frame from onManagedUpdate; MoveSky shifts one pixel per call, so the scroll
	 * speed follows the frame rate, not pSecondsElapsed.
	 */
	private void Tick( float pSecondsElapsed ) {
		// 스카이 배경
		GameActivity.s_pSkyBackground.MoveSky();
	}
	
	/**
	 * Clears the press in progress and returns every button, the locks included, to its unpressed
	 * tile 0.
	 */
	private void SetAllButtonUp() {
		m_iButtonClicked = 0;
		
		m_pUnit1.setCurrentTileIndex( 0 );
		m_pUnit2.setCurrentTileIndex( 0 );
		m_pUnit3.setCurrentTileIndex( 0 );
		m_pLock2.setCurrentTileIndex( 0 );
		m_pLock3.setCurrentTileIndex( 0 );
	}
}

/*
 * Builds every texture atlas the game draws from and cuts each one into named regions, which other
 * classes read straight from these package fields. Four atlases are each filled from one drawable
 * image placed at their top-left corner. Regions are then cut from them with fixed pixel
 * rectangles that must match that image's layout. The tutorial atlas instead stacks four help
 * images. These five atlases go to the engine in one call, and each scrolling game background gets
 * its own texture, loaded inside the final loop.
 */
package com.sybetro.dogfight;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureMgr {

	/**
	 * A 1024x512 atlas; every region declared from here down to m_pTextureRank is cut from it.
	 */
	Texture m_pTexturePlane; 
	TiledTextureRegion m_pTR_PlaneMyPlane;
	TiledTextureRegion m_pTR_PlaneEnermyPlane;
	TiledTextureRegion m_pTR_BuffMissile;
	TiledTextureRegion m_pTR_BuffShield;
	TiledTextureRegion m_pTR_Item;
	TextureRegion m_pTR_Alarm;
	TextureRegion m_pTR_Particle;
	TextureRegion m_pTR_DamageParticle;
	TextureRegion m_pTR_ItemGetParticle;
	
	TextureRegion m_pTR_No_Ani_Missile[];		//	missile images without animate
	TiledTextureRegion m_pTR_Ani_Missile;		//	missile images with animate
	TextureRegion m_pTR_Cloud0;
	TextureRegion m_pTR_Cloud1;
	TextureRegion m_pTR_Cloud2;
	TextureRegion m_pTR_Bar;
	TextureRegion m_pTR_Slash;
	TiledTextureRegion m_pTR_ScoreNum;
	
	TextureRegion m_pTR_Diamond;
	TextureRegion m_pTR_Star;
	TextureRegion m_pTR_MainTitle;	
	
	TiledTextureRegion m_pTR_FaceBook;
	TiledTextureRegion m_pTR_Sound;
	TiledTextureRegion m_pTR_ranking_num;
	TextureRegion m_pTR_loading;
	TiledTextureRegion m_pTR_TwitterButton;
	
	//	ranking&mainmenu
	
	Texture m_pTextureRank;
	TextureRegion m_pTR_RankBg;
	TextureRegion m_pTR_rankingLocal;
	TiledTextureRegion m_pTR_flags;
	TiledTextureRegion m_pTR_RankPage;
	TextureRegion m_pTR_ClearPopUp;
	TiledTextureRegion m_pTR_Ok;
	TiledTextureRegion m_pTR_Cancel;
	TiledTextureRegion m_pTR_SelectUnit1;
	TiledTextureRegion m_pTR_SelectUnit2;
	TiledTextureRegion m_pTR_SelectUnit3;
	
	
	TiledTextureRegion m_pLockUnit2;
	TiledTextureRegion m_pLockUnit3;		//	unlock scene texture
	
	TextureRegion m_pTR_MainBg1;
	TextureRegion m_pTR_MainBg2;
	
	TextureRegion m_pTR_GameOver;
	

	Texture m_pTextureMain;
	TextureRegion m_pTR_SelectUnitBg;
	TextureRegion m_pTR_FaceBookBg;
	TextureRegion m_pTR_FaceBookBg1;
	
	//	end ranking
	
	Texture m_pTextureBtn;
	TextureRegion m_pTR_StarBox;
	
	TiledTextureRegion m_pTR_Start;
	TiledTextureRegion m_pTR_HighScore;
	TiledTextureRegion m_pTR_MoreApps;
	TiledTextureRegion m_pTR_Help;
	TiledTextureRegion m_pTR_ExitMenu;
	TiledTextureRegion m_pTR_Continue;
	
	TextureRegion m_pTR_myranking;
	
	//	ranking Button
	TiledTextureRegion m_pTR_BackButton;
	TiledTextureRegion m_pTR_LocalButton;
	TiledTextureRegion m_pTR_WorldButton;
	TiledTextureRegion m_pTR_CountryButton;
	TiledTextureRegion m_pTR_TodayButton;
	TiledTextureRegion m_pTR_ClearButton;
	TextureRegion m_pTR_Score;
	TiledTextureRegion m_pTR_LogInButton;
	TiledTextureRegion m_pTR_LogOutButton;
	TiledTextureRegion m_pTR_WallPostButton;
	TiledTextureRegion m_pTR_PrevButton;
	TiledTextureRegion m_pTR_NextButton;
	
	TextureRegion m_pTR_SelectUnitText;
	TextureRegion m_pTR_PauseText;
	
	//  auth tweets check button
	TiledTextureRegion m_pTR_TweetsCheckButton;
	
	//	tutorial
	Texture m_pTextureTutorial;
	TextureRegion m_pTR_Tutorial1;
	TextureRegion m_pTR_Tutorial2;
	TextureRegion m_pTR_Tutorial3;
	TextureRegion m_pTR_Tutorial4;
	TiledTextureRegion m_pTR_TutorialTiledTexture;
	
	//	gamebg
	Texture m_pTextureGameBg[];
	TextureRegion m_pTR_GameBg[];
	

	
	/**
	 * Every image is read with GameActivity.s_pGameActivity as the context, so that field must
	 * already be set; the engine is used only for its texture manager.
	 */
	public TextureMgr(Engine engine)
	{	
	
		m_pTexturePlane = new Texture(1024, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// The region this returns is dropped: the whole image goes in at (0,0), and the rectangles
		// below are its own pixel coordinates.
		TextureRegionFactory.createFromResource( m_pTexturePlane , GameActivity.s_pGameActivity, R.drawable.plane, 0, 0);

		// A TiledTextureRegion splits its rectangle into columns x rows equal frames: 384x192 over
		// 6x3 gives 18 frames of 64x64, and the enemy sheet's 384x384 over 6x6 gives 36 frames of
		// the same size.
		m_pTR_PlaneMyPlane = new TiledTextureRegion(m_pTexturePlane, 0, 0, 384, 192, 6, 3);
		// Starting at x 385 leaves one pixel column between this sheet and the first one, which
		// ends at x 383.
		m_pTR_PlaneEnermyPlane = new TiledTextureRegion(m_pTexturePlane, 384+1, 0, 384, 384, 6, 6);
		
		// 320x240 over 4x3 gives 12 frames of 80x80; y 193 leaves one pixel row below the 192-high
		// sheet above it.
		m_pTR_BuffMissile = new TiledTextureRegion(m_pTexturePlane, 0, 192+1, 320, 240, 4, 3);
		// Eight 80x80 frames; 335 + 640 = 975 keeps the sheet inside the 1024 width.
		m_pTR_BuffShield = new TiledTextureRegion(m_pTexturePlane, 320+15, 432, 640, 80, 8, 1);
		// 322 / 7 = 46, so seven square 46x46 frames.
		m_pTR_Item = new TiledTextureRegion(m_pTexturePlane, 320+1, 385, 322, 46, 7, 1);
		m_pTR_Alarm = new TextureRegion(m_pTexturePlane, 710, 385, 32, 32);
		m_pTR_Particle = new TextureRegion(m_pTexturePlane, 770, 307, 64, 64);
		
		m_pTR_DamageParticle = new TextureRegion(m_pTexturePlane, 644, 385, 32, 32);
		m_pTR_ItemGetParticle = new TextureRegion(m_pTexturePlane, 677, 385, 32, 32);
		
		// Indices 0 to 5 are filled below, so Missile.NO_ANI_MISSILLE_MAX must be at least 6 or
		// these assignments throw ArrayIndexOutOfBoundsException; any slots past 5 stay null.
		m_pTR_No_Ani_Missile = new TextureRegion[Missile.NO_ANI_MISSILLE_MAX];
		m_pTR_No_Ani_Missile[0] = new TextureRegion(m_pTexturePlane, 911, 245, 2, 4);
		m_pTR_No_Ani_Missile[1] = new TextureRegion(m_pTexturePlane, 914, 245, 2, 6);
		m_pTR_No_Ani_Missile[2] = new TextureRegion(m_pTexturePlane, 911, 252, 7, 13);
		m_pTR_No_Ani_Missile[3] = new TextureRegion(m_pTexturePlane, 917, 245, 2, 4);
		m_pTR_No_Ani_Missile[4] = new TextureRegion(m_pTexturePlane, 920, 245, 7, 13);
		m_pTR_No_Ani_Missile[5] = new TextureRegion(m_pTexturePlane, 928, 245, 7, 18);
       
		// Four frames of 11x31 each.
		m_pTR_Ani_Missile = new TiledTextureRegion(m_pTexturePlane, 866, 245, 44, 31, 4, 1);
		
		m_pTR_Cloud0 = new TextureRegion(m_pTexturePlane, 770, 245, 95, 61);
		m_pTR_Cloud1 = new TextureRegion(m_pTexturePlane, 770, 0, 202, 146);
		m_pTR_Cloud2 = new TextureRegion(m_pTexturePlane, 770, 147, 165, 97);
		m_pTR_Bar = new TextureRegion(m_pTexturePlane, 320+423, 385+7, 121, 17);
		m_pTR_Slash = new TextureRegion(m_pTexturePlane, 320+423, 385+25, 15, 21);
		// 150 / 10 gives ten 15x21 frames, indexed 0 to 9, the same size as the slash region
		// before it.
		m_pTR_ScoreNum = new TiledTextureRegion(m_pTexturePlane, 320+438, 385+25, 150, 21, 10, 1);
		m_pTR_Diamond = new TextureRegion(m_pTexturePlane, (770+96), 277, 26, 26);
		m_pTR_Star = new TextureRegion(m_pTexturePlane, (770+123), 277, 26, 26);
		m_pTR_MainTitle = new TextureRegion(m_pTexturePlane, 0, 434, 332, 72);
		
		m_pTR_FaceBook = new TiledTextureRegion(m_pTexturePlane, 936, 216, 80, 40, 2, 1);
		// 2x2 frames of 36x34.
		m_pTR_Sound = new TiledTextureRegion(m_pTexturePlane,936, 147, 72, 68, 2, 2);
		
		// Ten 8x12 frames.
		m_pTR_ranking_num = new TiledTextureRegion(m_pTexturePlane, 936, 257, 80, 12, 10, 1);
		m_pTR_loading = new TextureRegion( m_pTexturePlane, 835, 307, 120, 28 );
		
		m_pTR_TwitterButton = new TiledTextureRegion(m_pTexturePlane, 936, 270, 66, 32, 2, 1);
		
		//	ranking&mainmenu
		m_pTextureRank = new Texture(1024, 1024, TextureOptions.DEFAULT);
		// The rank atlas is 1024x1024 and uses DEFAULT options, unlike the bilinear
		// premultiplied-alpha options of the plane, main and button atlases.
		TextureRegionFactory.createFromResource( m_pTextureRank , GameActivity.s_pGameActivity, R.drawable.rank, 0, 0);
		
		m_pTR_RankBg = new TextureRegion(m_pTextureRank, 0,0 ,480, 320);
		m_pTR_rankingLocal = new TextureRegion(m_pTextureRank, 0, 321, 450, 234);
		// 126x336 over 7x28 gives 196 frames of 18x12.
		m_pTR_flags = new TiledTextureRegion(m_pTextureRank, 481, 0, 126, 336, 7, 28);
		// One column of five 56x18 frames.
		m_pTR_RankPage = new TiledTextureRegion(m_pTextureRank, 451, 345, 56, 90, 1, 5);
		m_pTR_ClearPopUp = new TextureRegion(m_pTextureRank, 0, 877, 280, 138);
		
		m_pTR_Ok = new TiledTextureRegion(m_pTextureRank, 770, 607, 254, 43, 2, 1);
		m_pTR_Cancel = new TiledTextureRegion(m_pTextureRank, 770, 651, 254, 43, 2, 1); 
		// Each unit region holds two 150x150 frames side by side, stacked at y 0, 151 and 302.
		m_pTR_SelectUnit1 = new TiledTextureRegion(m_pTextureRank, 724, 0, 300, 150, 2, 1);
		m_pTR_SelectUnit2 = new TiledTextureRegion(m_pTextureRank, 724, 151, 300, 150, 2, 1);
		m_pTR_SelectUnit3 = new TiledTextureRegion(m_pTextureRank, 724, 302, 300, 150, 2, 1);
		m_pLockUnit2      = new TiledTextureRegion(m_pTextureRank, 724, 453, 300, 150, 2, 1);
		// The same 150x150 frame size as the other unit regions, but stacked vertically, so frame
		// 1 sits below frame 0.
		m_pLockUnit3      = new TiledTextureRegion(m_pTextureRank, 508, 345,150, 300, 1, 2);
		
		m_pTR_MainBg1 = new TextureRegion(m_pTextureRank, 0, 556, 480, 320);
		// Ends at x 1023 and y 1022, just inside the 1024x1024 atlas.
		m_pTR_MainBg2 = new TextureRegion(m_pTextureRank, 543, 702, 480, 320);
		
		m_pTR_GameOver = new TextureRegion(m_pTextureRank, 281, 877, 172, 120);
		
	    // A 512x1024 atlas holding three 480x320 screens stacked at y 0, 321 and 642, each one
	    // pixel apart.
	    m_pTextureMain = new Texture(512, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		TextureRegionFactory.createFromResource( m_pTextureMain , GameActivity.s_pGameActivity, R.drawable.main, 0, 0);
		
		m_pTR_SelectUnitBg = new TextureRegion(m_pTextureMain,0,0,480, 320);
		m_pTR_FaceBookBg = new TextureRegion(m_pTextureMain,0,321,480, 320);
		m_pTR_FaceBookBg1 = new TextureRegion(m_pTextureMain,0,642,480, 320);
		
		
		//	end rank
		m_pTextureBtn = new Texture(512, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// Most button regions below hold two equal frames side by side; the exit and continue
		// regions stack their two frames vertically, and prev and next hold three frames each.
		TextureRegionFactory.createFromResource( m_pTextureBtn , GameActivity.s_pGameActivity, R.drawable.btn, 0, 0);
		
		m_pTR_StarBox = new TextureRegion(m_pTextureBtn, 0, 0, 216, 129);
		
		// 316 / 2 = 158, so each frame is 158x38.
		m_pTR_Start = new TiledTextureRegion(m_pTextureBtn, 0, 130, 316, 38,  2, 1);
		
		m_pTR_HighScore = new TiledTextureRegion(m_pTextureBtn, 0, 169, 308, 40,  2, 1);
		m_pTR_MoreApps = new TiledTextureRegion(m_pTextureBtn, 0, 210, 328, 42, 2, 1);
		m_pTR_Help = new TiledTextureRegion(m_pTextureBtn, 0, 253, 264, 40, 2, 1);
		// 124x64 over 1x2 gives two 124x32 frames.
		m_pTR_ExitMenu = new TiledTextureRegion(m_pTextureBtn, 217, 0, 124, 64, 1, 2);
		m_pTR_Continue = new TiledTextureRegion(m_pTextureBtn, 342, 0, 138, 68, 1, 2);
		
		m_pTR_myranking = new TextureRegion( m_pTextureBtn, 0, 494, 448, 17 );
		
		m_pTR_BackButton   = new TiledTextureRegion(m_pTextureBtn, 217,  65, 108, 32, 2, 1);
		m_pTR_LocalButton  = new TiledTextureRegion(m_pTextureBtn, 217,  97, 116, 32, 2, 1);
		m_pTR_WorldButton  = new TiledTextureRegion(m_pTextureBtn, 334,  69, 132, 32, 2, 1);
		m_pTR_CountryButton= new TiledTextureRegion(m_pTextureBtn,   0, 294, 156, 34, 2, 1);
		m_pTR_TodayButton  = new TiledTextureRegion(m_pTextureBtn, 157, 294, 112, 34, 2, 1);
		m_pTR_ClearButton  = new TiledTextureRegion(m_pTextureBtn, 334, 102, 108, 22, 2, 1);
		m_pTR_Score        = new TextureRegion(m_pTextureBtn, 317, 130, 105, 26);
		
		m_pTR_LogInButton     = new TiledTextureRegion(m_pTextureBtn, 0, 329, 160, 32, 2, 1);
		m_pTR_LogOutButton    = new TiledTextureRegion(m_pTextureBtn, 161, 329, 144, 34, 2, 1);
		m_pTR_WallPostButton  = new TiledTextureRegion(m_pTextureBtn, 0, 364, 300, 32, 2, 1);
		// Three 18x60 frames each.
		m_pTR_PrevButton      = new TiledTextureRegion(m_pTextureBtn,  0, 397,  54, 60, 3, 1);
		m_pTR_NextButton      = new TiledTextureRegion(m_pTextureBtn, 55, 397,  54, 60, 3, 1);
		
		m_pTR_SelectUnitText  = new TextureRegion(m_pTextureBtn, 270, 253, 203, 56);
		m_pTR_PauseText		  = new TextureRegion(m_pTextureBtn, 330, 157, 135, 56);
		// Two 200x32 frames.
		m_pTR_TweetsCheckButton = new TiledTextureRegion(m_pTextureBtn, 0, 458 , 400 , 32, 2, 1); 
		//	tutorial
		
		m_pTextureTutorial = new Texture(512, 1024, TextureOptions.DEFAULT);
		// Here the four help images are placed one under another at y 0, 236, 472 and 708, and the
		// returned regions are kept.
		m_pTR_Tutorial1 = TextureRegionFactory.createFromResource( m_pTextureTutorial, GameActivity.s_pGameActivity, R.drawable.help1, 0, 0 );
		m_pTR_Tutorial2 = TextureRegionFactory.createFromResource( m_pTextureTutorial, GameActivity.s_pGameActivity, R.drawable.help2, 0, 236 );
		m_pTR_Tutorial3 = TextureRegionFactory.createFromResource( m_pTextureTutorial, GameActivity.s_pGameActivity, R.drawable.help3, 0, 472 );
		m_pTR_Tutorial4 = TextureRegionFactory.createFromResource( m_pTextureTutorial, GameActivity.s_pGameActivity, R.drawable.help4, 0, 708 );
		
		// One column of four 381x236 frames over the same pixels (944 / 4 = 236), so frame n lines
		// up with the image placed at y = 236 * n; Tutorial picks its page by this frame index.
		m_pTR_TutorialTiledTexture = new TiledTextureRegion(m_pTextureTutorial, 0, 0, 381, 944, 1, 4);
		
		// Registers the five atlases with the engine's texture manager so they are loaded for
		// drawing; the background textures are registered one by one in the loop below.
		engine.getTextureManager().loadTextures(m_pTexturePlane, m_pTextureTutorial,
												m_pTextureRank, m_pTextureMain, m_pTextureBtn);
		
		// Both arrays are sized by GameSkyBackground.GAME_BG_MAX and filled together, so index i
		// always pairs a texture with its region.
		m_pTextureGameBg = new Texture[GameSkyBackground.GAME_BG_MAX];
		m_pTR_GameBg = new TextureRegion[GameSkyBackground.GAME_BG_MAX];
		
		for (int i = 0; i < GameSkyBackground.GAME_BG_MAX; i++)
		{
			m_pTextureGameBg[i] = new Texture(512, 1024, TextureOptions.DEFAULT);
			// File numbers start at 1 and use two digits: i = 0 reads BG_Scroll_01.png and i = 9
			// reads BG_Scroll_10.png; each image fills its own 512x1024 texture from (0,0).
			m_pTR_GameBg[i] = TextureRegionFactory.createFromAsset( m_pTextureGameBg[i], GameActivity.s_pGameActivity, 
															String.format("Resources/GameScene/BG_Scroll_%02d.png", (i + 1)), 0, 0 );
		    
			engine.getTextureManager().loadTexture(m_pTextureGameBg[i]);
		}
	}
	
	
}

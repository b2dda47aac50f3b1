/*
 * Checks what survives restart(). gameOver writes a name and score into DataMgr and calls
 * AddRankData without the game-over dialog. Taps then turn tweets on and sound off. After restart,
 * the test checks the default name, total score, sound and tweets flags, the rank rows and the
 * unit locks.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest extends GameRun {

	private void gameOver(String name, int score) {
		GameActivity.s_pDataMgr.m_pDefaultUserName = name;
		GameActivity.s_pDataMgr.m_iScore.SetInt(score);
		GameActivity.s_pDataMgr.AddRankData(name);
	}

	@Test
	public void restartKeepsEntriesNameTotalAndSettings() {
		start();
		gameOver("Ace", 2900);
		gameOver("Bob", 150);
		tap(36, 231);
		run(0.5);
		// Taps the tweets check in TwitterScene, goes back, then taps the sound button off on the
		// main menu.
		tap(240, 196);
		back();
		tap(444, 283);

		restart();
		DataMgr data = GameActivity.s_pDataMgr;
		assertEquals("Bob", data.m_pDefaultUserName);
		// The two game-overs add up: 2900 + 150 = 3050.
		assertEquals(3050, data.m_iTotalScore);
		assertFalse(data.m_bSound);
		// Entity 6 of layer 2 is the sound button, and tile 2 is its sound-off tile when not
		// pressed.
		assertEquals(2, ((TiledSprite) scene().getLayer(2).getEntity(6)).getCurrentTileIndex());
		assertTrue(data.m_bTweets);

		ShadowSoundPool pool = shadowOf(activity.getEngine().getSoundManager().getSoundPool());
		tap(297, 205);
		run(0.5);
		HighScoreScene hs = (HighScoreScene) scene();
		assertEquals("Ace", hs.m_pRankData[0].m_pName.getText());
		assertEquals("2900", hs.m_pRankData[0].m_pScore.getText());
		assertEquals("Bob", hs.m_pRankData[1].m_pName.getText());
		assertEquals("150", hs.m_pRankData[1].m_pScore.getText());
		assertFalse(hs.m_pRankData[2].isVisible());
		// With sound saved as off, opening the high-score scene played no Damage.mp3.
		assertFalse(pool.wasPathPlayed("Sound/Damage.mp3"));

		back();
		tap(36, 231);
		run(0.5);
		assertEquals(1, ((TwitterScene) scene()).m_pTweetsCheckButton.getCurrentTileIndex());

		back();
		tap(339, 166);
		run(0.5);
		TextureMgr tex = GameActivity.s_pTextureMgr;
		// A total of 3050 unlocks unit two, which opens at 3000, but not unit three, which opens
		// at 8000.
		assertFalse(sprite(0, tex.m_pLockUnit2).isVisible());
		assertTrue(sprite(0, tex.m_pTR_SelectUnit2).isVisible());
		assertTrue(sprite(0, tex.m_pLockUnit3).isVisible());
	}

	@Test
	public void totalScoreIsSavedCappedAt10000() {
		start();
		gameOver("Ace", 9950);
		gameOver("Ace", 80);
		restart();
		// 9950 + 80 = 10030 is saved as 10000.
		assertEquals(10000, GameActivity.s_pDataMgr.m_iTotalScore);
	}
}

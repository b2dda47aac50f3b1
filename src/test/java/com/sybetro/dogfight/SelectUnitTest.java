/*
 * Sets DataMgr's total score before tapping Start. The tests then check the locks on
 * SelectUnitScene, the progress bars and digit displays, the lock dialog, and the plane body type
 * each unit starts with. digits reads a Score's four digit sprites from thousands down to ones.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectUnitTest extends GameRun {

	private SelectUnitScene enterSelectUnit(int iTotalScore) {
		GameActivity.s_pDataMgr.m_iTotalScore = iTotalScore;
		tap(339, 166);
		assertTrue(scene() instanceof SelectUnitScene);
		return (SelectUnitScene) scene();
	}

	private String digits(Score pScore) {
		String s = "";
		for (Sprite d : new Sprite[] { pScore.m_pNum1000, pScore.m_pNum100, pScore.m_pNum10, pScore.m_pNum1 })
			s += d.isVisible() ? ((TiledSprite) d).getCurrentTileIndex() : "";
		return s;
	}

	private void tapLockForDialog(float x, String strScore) {
		tap(x, 195);
		assertTrue(scene() instanceof SelectUnitScene);
		// Every dialog shown so far is searched, not only the latest, for a showing AlertDialog
		// whose message contains the required score.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
				&& shadowOf((AlertDialog) d).getMessage().toString().contains(strScore)));
	}

	private int playedPlane(float x) {
		tap(x, 195);
		assertTrue(scene() instanceof GameScene);
		run(0.5);
		// Units one to three start with body types 0, 1 and 2 in the tests below.
		return StageData.s_pStageData.m_pMyUnit.m_pPlane.m_iBodyType;
	}

	@Test
	public void startOpensSelectUnitAndUnitOneStartsGameWithPlaneZero() {
		start();
		enterSelectUnit(0);
		TextureMgr t = GameActivity.s_pTextureMgr;
		assertTrue(sprite(0, t.m_pLockUnit2).isVisible() && sprite(0, t.m_pLockUnit3).isVisible());
		assertFalse(sprite(0, t.m_pTR_SelectUnit2).isVisible() || sprite(0, t.m_pTR_SelectUnit3).isVisible());
		assertEquals(0, playedPlane(85));
		assertTrue(StageData.s_pStageData.m_pMyUnit.m_pPlane.isVisible());
	}

	@Test
	public void lockedUnitsShowProgressAndLockDialog() {
		start();
		SelectUnitScene s = enterSelectUnit(2999);
		assertTrue(sprite(0, GameActivity.s_pTextureMgr.m_pLockUnit2).isVisible());
		// At 2999 of 3000, bar two is 107 wide and bar three is empty.
		assertEquals(107, s.m_pBar2.getTextureRegion().getWidth());
		assertEquals("2999", digits(s.m_pCurScore2));
		assertEquals("3000", digits(s.m_pMaxScore2));
		assertEquals(0, s.m_pBar3.getTextureRegion().getWidth());
		tapLockForDialog(237, "3000");
		back();
		run(1);

		// At 7999, unit two is open, so its bar and score are hidden. Unit three counts from 3000:
		// 7999 - 3000 = 4999 of the 8000 - 3000 = 5000 it needs.
		enterSelectUnit(7999);
		assertTrue(sprite(0, GameActivity.s_pTextureMgr.m_pLockUnit3).isVisible());
		assertFalse(s.m_pBar2.isVisible() || s.m_pCurScore2.isVisible());
		assertEquals(107, s.m_pBar3.getTextureRegion().getWidth());
		assertEquals("4999", digits(s.m_pCurScore3));
		assertEquals("5000", digits(s.m_pMaxScore3));
		tapLockForDialog(391, "5000");
	}

	@Test
	public void unitsTwoAndThreeOpenAtTheirScores() {
		start();
		enterSelectUnit(3000);
		assertFalse(sprite(0, GameActivity.s_pTextureMgr.m_pLockUnit2).isVisible());
		assertTrue(sprite(0, GameActivity.s_pTextureMgr.m_pLockUnit3).isVisible());
		assertEquals(1, playedPlane(237));
		// The first back opens the pause menu and the second leaves the game for the main menu.
		back();
		back();
		run(1);

		enterSelectUnit(8000);
		assertFalse(sprite(0, GameActivity.s_pTextureMgr.m_pLockUnit3).isVisible());
		assertEquals(2, playedPlane(391));
	}
}

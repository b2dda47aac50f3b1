/*
 * Plays into a game, shoots down the player's unit with a set score and follows the game-over
 * steps: the star box, the Game Over dialog with the score and the default name, and what OK
 * stores in the local list, the total score and the server. shotDownWithScore() does the kill and
 * checks the game-over sprite, and gameOverDialog() finds the dialog among the shown ones or gives
 * null while none is showing.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.anddev.andengine.entity.sprite.Sprite;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest extends GameRun {

	private DataMgr data() {
		return GameActivity.s_pDataMgr;
	}

	private void addEntry(String strName, int iScore) {
		// RankData is an inner class, so it is made on the live DataMgr; the entry goes straight
		// into the list without AddRankData.
		DataMgr.RankData r = data().new RankData();
		r.m_pName = strName;
		r.m_iScore = iScore;
		data().m_pArrayRank.add(r);
	}

	private void shotDownWithScore(int iScore) {
		tap(339, 166);
		tap(85, 195);
		run(3);
		data().m_iScore.SetInt(iScore);
		MyUnit me = StageData.s_pStageData.m_pMyUnit;
		// Damage equal to the current HP shoots the unit down.
		me.SetDamage(me.GetHP(), true);
		run(0.5);
		assertTrue(sprite(3, GameActivity.s_pTextureMgr.m_pTR_GameOver).isVisible());
	}

	private StarBox starBox() {
		for (int i = 0; i < scene().getTopLayer().getEntityCount(); i++)
			if (scene().getTopLayer().getEntity(i) instanceof StarBox)
				return (StarBox) scene().getTopLayer().getEntity(i);
		throw new AssertionError("no star box");
	}

	private boolean starBoxShown() {
		return starBox().isVisible();
	}

	/**
	 * Only a dialog still showing and titled Game Over counts, so one closed earlier is skipped.
	 */
	private AlertDialog gameOverDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && "Game Over".contentEquals(shadowOf((AlertDialog) d).getTitle()))
				return (AlertDialog) d;
		return null;
	}

	private void ok(AlertDialog dlg, String strName) {
		((EditText) dlg.findViewById(R.id.text_Edit)).setText(strName);
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(1);
		assertFalse(dlg.isShowing());
		assertTrue(scene() instanceof MainScene);
	}

	@Test
	public void shotDownShowsStarBoxThenDialogAndOkStoresTheEntry() {
		// Replaces the device id set before each test with one of its own, before the activity
		// starts.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("GameOverTest");
		start();
		// Twelve entries with scores 12 down to 1, so a new entry must push one out.
		for (int i = 12; i >= 1; i--)
			addEntry("P" + i, i);
		data().m_pDefaultUserName = "Ace";
		data().m_iTotalScore = 9990;
		shotDownWithScore(65);
		// The star box shows between 2.3 and 3.1 s after the game-over sprite, here with three of
		// its diamonds lit.
		run(2.3);
		assertFalse(starBoxShown());
		run(0.8);
		assertTrue(starBoxShown());
		assertEquals(3, Arrays.stream(starBox().m_pStar.m_pDiamondSpr).filter(Sprite::isVisible).count());
		assertNull(gameOverDialog());

		// A tap after the star box opens the dialog.
		tap(240, 300);
		AlertDialog dlg = gameOverDialog();
		assertEquals("Score:65", ((TextView) dlg.findViewById(R.id.text_score)).getText().toString());
		assertEquals("Ace", ((EditText) dlg.findViewById(R.id.text_Edit)).getText().toString());
		ok(dlg, "Bob");
		// The OK upload runs off the UI thread, so the test waits for the server to list it.
		runUntil(() -> server().scores().stream().anyMatch(s -> s.name().equals("Bob") && s.score() == 65), 5);

		restart();
		// After a restart the stored data holds: the total went from 9990 to 10000, the typed name
		// became the default, and its 65 leads a list still at 12 entries whose last score is 2,
		// so the entry with 1 was dropped.
		assertEquals(10000, data().m_iTotalScore);
		assertEquals("Bob", data().m_pDefaultUserName);
		assertEquals(12, data().m_pArrayRank.size());
		assertEquals("Bob", data().m_pArrayRank.get(0).m_pName);
		assertEquals(65, data().m_pArrayRank.get(0).m_iScore);
		assertEquals(2, data().m_pArrayRank.get(11).m_iScore);
	}

	@Test
	public void noStarBoxWithoutMoreStarsAndNoEntryForEmptyNameOrZeroScore() {
		start();
		addEntry("Old", 39);
		data().m_iTotalScore = 100;
		// With a total of 100, a score of 20 earns no star box; OK with an empty name stores
		// nothing and leaves the total as it was.
		shotDownWithScore(20);
		run(3);
		assertFalse(starBoxShown());
		AlertDialog dlg = gameOverDialog();
		ok(dlg, "");
		assertEquals(1, data().m_pArrayRank.size());
		assertEquals(100, data().m_iTotalScore);

		run(1);
		// A score of 0 opens no dialog and goes straight back to the menu, again storing nothing.
		shotDownWithScore(0);
		run(3);
		assertNull(gameOverDialog());
		assertTrue(scene() instanceof MainScene);
		assertEquals(1, data().m_pArrayRank.size());
		assertEquals(100, data().m_iTotalScore);
	}
}

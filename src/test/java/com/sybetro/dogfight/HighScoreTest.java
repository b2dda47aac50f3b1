/*
 * Fills the local ranking through DataMgr and checks what the high score scene shows: rows in
 * score order, the clear popup's cancel and OK, and a list kept to twelve entries. addEntry() sets
 * the current score before AddRankData, which takes it as the new entry's score, and assertRow()
 * reads the rank from the row's digit tiles.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest extends GameRun {

	private void addEntry(String name, int score) {
		GameActivity.s_pDataMgr.m_iScore.SetInt(score);
		GameActivity.s_pDataMgr.AddRankData(name);
	}

	private HighScoreScene openHighScores() {
		tap(297, 205);
		run(0.5);
		assertTrue(scene() instanceof HighScoreScene);
		return (HighScoreScene) scene();
	}

	private static void assertRow(RankDataNode row, String rank, String name, int score) {
		assertTrue(row.isVisible());
		assertEquals(rank, shownRank(row));
		assertEquals(name, row.m_pName.getText());
		assertEquals(String.valueOf(score), row.m_pScore.getText());
	}

	@Test
	public void localTabListsEntriesByScoreAndBackReturnsToMenu() {
		start();
		addEntry("Ace", 120);
		addEntry("Bob", 340);
		addEntry("Cid", 75);
		HighScoreScene hs = openHighScores();
		assertRow(hs.m_pRankData[0], "1", "Bob", 340);
		assertRow(hs.m_pRankData[1], "2", "Ace", 120);
		assertRow(hs.m_pRankData[2], "3", "Cid", 75);
		// Only as many rows as there are entries are shown.
		assertFalse(hs.m_pRankData[3].isVisible());

		tap(42, 305);
		run(0.5);
		assertTrue(scene() instanceof MainScene);
		assertTrue(((MainScene) scene()).m_bUseTouchEvent);
	}

	@Test
	public void clearCancelKeepsListAndOkEmptiesItAndSaves() {
		start();
		addEntry("Ace", 120);
		addEntry("Bob", 340);
		HighScoreScene hs = openHighScores();

		tap(442, 26);
		assertTrue(hs.m_pClearPopUp.isVisible());
		tap(308, 191);
		assertFalse(hs.m_pClearPopUp.isVisible());
		assertRow(hs.m_pRankData[0], "1", "Bob", 340);
		// A new DataMgr still starts with both entries after cancel.
		assertEquals(2, new DataMgr().m_pArrayRank.size());

		tap(442, 26);
		tap(170, 191);
		assertFalse(hs.m_pClearPopUp.isVisible());
		assertFalse(hs.m_pRankData[0].isVisible());
		assertFalse(hs.m_pRankData[1].isVisible());
		// After OK a new DataMgr starts with an empty list, so the clear was saved.
		assertTrue(new DataMgr().m_pArrayRank.isEmpty());
	}

	@Test
	public void listKeepsTwelveBestInOrderWithTwoDigitRanks() {
		start();
		for (int i = 1; i <= 13; i++)
			addEntry("P" + i, i == 13 ? 50 : i * 10);
		HighScoreScene hs = openHighScores();
		assertRow(hs.m_pRankData[0], "1", "P12", 120);
		assertRow(hs.m_pRankData[6], "7", "P6", 60);
		// On the tie the earlier entry P5 ranks 8, ahead of P13 at 9; ranks 10 and 12 show two
		// digit tiles.
		assertRow(hs.m_pRankData[7], "8", "P5", 50);
		assertRow(hs.m_pRankData[8], "9", "P13", 50);
		assertRow(hs.m_pRankData[9], "10", "P4", 40);
		assertRow(hs.m_pRankData[11], "12", "P2", 20);
		// The thirteenth entry pushed out the lowest one, P1 with 10.
		assertEquals(12, GameActivity.s_pDataMgr.m_pArrayRank.size());
	}
}

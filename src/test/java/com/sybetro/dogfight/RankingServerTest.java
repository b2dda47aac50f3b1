/*
 * Runs the game-over and ranking screens against the server reached through server().
 * startPastNotice closes the notice dialog, and endGame enters a game, forces a score through
 * GameOverMessageBox, types a name when the score is above zero and waits at the main menu.
 * tapRanking opens HighScoreScene if needed, taps a tab and waits for parsing to end. openRanking
 * also waits for the first row to show. One test reroutes HTTP to a server that refuses every
 * request.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.sybetro.AdManager.SendRecvHTTPMessageEncode;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer.Score;

@RunWith(RobolectricTestRunner.class)
public class RankingServerTest extends GameRun {

	private void startPastNotice() {
		start();
		// The notice dialog comes up at start, so it is closed with its negative button before
		// anything else is tapped.
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	private void endGame(int iScore, String strName) {
		tap(339, 166);
		tap(85, 195);
		run(1);
		assertTrue(scene() instanceof GameScene);
		// The dialog count taken before game over lets the test require exactly one new dialog for
		// a positive score and none for zero.
		int iDialogs = ShadowDialog.getShownDialogs().size();
		GameActivity.s_pDataMgr.m_iScore.SetInt(iScore);
		GameActivity.s_pGameScene.GameOverMessageBox();
		run(0.1);
		if (iScore > 0) {
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(iDialogs + 1, ShadowDialog.getShownDialogs().size());
			((EditText) dlg.findViewById(R.id.text_Edit)).setText(strName);
			dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertEquals(iDialogs + (iScore > 0 ? 1 : 0), ShadowDialog.getShownDialogs().size());
		runUntil(() -> scene() instanceof MainScene && ((MainScene) scene()).m_bUseTouchEvent, 5);
		run(1);
	}

	/** Taps a ranking tab and waits for its fetch to end. */
	private RankWorldLayer tapRanking(float x) {
		HighScoreScene hs = GameActivity.s_pHighScoreScene;
		// The high-score button is tapped only from another scene, so repeated calls switch tabs
		// in place.
		if (scene() != hs) {
			tap(297, 205);
			runUntil(() -> scene() == hs && hs.m_bUseTouchEvent, 5);
		}
		RankWorldLayer world = hs.m_pRankWorldLayer;
		tap(x, 305);
		// The tabs sit on row y=305, and x picks which tab.
		runUntil(() -> world.IsIn() && world.m_bEndParsing, 10);
		return world;
	}

	private RankWorldLayer openRanking(float x) {
		RankWorldLayer world = tapRanking(x);
		runUntil(() -> world.IsIn() && world.m_bEndParsing && GameActivity.s_pHighScoreScene.m_pRankData[0].isVisible(), 10);
		return world;
	}

	@Test
	public void namedGameOverSendsScoreAndWorldCountryTodayListItWithOwnRow() {
		startPastNotice();
		// One more than the server's best score makes this entry rank first; with no scores it is
		// 1.
		int iScore = 1 + server().scores().stream().mapToInt(Score::score).max().orElse(0);
		endGame(iScore, "Maverick");
		runUntil(() -> server().scores().stream().anyMatch(s -> s.name().equals("Maverick")), 5);
		Score sent = server().scores().get(0);
		assertEquals(DEVICE_ID, sent.serial());
		assertEquals(iScore, sent.score());

		HighScoreScene hs = GameActivity.s_pHighScoreScene;
		// These are the three tab positions named in the test: world, country and today. Each one
		// must list the entry as rank 1, both in the first row and in the player's own row.
		for (float x : new float[] { 228, 323, 409 }) {
			RankWorldLayer world = openRanking(x);
			for (RankDataNode row : new RankDataNode[] { hs.m_pRankData[0], hs.m_pMyData }) {
				assertTrue(row.isVisible());
				assertEquals("Maverick", row.m_pName.getText());
				assertEquals(String.valueOf(iScore), row.m_pScore.getText());
				assertEquals("1", shownRank(row));
			}
			assertTrue(world.m_pMyRankingSpr.isVisible());
			// At rank 1 the player's rank marker sits at y 71.
			assertEquals(71f, world.m_pMyRankingSpr.getY(), 0);
		}
	}

	@Test
	public void worldRankingPagesTwelveRowsOverFivePagesOnEachTap() {
		// Sixty zero-score entries are posted before the game starts, enough for five pages of
		// twelve rows.
		for (int i = 0; i < 60; i++)
			new SendRecvHTTPMessageEncode().Send("http://ranking1.scoreboard.example/highscore/Dogfight/ranking",
					"name=Wingman" + i + "&score=0&facebookid=0&serial=seed" + i);
		startPastNotice();
		RankWorldLayer world = openRanking(228);
		RankDataNode[] rows = GameActivity.s_pHighScoreScene.m_pRankData;
		assertEquals("1", shownRank(rows[0]));
		for (int page = 1; page <= 5; page++) {
			tap(240, 150);
			run(0.1);
			// Each tap advances one page. Taps 1 to 4 show pages 1 to 4, and tap 5 wraps to 0.
			// Page p lists ranks 12p+1 to 12p+12, for example 37 to 48 on page 3.
			assertEquals(page % 5, world.m_pRankPageSpr.getCurrentTileIndex());
			assertEquals(String.valueOf(page % 5 * 12 + 1), shownRank(rows[0]));
			assertEquals(String.valueOf(page % 5 * 12 + 12), shownRank(rows[11]));
		}
	}

	@Test
	public void refusedRankingFetchHidesLoadingIcon() throws IOException {
		startPastNotice();
		// Port 0 takes any free port. Every request gets status 503 with no body, since length -1
		// means none.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		busy.start();
		// http.proxyPort points the game's HTTP at this server. The finally block restores
		// server().port() so later requests reach the usual server.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			// Once the refused fetch ends, the loading icon must be hidden.
			assertFalse(tapRanking(228).m_pLoadingSpr.isVisible());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server().port()));
			busy.stop(0);
		}
	}

	@Test
	public void emptyNameOrZeroScoreLeavesGameWithoutRankEntry() {
		startPastNotice();
		// A positive score with an empty name, and a zero score, which gets no dialog, must both
		// leave the rank list empty.
		endGame(40, "");
		endGame(0, "Nobody");
		assertTrue(GameActivity.s_pDataMgr.m_pArrayRank.isEmpty());
	}
}

/*
 * Drives the Facebook scene against the server: opening it from the menu, logging in, paging
 * through friends who play, posting to the wall, logging out, keeping the session across a restart
 * and showing a score uploaded after login. logIn() waits until the player's row and the sixth
 * friend row have their pictures, and names() turns the six friend rows into one string so a whole
 * page can be compared at once.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceBookTest extends GameRun {
	/**
	 * Facebook id of the logged-in user, matched against the sender of wall posts and against the
	 * server's best score.
	 */
	static final String ME = "100001234567890";

	private FaceBookScene open() {
		// The half second covers the fade into the scene before it is read.
		tap(40, 280);
		run(0.5);
		return (FaceBookScene) scene();
	}

	private FaceBookScene logIn() {
		start();
		FaceBookScene fb = open();
		tap(440, 296);
		// A filled sixth friend row means the whole first page has loaded.
		runUntil(() -> shown(fb.m_pFaceBookMe) && shown(fb.m_pFaceBookFriend[5]), 10);
		return fb;
	}

	private static boolean shown(FaceBookUser u) {
		// A row counts as shown once it is visible, its picture sprite exists and is visible, and
		// its loading text is gone.
		return u.isVisible() && u.m_pUserSpr != null && u.m_pUserSpr.isVisible() && !u.m_pLoadingText.isVisible();
	}

	private static String names(FaceBookScene fb) {
		StringBuilder s = new StringBuilder();
		for (FaceBookUser u : fb.m_pFaceBookFriend)
			s.append(u.isVisible() ? u.m_pNameLabel.getText() : "-").append(',');
		return s.toString();
	}

	private static String best(String id) {
		// A user with no score on the server gives "0", the text the score label shows for none.
		Integer best = server().bestScoreForFacebookId(id);
		return best == null ? "0" : best.toString();
	}

	@Test
	public void facebookButtonOpensSceneAndBackReturns() {
		start();
		FaceBookScene fb = open();
		assertTrue(fb.m_pLogInButton.isVisible());
		assertFalse(fb.m_pLogOutButton.isVisible());
		assertFalse(fb.m_pFaceBookMe.isVisible());
		// Pressing on one button and lifting on another completes neither, so the player stays
		// logged out and the scene does not change.
		touch(MotionEvent.ACTION_DOWN, 37, 296);
		touch(MotionEvent.ACTION_UP, 440, 296);
		run(1);
		assertFalse(fb.m_pLogOutButton.isVisible());
		assertTrue(scene() == fb);
		tap(37, 296);
		assertTrue(scene() instanceof MainScene);
	}

	@Test
	public void logInShowsNamePictureAndBestScore() {
		FaceBookScene fb = logIn();
		assertFalse(fb.m_pLogInButton.isVisible());
		assertTrue(fb.m_pLogOutButton.isVisible());
		assertEquals("Kim Minsu", fb.m_pFaceBookMe.m_pNameLabel.getText());
		// The user's picture arrives as a texture region 100 px wide.
		assertEquals(100, fb.m_pFaceBookMe.m_pTR_User.getWidth());
		assertEquals(best(ME), fb.m_pFaceBookMe.m_pScoreLabel.getText());
	}

	@Test
	public void nextAndPrevPageThroughPlayingFriends() {
		FaceBookScene fb = logIn();
		// Eight playing friends fill the six rows of the first page and two rows of the second;
		// the prev and next tile indexes swap between the two pages.
		assertEquals("Lee Jiwon,Park Seojun,Jung Hoseok,Kang Mina,Lim Soyeon,Han Dongwoo,", names(fb));
		assertEquals("0", fb.m_pFaceBookFriend[0].m_pScoreLabel.getText());
		assertEquals(2, fb.m_pPrevButton.getCurrentTileIndex());
		assertEquals(0, fb.m_pNextButton.getCurrentTileIndex());
		tap(464, 215);
		assertEquals("Oh Eunji,Seo Jihoon,-,-,-,-,", names(fb));
		assertEquals(0, fb.m_pPrevButton.getCurrentTileIndex());
		assertEquals(2, fb.m_pNextButton.getCurrentTileIndex());
		// Next on the last page changes nothing.
		tap(464, 215);
		assertEquals("Oh Eunji,Seo Jihoon,-,-,-,-,", names(fb));
		tap(19, 215);
		assertEquals("Lee Jiwon,Park Seojun,Jung Hoseok,Kang Mina,Lim Soyeon,Han Dongwoo,", names(fb));
		assertEquals(2, fb.m_pPrevButton.getCurrentTileIndex());
	}

	@Test
	public void wallPostIsHeldByServer() {
		logIn();
		int iPosts = server().facebook().posts().size();
		tap(230, 296);
		// Waits for a post beyond those counted before the tap, then reads that new one.
		runUntil(() -> server().facebook().posts().size() > iPosts, 10);
		Map<String, String> post = server().facebook().posts().get(iPosts);
		assertEquals(ME, post.get("from"));
		assertTrue(post.get("attachment").contains("\"name\":\"DogFight\""));
	}

	@Test
	public void logOutEmptiesRowsAndShowsLogIn() {
		FaceBookScene fb = logIn();
		tap(436, 297);
		runUntil(() -> fb.m_pLogInButton.isVisible() && !fb.m_pFaceBookFriend[5].isVisible(), 10);
		assertFalse(fb.m_pLogOutButton.isVisible());
		assertFalse(fb.m_pFaceBookMe.isVisible());
		assertEquals("-,-,-,-,-,-,", names(fb));
		// Logging out removes the token kept in the session preferences.
		assertNull(activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).getString("access_token", null));
		int iPosts = server().facebook().posts().size();
		// While logged out, the post and next taps send nothing and fill no rows.
		tap(230, 296);
		tap(464, 215);
		assertEquals(iPosts, server().facebook().posts().size());
		assertEquals("-,-,-,-,-,-,", names(fb));
	}

	@Test
	public void restartShowsSavedSession() {
		logIn();
		// After a restart the scene shows the user without a login tap, from the saved session.
		restart();
		FaceBookScene fb = open();
		runUntil(() -> shown(fb.m_pFaceBookMe), 10);
		assertEquals("Kim Minsu", fb.m_pFaceBookMe.m_pNameLabel.getText());
		assertTrue(fb.m_pLogOutButton.isVisible());
	}

	@Test
	public void scoreUploadedAfterLogInShowsOnReturn() {
		FaceBookScene fb = logIn();
		back();
		run(1);
		// The score is set above the user's best so the upload raises it; GetInt reads back the
		// same value for the expected text.
		GameActivity.s_pDataMgr.m_iScore.SetInt(Integer.parseInt(best(ME)) + 7);
		GameActivity.s_pDataMgr.AddRankData("Kim");
		String expected = String.valueOf(GameActivity.s_pDataMgr.m_iScore.GetInt());
		// The upload finishes off the UI thread, so the test waits for the server's best score to
		// change.
		runUntil(() -> best(ME).equals(expected), 10);
		open();
		assertEquals(expected, fb.m_pFaceBookMe.m_pScoreLabel.getText());
	}
}

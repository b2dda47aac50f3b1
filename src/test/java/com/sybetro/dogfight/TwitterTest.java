/*
 * Exercises the Twitter scene: log in, log out, the tweets check box, and tweets sent at game
 * over, checked against the server's tweet list. logIn opens the scene and taps Log in, then
 * authorizeInBrowser plays the login activity's part. endGame forces a score through
 * GameOverMessageBox, names it and returns only the tweets added during that call. The access
 * token is kept in the twitter-session shared preferences.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sybetro.twittermanager.TwitterLogInActivity;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest extends GameRun {

	private TwitterScene open() {
		tap(36, 231);
		run(0.5);
		return (TwitterScene) scene();
	}

	private TwitterScene logIn() throws Exception {
		start();
		TwitterScene tw = open();
		// Log in button.
		tap(440, 296);
		authorizeInBrowser();
		return tw;
	}

	/** The browser's part of Log in: the authorize page's PIN handed to the page script's HTMLOUT. */
	private void authorizeInBrowser() throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TwitterLogInActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its WebView exists
		// before it is used.
		TwitterLogInActivity login = Robolectric.buildActivity(TwitterLogInActivity.class, intent).setup().get();
		String page = new String(new URL(intent.getStringExtra("auth_url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// DOTALL lets .*? cross lines between the oauth_pin div and its code element. Group 1 is
		// the text up to the next '<'.
		Matcher pin = Pattern.compile("<div id=\"oauth_pin\">.*?<code>([^<]+)</code>", Pattern.DOTALL).matcher(page);
		// The fetched page is the failure message, so a missing PIN shows what came back.
		assertTrue(page, pin.find());
		WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// onPageFinished is called on the WebView client with the OAuth URL, as if the page had
		// loaded. The JavaScript object registered as HTMLOUT is then taken from the shadow.
		shadowOf(web).getWebViewClient().onPageFinished(web, TwitterLogInActivity.TWITTER_OAUTH_URL);
		Object js = shadowOf(web).getJavascriptInterface("HTMLOUT");
		Method showHTML = js.getClass().getDeclaredMethod("showHTML", String.class);
		// setAccessible lets the reflective call through even if the interface class or its method
		// is not public.
		showHTML.setAccessible(true);
		showHTML.invoke(js, pin.group(1));
		run(0.5);
	}

	private String token() {
		return activity.getSharedPreferences("twitter-session", Context.MODE_PRIVATE).getString("access_token", null);
	}

	private List<String> endGame(int iScore) {
		// The list before and after is compared. For example, 3 tweets before and 4 after returns
		// only the new one.
		List<String> before = server().tweets();
		GameActivity.s_pDataMgr.m_iScore.SetInt(iScore);
		GameActivity.s_pGameScene.GameOverMessageBox();
		run(0.5);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.text_Edit)).setText("Ace");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.5);
		List<String> after = server().tweets();
		return after.subList(before.size(), after.size());
	}

	private void checkTweets(TwitterScene tw, boolean on) {
		// The tap happens only when the flag differs, so the helper sets a state instead of
		// toggling it.
		if (GameActivity.s_pDataMgr.m_bTweets != on)
			tap(240, 196);
		// Check tile 1 means on and tile 0 means off.
		assertEquals(on ? 1 : 0, tw.m_pTweetsCheckButton.getCurrentTileIndex());
	}

	@Test
	public void twitterButtonOpensSceneAndBackReturns() {
		start();
		TwitterScene tw = open();
		assertTrue(tw.m_pLogInButton.isVisible());
		assertFalse(tw.m_pLogOutButton.isVisible());
		assertEquals(0, tw.m_pTweetsCheckButton.getCurrentTileIndex());
		back();
		assertTrue(scene() instanceof MainScene);
	}

	@Test
	public void logInReachesLogOutWithTokenSaved() throws Exception {
		TwitterScene tw = logIn();
		assertTrue(tw.m_pLogOutButton.isVisible());
		assertFalse(tw.m_pLogInButton.isVisible());
		assertTrue(token(), token().startsWith("4000001-"));
	}

	@Test
	public void logOutReturnsToLogInAndStopsTweets() throws Exception {
		TwitterScene tw = logIn();
		// Log out button.
		tap(436, 297);
		assertTrue(tw.m_pLogInButton.isVisible());
		assertFalse(tw.m_pLogOutButton.isVisible());
		assertNull(token());
		checkTweets(tw, true);
		// After log out, a game over posts nothing even with tweets on.
		assertEquals(List.of(), endGame(30));
	}

	@Test
	public void tweetsCheckShowsAndSavesState() {
		start();
		TwitterScene tw = open();
		tap(240, 196);
		assertTrue(GameActivity.s_pDataMgr.m_bTweets);
		assertEquals(1, tw.m_pTweetsCheckButton.getCurrentTileIndex());
		restart();
		tw = open();
		assertTrue(GameActivity.s_pDataMgr.m_bTweets);
		assertEquals(1, tw.m_pTweetsCheckButton.getCurrentTileIndex());
		tap(240, 196);
		assertFalse(GameActivity.s_pDataMgr.m_bTweets);
		assertEquals(0, tw.m_pTweetsCheckButton.getCurrentTileIndex());
	}

	@Test
	public void newBestScoreTweetsAndLowerScoreDoesNot() throws Exception {
		TwitterScene tw = logIn();
		checkTweets(tw, true);
		// 50 is a new best, so one tweet and a success toast follow; the lower 40 posts nothing.
		assertEquals(List.of("I scored 50 points in Dogfight!"), endGame(50));
		assertEquals("Tweets succeed", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), endGame(40));
	}

	@Test
	public void tieAndTweetsOffPostNothing() throws Exception {
		TwitterScene tw = logIn();
		checkTweets(tw, false);
		// 60 with tweets off posts nothing but still becomes the best. A second 60 with tweets on
		// ties it and posts nothing, and 61 tweets.
		assertEquals(List.of(), endGame(60));
		checkTweets(tw, true);
		assertEquals(List.of(), endGame(60));
		assertEquals(List.of("I scored 61 points in Dogfight!"), endGame(61));
	}

	@Test
	public void restartShowsLogOutAndTweetsWithSavedToken() throws Exception {
		logIn();
		// The saved token outlasts restart, so the scene opens with Log out shown and can tweet.
		restart();
		TwitterScene tw = open();
		assertTrue(tw.m_pLogOutButton.isVisible());
		assertFalse(tw.m_pLogInButton.isVisible());
		checkTweets(tw, true);
		assertEquals(List.of("I scored 70 points in Dogfight!"), endGame(70));
	}
}

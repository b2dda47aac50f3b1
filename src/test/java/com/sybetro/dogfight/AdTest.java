/*
 * Checks the banner that AdManager builds: the page URL it loads and what the server returns for
 * it, how the page-finished and error callbacks fill the banner layout, and that the banner hides
 * during play and shows again on the main menu. LastWebView catches the WebView when it loads a
 * URL, and banner() walks the content view down to the layout that the ad client fills.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdTest.LastWebView.class)
public class AdTest extends GameRun {

	/**
	 * Robolectric shadow for every WebView in these tests; it keeps the last one to load a URL,
	 * since AdManager holds its WebView only in a local variable.
	 */
	@Implements(WebView.class)
	public static class LastWebView extends ShadowWebView {
		static WebView s_pLast;
		@RealObject
		WebView m_pReal;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			s_pLast = m_pReal;
			super.loadUrl(url);
		}
	}

	private ViewGroup banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 1 of the content view is the overlay that AdManager adds with addContentView after
		// the game view, and its first child is the banner layout.
		return (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void bannerPageFillsLayoutShownOnMenuAndHiddenInPlay() throws IOException {
		start();
		WebView web = LastWebView.s_pLast;
		String strUrl = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://ad.example/ads/" + Feature.APP_ID + "/banner.html", strUrl);
		// The page must really be served with status 200 and carry the game's name, not only be
		// requested.
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		assertEquals(200, conn.getResponseCode());
		assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Dogfight"));

		// The client's callback is called directly, as the WebView would call it on a finished
		// load; the ad client then puts the WebView into the banner layout and shows it.
		shadowOf(web).getWebViewClient().onPageFinished(web, strUrl);
		assertSame(web, banner().getChildAt(0));
		assertEquals(View.VISIBLE, banner().getVisibility());
		// A second finish keeps the same WebView in place and does not destroy it.
		shadowOf(web).getWebViewClient().onPageFinished(web, strUrl);
		assertSame(web, banner().getChildAt(0));
		assertFalse(shadowOf(web).wasDestroyCalled());

		// These two taps go from the menu into play, where the banner is hidden.
		tap(339, 166);
		tap(85, 195);
		assertTrue(scene() instanceof GameScene);
		assertEquals(View.GONE, banner().getVisibility());
		// By GameActivity.onKeyDown the first Back pauses play and the second leaves the paused
		// game for the main menu; the half second lets the posted visibility change run on the UI
		// thread.
		back();
		back();
		run(0.5);
		assertTrue(scene() instanceof MainScene);
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void failedBannerPageStaysOutOfLayout() {
		start();
		WebView web = LastWebView.s_pLast;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An error reported before the page finishes keeps the WebView out of the banner layout.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(0, banner().getChildCount());
	}
}

/*
 * Checks that start() ends on MainScene with one more interstitial shown. The count is taken as a
 * difference from its value before start(), so earlier shows do not affect it.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameRun {

	@Test
	public void startShowsLoadingThenMainMenuAndInterstitial() {
		int iAds = InterstitialAd.shownCount();
		start();
		assertTrue(scene() instanceof MainScene);
		assertEquals(iAds + 1, InterstitialAd.shownCount());
	}
}

/*
 * Drives the main menu through the inherited tap and touch helpers and checks where each button
 * leads: the social scenes, the tutorial pages, the sound toggle and the store link. menuButton
 * finds a sprite by its exact position in scene layer 2. assertSceneTakesTouches runs the clock
 * before it checks the scene that follows. The sound test keeps one sound pool shadow across the
 * trip to the high-score scene, so it can tell whether a sound was played while sound was off.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends GameRun {

	/**
	 * Matching uses exact float equality on getX and getY, so the arguments must be the sprite's
	 * position exactly as the scene set it. A button that is missing or has moved fails here with
	 * its coordinates, instead of returning null to the caller.
	 */
	private TiledSprite menuButton(float x, float y) {
		DynamicCapacityLayer layer = scene().getLayer(2);
		for (int i = 0; i < layer.getEntityCount(); i++) {
			Entity e = layer.getEntity(i);
			if (e instanceof TiledSprite && e.getX() == x && e.getY() == y)
				return (TiledSprite) e;
		}
		throw new AssertionError("no button at " + x + "," + y);
	}

	private void assertSceneTakesTouches(Class<?> type) {
		// Half a second of game time runs first. The scene found after that must be of the given
		// type and must have m_bUseTouchEvent set.
		run(0.5);
		assertTrue(type.isInstance(scene()));
		assertTrue(((MySceneBase) scene()).m_bUseTouchEvent);
	}

	@Test
	public void faceBookButtonOpensFaceBookScene() {
		start();
		tap(40, 280);
		assertSceneTakesTouches(FaceBookScene.class);
	}

	@Test
	public void twitterButtonOpensTwitterScene() {
		start();
		tap(36, 231);
		assertSceneTakesTouches(TwitterScene.class);
	}

	@Test
	public void helpTurnsTutorialPagesWhileButtonsIgnoreTaps() {
		start();
		// The tutorial is the first entity of the top layer and starts hidden, so the first
		// assertion proves that nothing has opened it yet.
		Tutorial tutorial = (Tutorial) scene().getTopLayer().getEntity(0);
		assertFalse(tutorial.isVisible());
		tap(246, 245);
		assertTrue(tutorial.isVisible());
		assertEquals(0, tutorial.m_pTutorialSpr.getCurrentTileIndex());
		// These points are main-menu button positions: 339,166 is Start and 444,283 is the sound
		// button. While the tutorial shows, each tap only turns the page, so page 1 to 3 ends on
		// tile index 1 to 3, the scene stays MainScene and sound stays on.
		float[][] buttons = { { 339, 166 }, { 297, 205 }, { 444, 283 } };
		for (int page = 1; page <= 3; page++) {
			tap(buttons[page - 1][0], buttons[page - 1][1]);
			assertTrue(tutorial.isVisible());
			assertEquals(page, tutorial.m_pTutorialSpr.getCurrentTileIndex());
		}
		assertTrue(scene() instanceof MainScene);
		assertTrue(GameActivity.s_pDataMgr.m_bSound);
		// A tap near the top edge closes the tutorial. After that, the same Start tap really opens
		// SelectUnitScene.
		tap(240, 20);
		assertFalse(tutorial.isVisible());
		tap(339, 166);
		assertSceneTakesTouches(SelectUnitScene.class);
	}

	@Test
	public void soundButtonTurnsSoundOffAndOnAndShowsIt() {
		start();
		TiledSprite sound = menuButton(426, 266);
		ShadowSoundPool pool = shadowOf(activity.getEngine().getSoundManager().getSoundPool());
		// The played list is cleared so that only sounds played from here on count.
		pool.clearPlayed();
		assertEquals(0, sound.getCurrentTileIndex());
		// Sound on: tile 0 goes to 1 while pressed and to 2 on release, which turns sound off.
		// Sound off: tile 2 goes to 3 while pressed and back to 0 on release.
		touch(MotionEvent.ACTION_DOWN, 444, 283);
		assertEquals(1, sound.getCurrentTileIndex());
		touch(MotionEvent.ACTION_UP, 444, 283);
		assertEquals(2, sound.getCurrentTileIndex());
		assertFalse(GameActivity.s_pDataMgr.m_bSound);

		// A trip to the high-score scene with a tap and a second of play. With sound off,
		// Damage.mp3 must not have played.
		tap(297, 205);
		assertTrue(scene() instanceof HighScoreScene);
		tap(42, 305);
		run(1);
		assertFalse(pool.wasPathPlayed("Sound/Damage.mp3"));

		touch(MotionEvent.ACTION_DOWN, 444, 283);
		assertEquals(3, sound.getCurrentTileIndex());
		touch(MotionEvent.ACTION_UP, 444, 283);
		assertEquals(0, sound.getCurrentTileIndex());
		// Damage.mp3 was not played before this toggle, so it has been played after sound came
		// back on.
		assertTrue(pool.wasPathPlayed("Sound/Damage.mp3"));
	}

	@Test
	public void moreAppsOpensStoreLink() {
		start();
		tap(222, 290);
		// The tap starts an ACTION_VIEW activity; the test checks its action and its data string.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", intent.getDataString());
	}
}

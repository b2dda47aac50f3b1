/*
 * Plays real stages from the main menu. startGame installs a random generator, taps Start and unit
 * one, and keeps the StageData. drag presses on the player's plane, moves to a point and releases.
 * fightUntil repeats such drags toward the first enemy that is past its alarm and still has HP.
 * takeNextItem builds on fightUntil to reach a score, pick up the item dropped then and return the
 * HP from before the pickup. Other tests cover auto attack across rotation 0/360 and the pause
 * menu opened with the back key.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameRun {

	/**
	 * Set by startGame and read by the helpers and tests below.
	 */
	private StageData stage;

	private MyUnit startGame(Random pRnd) {
		// Assigned before start(), so the given generator is already in place when the game
		// starts.
		GameActivity.s_pRnd = pRnd;
		start();
		tap(339, 166);
		tap(85, 195);
		stage = StageData.s_pStageData;
		return stage.m_pMyUnit;
	}

	private void drag(MyUnit me, float x, float y) {
		touch(MotionEvent.ACTION_DOWN, me.GetCurCenterX(), me.GetCurCenterY());
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private int score() {
		return GameActivity.s_pDataMgr.m_iScore.GetInt();
	}

	@Test
	public void enemyAppearsAndIsShotDownAlongADrawnPath() {
		MyUnit me = startGame(new Random(1));
		runUntil(() -> stage.m_arEnermyUnit.size() == 1, 3);
		EnermyUnit e = stage.m_arEnermyUnit.get(0);
		assertTrue(e.m_pAlarmSpr.isVisible() && !e.m_pPlane.isVisible());
		runUntil(() -> e.m_pPlane.isVisible(), 5);
		assertFalse(e.m_pAlarmSpr.isVisible());

		// A drag that starts away from the plane (400,40) must leave the path hidden.
		touch(MotionEvent.ACTION_DOWN, 400, 40);
		touch(MotionEvent.ACTION_MOVE, 300, 100);
		assertFalse(GameActivity.s_pMoveMgr.isVisible());
		touch(MotionEvent.ACTION_UP, 300, 100);
		drag(me, 120, 60);
		assertTrue(GameActivity.s_pMoveMgr.isVisible() && GameActivity.s_pMoveMgr.GetNodeCount() > 0);
		// Waits until the plane is within 10 px of the path's end point at 120,60.
		runUntil(() -> Math.hypot(me.GetCurCenterX() - 120, me.GetCurCenterY() - 60) < 10, 10);
		fightUntil(() -> score() == 1, 30);
		assertEquals(1, stage.m_pScore.m_pNum1.getCurrentTileIndex());
		// After the first kill, stage 2 begins and its first enemy starts in the alarm state.
		runUntil(() -> stage.m_nStage == 2 && !stage.m_arEnermyUnit.isEmpty(), 3);
		assertTrue(stage.m_arEnermyUnit.get(0).m_bAlarm);
	}

	private void fightUntil(BooleanSupplier done, double seconds) {
		// There are seconds*20 steps of 0.05 s; for example, 30 s gives 600 steps. A new drag is
		// made every fifth step, that is every 0.25 s, and only toward the first eligible enemy
		// because of the break.
		for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
			if (i % 5 == 0)
				for (EnermyUnit e : stage.m_arEnermyUnit)
					if (!e.m_bAlarm && e.GetHP() > 0) {
						drag(stage.m_pMyUnit, e.GetCurCenterX(), e.GetCurCenterY());
						break;
					}
			run(0.05);
		}
		assertTrue(done.getAsBoolean());
	}

	private int takeNextItem(int iScore) {
		ArrayList<Item> items = stage.m_pItemMgr.m_arItemDrop;
		// No live item may be left before the score reaches iScore - 1. One more kill must then
		// make an item appear within a second. For example, with 5 the test fights to 4 kills,
		// checks that no item is pending, then fights to 5.
		fightUntil(() -> score() >= iScore - 1, 120);
		assertTrue(items.stream().allMatch(i -> i.m_bDelete));
		fightUntil(() -> score() >= iScore, 60);
		runUntil(() -> items.stream().anyMatch(i -> !i.m_bDelete), 1);
		Item item = items.stream().filter(i -> !i.m_bDelete).findFirst().get();
		assertTrue(item.isVisible());
		// HP is read before the pickup so the caller can compare it with HP after an item that
		// heals.
		int iHP = stage.m_pMyUnit.GetHP();
		drag(stage.m_pMyUnit, item.GetCenterX(), item.GetCenterY());
		runUntil(() -> item.m_bDelete, 10);
		assertFalse(item.isVisible());
		return iHP;
	}

	@Test
	public void everyFifthKillDropsAnItemThatGivesItsBuff() {
		MyUnit me = startGame(new Random(1) {
			// The four calls with bound 100 return these values in order, one for each item drop.
			// Any other bound goes to the seeded Random.
			int[] rolls = { 72, 0, 84, 94 };
			int n;

			@Override
			public int nextInt(int bound) {
				return bound == 100 ? rolls[n++] : super.nextInt(bound);
			}
		});
		takeNextItem(5);
		assertTrue(me.m_pItemBuffShield.m_pBuffSprite.isVisible());
		// With the shield buff showing, 100 damage leaves HP at 300.
		me.SetDamage(100, true);
		assertEquals(300, me.GetHP());

		takeNextItem(10);
		assertTrue(me.m_pItemBuffMissile.m_pBuffSprite.isVisible());
		fightUntil(() -> MissileMgr.s_pMissileMgr.m_arMyFireMissile.stream().anyMatch(m -> m.m_nBodyType == Missile.MISSILLE_TYPE_4MISSILE), 20);
		assertTrue(shadowOf(activity.getEngine().getSoundManager().getSoundPool()).wasPathPlayed("Sound/4missileFire.mp3"));

		// HP is below 300 before the third item and back at 300 after it.
		assertTrue(takeNextItem(15) < 300);
		assertEquals(300, me.GetHP());

		takeNextItem(20);
		// After the fourth item the score passes 20, and every enemy left is either in the alarm
		// state or at zero HP.
		assertTrue(score() > 20 && stage.m_arEnermyUnit.stream().allMatch(e -> e.m_bAlarm || e.GetHP() <= 0));
	}

	@Test
	public void planeFiresAtEnemyAcrossStraightUp() {
		MyUnit me = startGame(new Random(1));
		// The plane points at 355 degrees and the target lies 5 degrees the other side of straight
		// up. Fire time at the interval and the lock cleared leave it ready to shoot, and
		// m_bAttackLock set afterwards shows the shot across the wrap.
		me.m_pPlane.m_pPlane.setRotation(355);
		me.m_fFireTime = me.m_fFireInterval;
		me.m_bAttackLock = false;
		double a = Math.toRadians(5);
		// The target is 60 px away: dx = 60·sin 5° ≈ 5.23 and dy = -60·cos 5° ≈ -59.77, which is
		// up on screen.
		me.AutoAttack(me.GetCurCenterX() + (float) (60 * Math.sin(a)), me.GetCurCenterY() - (float) (60 * Math.cos(a)));
		assertTrue(me.m_bAttackLock);
	}

	@Test
	public void backKeyPausesAndContinueResumesOrExitLeaves() {
		MyUnit me = startGame(new Random(1));
		run(3);
		GameScene g = (GameScene) scene();
		// Back during play shows the pause sprite, text, Continue and Exit.
		back();
		assertTrue(g.m_pPauseSpr.isVisible() && g.m_pPauseTextSpr.isVisible() && g.m_pContinue.isVisible() && g.m_pExitMenu.isVisible());
		float y = me.m_pPlane.GetCurPosY();
		run(1);
		// With zero tolerance, the plane must not move at all during a second of pause.
		assertEquals(y, me.m_pPlane.GetCurPosY(), 0);
		tap(319, 193);
		assertFalse(g.m_pPauseSpr.isVisible() || g.m_pContinue.isVisible());
		// assertNotEquals with delta 1 needs the plane to be more than 1 px from the paused
		// position after Continue.
		assertNotEquals(y, me.m_pPlane.GetCurPosY(), 1);

		back();
		// The Exit item returns to the main menu.
		tap(168, 192);
		assertTrue(scene() instanceof MainScene);
		run(1);

		tap(339, 166);
		tap(85, 195);
		// Back opens the pause menu. A second back key, sent as a bare ACTION_DOWN, leaves the
		// game for MainScene with touches on.
		back();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scene() instanceof MainScene && ((MainScene) scene()).m_bUseTouchEvent);
	}
}

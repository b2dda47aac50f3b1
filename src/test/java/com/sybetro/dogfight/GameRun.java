package com.sybetro.dogfight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Does the host's part for a run of the game: the stand-in server and the settings that point the
 * game at it, a device id, the activity started from GameActivity, the clock, touches and keys.
 */
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class GameRun {
	static final String DEVICE_ID = "358240051111110";

	static StandInServer s_pServer;

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	static StandInServer server() {
		if (s_pServer == null) {
			s_pServer = StandInServer.start(new File("stubs/standin/data"));
			s_pServer.applySettings();
		}
		return s_pServer;
	}

	@Before
	public void setUpDevice() {
		server();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
	}

	/** Starts GameActivity and lets the clock run until the main menu takes touches. */
	protected GameActivity start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		runUntil(() -> scene() instanceof MainScene && ((MainScene) scene()).m_bUseTouchEvent, 10);
		run(1);
		return activity;
	}

	/** The activity built anew, as after a restart. */
	protected GameActivity restart() {
		controller.pause().stop().destroy();
		return start();
	}

	protected Scene scene() {
		return activity.getEngine().getScene();
	}

	/** Lets the game's clock run for the given seconds. */
	protected void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the clock until the condition holds, giving background threads real time too. */
	protected void runUntil(BooleanSupplier condition, double seconds) {
		for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
			run(0.05);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("condition not reached in " + seconds + " s");
	}

	protected void touch(int action, float x, float y) {
		View view = activity.getRenderSurfaceView();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		run(0.05);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.5);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.5);
	}

	/** The sprite that draws the region on that layer of the current scene. */
	protected Sprite sprite(int iLayer, TextureRegion pRegion) {
		DynamicCapacityLayer layer = scene().getLayer(iLayer);
		for (int i = 0; i < layer.getEntityCount(); i++) {
			Entity e = layer.getEntity(i);
			if (e instanceof Sprite && ((Sprite) e).getTextureRegion() == pRegion)
				return (Sprite) e;
		}
		throw new AssertionError("no sprite with " + pRegion);
	}

	/** The rank a ranking row shows, read from its visible digit tiles. */
	static String shownRank(RankDataNode row) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < RankDataNode.RANK_DIGIT_MAX && row.m_pRankNum[i].isVisible(); i++)
			digits.append(row.m_pRankNum[i].getCurrentTileIndex());
		return digits.toString();
	}
}

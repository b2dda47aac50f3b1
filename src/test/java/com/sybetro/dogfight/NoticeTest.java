/*
 * Checks the notice dialog shown at start: it carries a fixed message, and either of its buttons
 * keeps it from showing on restart until the day saved in shared preferences differs from today.
 * waitNotice measures how long the notice took to appear. restartShowsNoNotice then watches for
 * any dialog for twice that long, with two seconds as the floor.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends GameRun {

	private static final String NOTICE = "Welcome back, pilot! A new squadron of enemy planes has been spotted.";

	/**
	 * Wall-clock time written by waitNotice and read by restartShowsNoNotice to size its watch
	 * window.
	 */
	private long m_lNoticeNanos;

	private AlertDialog waitNotice() {
		long t0 = System.nanoTime();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
		m_lNoticeNanos = System.nanoTime() - t0;
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals(NOTICE, shadowOf(dlg).getMessage().toString());
		return dlg;
	}

	private void restartShowsNoNotice() {
		// The record of shown dialogs is cleared so that any dialog counted after restart is a new
		// one.
		ShadowDialog.reset();
		restart();
		// For example, a notice that took 0.4 s gives a 2 s watch, and one that took 1.5 s gives 3
		// s.
		long tEnd = System.nanoTime() + Math.max(2 * m_lNoticeNanos, 2_000_000_000L);
		while (System.nanoTime() < tEnd) {
			run(0.05);
			assertEquals(0, ShadowDialog.getShownDialogs().size());
		}
	}

	@Test
	public void noticeShowsAtStartAndCloseStopsItForTheDay() {
		start();
		waitNotice().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run(0.1);
		restartShowsNoNotice();
	}

	@Test
	public void downloadOpensLinkAndStopsNoticeUntilAnotherDay() {
		start();
		waitNotice().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(0.1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://studio.example/dogfight/news.html"), view.getData());
		restartShowsNoNotice();

		// The value is always 1 to 28 and never today's date: days 1 to 27 map to the next day,
		// and days 28 to 31 map to 1 to 4.
		int iOtherDay = new GregorianCalendar().get(Calendar.DATE) % 28 + 1;
		activity.getSharedPreferences(Feature.APP_ID + "notice", Context.MODE_PRIVATE).edit()
				.putInt("NoticeToday_Day", iOtherDay).commit();
		restart();
		waitNotice();
	}
}

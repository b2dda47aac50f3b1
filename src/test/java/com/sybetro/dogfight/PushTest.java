/*
 * Feeds push intents straight into GCMIntentService and checks the notifications and toasts that
 * follow. deliver builds the service with Robolectric and handles one intent. push assembles a
 * receive intent and leaves out each optional extra given as null. Whether the activity controller
 * is paused decides whether a message posts a notification. Registration is checked against the
 * server's record for DEVICE_ID.
 */
package com.sybetro.dogfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends GameRun {

	private static void deliver(Intent intent) {
		// Because onHandleIntent is called directly, the intent is handled on the test thread
		// before deliver returns.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private static Intent push(String strMessage, String strId, String strLink, String strUiType) {
		// push_message is always set; the id, link and UI type extras are added only when they are
		// non-null.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("push_message", strMessage);
		if (strId != null)
			intent.putExtra("push_message_id", strId);
		if (strLink != null)
			intent.putExtra("push_message_link", strLink);
		if (strUiType != null)
			intent.putExtra("push_ui_type", strUiType);
		return intent;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void registrationReachesPushServerAndMessageNotifiesWhileGameIsAway() {
		start();
		Application app = RuntimeEnvironment.getApplication();
		// start() begins registration by starting the service. Its registration_id, delivered back
		// to the service, must show up on the server for DEVICE_ID within 5 s.
		Intent reg = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), reg.getComponent().getClassName());
		String strRegId = reg.getStringExtra("registration_id");
		deliver(reg);
		runUntil(() -> strRegId.equals(server().registrations().get(DEVICE_ID)), 5);

		// With the game paused, a message with id "7" becomes notification 7. Its intent opens
		// GameActivity, and a toast with the message in tv_message follows.
		controller.pause();
		deliver(push("Bandits at twelve!", "7", null, "1"));
		Notification n = notifications().getNotification(7);
		assertEquals("Bandits at twelve!", n.tickerText.toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
		runUntil(() -> ShadowToast.getLatestToast() != null, 5);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Bandits at twelve!", ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void pushOnTopPostsNothingAndLinkOpensFromNotificationWithoutToast() {
		start();
		// While the game is resumed, a push posts no notification.
		deliver(push("Ignored", "3", null, "1"));
		assertEquals(0, notifications().size());

		controller.pause();
		// With no id the notification gets id 0, and with a link its intent is ACTION_VIEW on that
		// link. With no UI type, no toast appears even after a second.
		deliver(push("News", null, "http://studio.example/dogfight/news.html", null));
		Intent open = shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://studio.example/dogfight/news.html"), open.getData());
		assertEquals(1, notifications().size());
		run(1);
		assertNull(ShadowToast.getLatestToast());
	}
}

// Stand-in for the GCM client library's GCMBaseIntentService: an IntentService that turns GCM
// intents into callbacks.
//   com.google.android.c2dm.intent.REGISTRATION: extra registration_id -> onRegistered,
//     extra unregistered -> onUnregistered, extra error -> onError (SERVICE_NOT_AVAILABLE ->
//     onRecoverableError; when that returns true, registration is requested again).
//   com.google.android.c2dm.intent.RECEIVE: onMessage, or onDeletedMessages for
//     message_type=deleted_messages with total_deleted.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final String[] mSenderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
        mSenderIds = senderIds.clone();
    }

    protected abstract void onRegistered(Context context, String registrationId);
    protected abstract void onUnregistered(Context context, String registrationId);
    protected abstract void onMessage(Context context, Intent intent);
    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {}

    /** Returns whether to retry registration. */
    protected boolean onRecoverableError(Context context, String errorId) { return true; }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null) return;
        Context context = this;
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            SharedPreferences prefs = getSharedPreferences("com.google.android.gcm", MODE_PRIVATE);
            String regId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (regId != null) {
                prefs.edit().putString("regId", regId).commit();
                onRegistered(context, regId);
            } else if (intent.hasExtra("unregistered")) {
                String old = prefs.getString("regId", intent.getStringExtra("unregistered"));
                prefs.edit().remove("regId").commit();
                onUnregistered(context, old);
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                // The GCM library retries later with exponential backoff through AlarmManager;
                // this stub calls register at once, which posts a fresh REGISTRATION intent
                // straight back to this service.
                if (onRecoverableError(context, error)) GCMRegistrar.register(context, mSenderIds);
            } else if (error != null) {
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                Object total = intent.getExtras().get("total_deleted");
                int count = total instanceof Number ? ((Number) total).intValue()
                    : total != null ? Integer.parseInt(total.toString().trim()) : 0;
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        }
    }
}

// Stand-in for the GCM client library's GCMRegistrar. There is no Google server: register makes a
// registration id from the package name and sender ids and hands it to <package>.GCMIntentService
// as a com.google.android.c2dm.intent.REGISTRATION intent (via startService).
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class GCMRegistrar {
    private GCMRegistrar() {}

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) throw new IllegalArgumentException("no sender id");
        String pkg = context.getPackageName();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
            .setClassName(pkg, pkg + ".GCMIntentService")
            .putExtra("registration_id", registrationId(pkg, senderIds));
        context.startService(intent);
    }

    static String registrationId(String pkg, String[] senderIds) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((pkg + ":" + String.join(",", senderIds)).getBytes(StandardCharsets.UTF_8));
            return "APA91b" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

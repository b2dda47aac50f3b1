// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: runs Facebook calls on a background
// thread and reports to a RequestListener on that thread.
package com.facebook.android;

import android.content.Context;

import java.io.IOException;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    private interface Call { String run() throws IOException; }

    private final Facebook fb;

    public AsyncFacebookRunner(Facebook fb) { this.fb = fb; }

    public void logout(final Context context, final RequestListener listener) {
        start(() -> fb.logout(context), listener, null);
    }

    public void request(final String graphPath, final RequestListener listener) {
        start(() -> fb.request(graphPath), listener, null);
    }

    private static void start(final Call call, final RequestListener listener, final Object state) {
        new Thread("AsyncFacebookRunner") {
            @Override public void run() {
                String response;
                try {
                    response = call.run();
                } catch (IOException e) {
                    listener.onIOException(e, state);
                    return;
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                    return;
                }
                listener.onComplete(response, state);
            }
        }.start();
    }
}

// Stand-in for the Facebook SDK sample's BaseRequestListener: logs errors; subclasses handle onComplete.
package com.facebook.android;

import android.util.Log;

import java.io.IOException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
    public void onIOException(IOException e, Object state) {
        Log.e("Facebook", "request failed: " + e);
    }

    public void onFacebookError(FacebookError e, Object state) {
        Log.e("Facebook", "request error: " + e.getMessage());
    }
}

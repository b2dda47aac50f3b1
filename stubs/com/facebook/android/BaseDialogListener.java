// Stand-in for the Facebook SDK sample's BaseDialogListener: logs errors; subclasses handle onComplete.
package com.facebook.android;

import android.util.Log;

public abstract class BaseDialogListener implements Facebook.DialogListener {
    public void onFacebookError(FacebookError e) {
        Log.e("Facebook", "dialog error: " + e.getMessage());
    }

    public void onError(DialogError e) {
        Log.e("Facebook", "dialog failed: " + e.getMessage());
    }

    public void onCancel() {}
}

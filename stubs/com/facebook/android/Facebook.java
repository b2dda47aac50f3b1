// Stand-in for the Facebook Android SDK's Facebook class: session, sign-in, Graph requests,
// dialogs and logout. There is no browser: authorize and dialog talk to the Facebook stand-in
// server (see Util) and call the listener on the calling thread.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    static final String OAUTH_URL = "https://graph.facebook.com/oauth/authorize";
    static final String GRAPH_BASE_URL = "https://graph.facebook.com/";
    static final String REST_URL = "https://api.facebook.com/restserver.php";
    static final String DIALOG_BASE_URL = "https://m.facebook.com/dialog/";

    private final String mAppId;
    private volatile String mAccessToken;
    private volatile long mAccessExpires;

    public Facebook(String appId) {
        if (appId == null) throw new IllegalArgumentException("app id required");
        mAppId = appId;
    }

    /** Signs in by asking the server for a token, then calls listener.onComplete(access_token, expires_in). */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        // The activity argument is ignored here, whereas the SDK shows its sign-in there.
        Bundle params = new Bundle();
        params.putString("client_id", mAppId);
        params.putString("type", "user_agent");
        params.putString("scope", permissions == null ? "" : String.join(",", permissions));
        Bundle values = call(OAUTH_URL, "GET", params, listener);
        if (values == null) return;
        setAccessToken(values.getString("access_token"));
        setAccessExpiresIn(values.getString("expires_in"));
        if (isSessionValid()) listener.onComplete(values);
        else listener.onFacebookError(new FacebookError("Failed to receive access token."));
    }

    /** Runs a dialog action (e.g. stream.publish) through the server; the answer's fields go to onComplete. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        // The context is ignored and no display or redirect_uri parameters are added, unlike the
        // SDK, which shows the dialog in that context with those parameters.
        Bundle params = new Bundle(parameters);
        params.putString("app_id", mAppId);
        if (isSessionValid()) params.putString("access_token", mAccessToken);
        Bundle values = call(DIALOG_BASE_URL + action, "POST", params, listener);
        if (values != null) listener.onComplete(values);
    }

    public String request(String graphPath) throws IOException {
        return request(graphPath, new Bundle(), "GET");
    }

    public String request(String graphPath, Bundle parameters) throws IOException {
        return request(graphPath, parameters, "GET");
    }

    public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        Bundle params = new Bundle(parameters);
        params.putString("format", "json");
        if (isSessionValid()) params.putString("access_token", mAccessToken);
        return Util.openUrl(GRAPH_BASE_URL + graphPath, httpMethod, params);
    }

    /** Expires the session on the server and forgets it locally; returns the server's answer. */
    public String logout(Context context) throws IOException {
        Bundle params = new Bundle();
        params.putString("method", "auth.expireSession");
        params.putString("format", "json");
        if (mAccessToken != null) params.putString("access_token", mAccessToken);
        // Unlike the SDK, which clears the WebView cookies through the context and forgets the
        // token only after the request returns, this stub ignores the context and forgets the
        // session in the finally block even when the request throws.
        try {
            return Util.openUrl(REST_URL, "GET", params);
        } finally {
            setAccessToken(null);
            setAccessExpires(0);
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public String getAccessToken() { return mAccessToken; }
    public long getAccessExpires() { return mAccessExpires; }
    public void setAccessToken(String token) { mAccessToken = token; }
    public void setAccessExpires(long time) { mAccessExpires = time; }

    /** expires_in in seconds from now; "0" means the token never expires. */
    public void setAccessExpiresIn(String expiresIn) {
        if (expiresIn == null) return;
        long seconds = Long.parseLong(expiresIn.trim());
        setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L);
    }

    private static Bundle call(String url, String method, Bundle params, DialogListener listener) {
        String response;
        try {
            response = Util.openUrl(url, method, params);
        } catch (IOException e) {
            listener.onError(new DialogError(String.valueOf(e.getMessage()), -1, url));
            return null;
        }
        try {
            JSONObject json = Util.parseJson(response);
            Bundle values = new Bundle();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                values.putString(key, json.getString(key));
            }
            return values;
        } catch (FacebookError e) {
            listener.onFacebookError(e);
        } catch (JSONException e) {
            listener.onFacebookError(new FacebookError("Bad answer: " + e.getMessage()));
        }
        return null;
    }
}

// Stand-in for the Facebook Android SDK's Util: HTTP to Facebook and JSON answer parsing.
// Every *.facebook.com address is sent to the stand-in server named by the system property
// "facebook.url" (e.g. http://127.0.0.1:PORT/facebook), keeping path and query.
package com.facebook.android;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {}

    /** Sends a GET (params in the query) or POST (params as a form body) and returns the body. */
    public static String openUrl(String url, String method, Bundle params) throws IOException {
        String query = encodeUrl(params);
        boolean post = "POST".equalsIgnoreCase(method);
        if (!post && !query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setUseCaches(false);
        // The SDK posts a multipart/form-data body so that byte-array values upload as files; this
        // stub sends a url-encoded form, where every value goes through toString.
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Facebook sends its error JSON with an HTTP error status; return it for parseJson.
        InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        try {
            return is == null ? "" : read(is);
        } finally {
            conn.disconnect();
        }
    }

    /** Parses an answer; raises FacebookError for Facebook's error shapes. */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        if (response.equals("false")) throw new FacebookError("request failed");
        if (response.equals("true")) response = "{value : true}";
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            JSONObject error = json.optJSONObject("error");
            if (error == null) throw new FacebookError(json.getString("error"), "", 0);
            throw new FacebookError(error.optString("message"), error.optString("type"), error.optInt("code"));
        }
        if (json.has("error_code") || json.has("error_msg")) {
            throw new FacebookError(json.optString("error_msg"), "", json.optInt("error_code"));
        }
        return json;
    }

    static String encodeUrl(Bundle params) {
        if (params == null) return "";
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                  .append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    static String rewrite(String url) {
        String base = System.getProperty("facebook.url");
        if (base == null || base.isEmpty()) return url;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null || !(host.equals("facebook.com") || host.endsWith(".facebook.com"))) return url;
            if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            return base + path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private static String read(InputStream is) throws IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Unlike the SDK, which reads line by line and drops the line breaks, this stub
            // returns the body byte for byte, newlines included.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}

// Stand-in for the Facebook Android SDK's FacebookError: an error answer from Facebook.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    private final String mErrorType;
    private final int mErrorCode;

    public FacebookError(String message) { this(message, null, 0); }

    public FacebookError(String message, String type, int code) {
        super(message);
        mErrorType = type;
        mErrorCode = code;
    }

    public String getErrorType() { return mErrorType; }
    public int getErrorCode() { return mErrorCode; }
}

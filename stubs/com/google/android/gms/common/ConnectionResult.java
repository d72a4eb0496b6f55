package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result: an error code.
 */
public class ConnectionResult {
    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

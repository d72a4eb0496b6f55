/*
 * connect() calls onConnected or onConnectionFailed before it returns, unlike the Play services
 * client, whose connect() returns at once and reports later. addApi ignores its argument.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client, a sign-in service that does not run here. connect()
 * succeeds at once, as for a player whose account is signed in on the device, and reports
 * onConnected.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks, mFailedListener);
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected = false;
    private ConnectionResult mNextFailure = null;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    /**
     * For tests: the next connect() fails with this result.
     */
    public void failNextConnect(ConnectionResult result) {
        mNextFailure = result;
    }

    public void connect() {
        if (mConnected) {
            return;
        }
        ConnectionResult failure = mNextFailure;
        mNextFailure = null;
        if (failure != null) {
            mFailedListener.onConnectionFailed(failure);
        } else {
            mConnected = true;
            mCallbacks.onConnected(null);
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void reconnect() {
        disconnect();
        connect();
    }
}

/*
 * Wraps one Play services client, built by setup, which has to run before any other call that uses
 * the client, since mGoogleApiClient is null until then. onStart connects unless signOut has
 * cleared mConnectOnStart, onStop disconnects, and beginUserInitiatedSignIn sets the flag again
 * and connects. The builder passes this object as both callback targets, so the client's outcome
 * arrives in onConnected, onConnectionSuspended or onConnectionFailed. Those callbacks keep the
 * failure reason or invitation id and tell the listener. A games screen that returns
 * RESULT_RECONNECT_REQUIRED goes through signOut, so the player stays signed out until a new
 * sign-in.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.LogUtil;

/**
 * Keeps one games client connected while the activity runs, unless the player signed out, and
 * tells its listener how each sign-in ends.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * A bit in clientsToUse: setup adds the games API only when this bit is set.
     */
    public static final int CLIENT_GAMES = 1;
    /**
     * A games screen answers this when the player signed out inside it.
     */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    private final static String EXTRA_INVITATION_ID = "invitation_id";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static class SignInFailureReason {
        private final int mServiceErrorCode;

        public SignInFailureReason(int serviceErrorCode) {
            mServiceErrorCode = serviceErrorCode;
        }

        public int getServiceErrorCode() {
            return mServiceErrorCode;
        }
    }

    private Activity mActivity;
    private final int mRequestedClients;
    private GameHelperListener mListener = null;
    private GoogleApiClient mGoogleApiClient = null;
    // Cleared by signOut, so the next start does not sign the player in again.
    private boolean mConnectOnStart = true;
    private boolean mDebugLog = false;
    /**
     * Null means no failure is known. onConnectionFailed sets it, and onConnected and
     * beginUserInitiatedSignIn clear it.
     */
    private SignInFailureReason mSignInFailureReason = null;
    /**
     * Null unless the last connection hint carried an invitation id.
     */
    private String mInvitationId = null;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mRequestedClients & CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mGoogleApiClient = builder.build();
    }

    public void setGameHelperListener(GameHelperListener listener) {
        mListener = listener;
    }

    public void onStart(Activity activity) {
        // Takes the current activity, so dialogs built later attach to the one now on screen.
        mActivity = activity;
        debugLog("onStart, connect on start: " + mConnectOnStart);
        if (mConnectOnStart) {
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        // Already connected: nothing is reconnected, and the listener hears of success again
        // straight away.
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
            return;
        }
        // Setting the flag again lets later starts reconnect after an earlier signOut. Clearing
        // the old reason makes hasSignInError false until this attempt fails.
        mConnectOnStart = true;
        mSignInFailureReason = null;
        mGoogleApiClient.connect();
    }

    public void signOut() {
        debugLog("signOut");
        mConnectOnStart = false;
        Games.signOut(mGoogleApiClient);
        mGoogleApiClient.disconnect();
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void reconnectClient() {
        mGoogleApiClient.reconnect();
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        debugLog("onActivityResult " + requestCode + ", " + responseCode);
        // The request code does not matter. The player signed out inside that screen, so signOut
        // disconnects the client and clears the flag, which stops onStart from reconnecting.
        if (responseCode == RESULT_RECONNECT_REQUIRED) {
            signOut();
        }
    }

    public Dialog makeSimpleDialog(String text) {
        return makeSimpleDialog(null, text);
    }

    public Dialog makeSimpleDialog(String title, String text) {
        // A null listener on the OK button means a click only dismisses the dialog.
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    private void debugLog(String message) {
        if (mDebugLog) {
            LogUtil.d(message);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        mSignInFailureReason = null;
        // With a null hint, the id becomes null rather than keeping the previous one.
        mInvitationId = (connectionHint != null) ? connectionHint.getString(EXTRA_INVITATION_ID) : null;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        debugLog("onConnectionSuspended " + cause);
        // Reconnects at once without checking mConnectOnStart.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed " + result.getErrorCode());
        // Keeps the service's error code, so getSignInError can report it after the listener hears
        // of the failure.
        mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
        mListener.onSignInFailed();
    }
}

/*
 * Installs a package under the Play services name, starts LostJewel and signs in before each test,
 * so the games calls go to the client stub. That stub connects inside connect(), so sign-in state
 * can be checked right after a call. Only calls that post to the main looper need idle(). The
 * tests cover pause and resume, sign-out, leaderboard and achievement screens, score submission,
 * and a failed connection.
 */
package com.teltetec.gpgame;

import android.content.pm.PackageInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.renrotix.lostjewel.LostJewel;
import com.teltetec.JNIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play Games as the native side drives it, with Play services installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHelperApiTest {
    private ActivityController<LostJewel> controller;

    @Before
    public void startGameSignedIn() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        controller = Robolectric.buildActivity(LostJewel.class).setup();
        JNIUtil.callSignin();
    }

    @Test
    public void pauseAndResumeDisconnectAndConnect() {
        assertTrue(GameHelperApi.isSignedIn());
        // Pause reaches GameHelper.onStop, which disconnects. Resume reaches onStart, which
        // reconnects because mConnectOnStart is still true.
        controller.pause();
        assertFalse(GameHelperApi.isSignedIn());
        controller.resume();
        assertTrue(GameHelperApi.isSignedIn());
    }

    @Test
    public void signOutStaysAcrossPauseAndResumeUntilSignIn() {
        JNIUtil.callSignOut();
        assertFalse(GameHelperApi.isSignedIn());
        // signOut cleared mConnectOnStart, so this resume does not reconnect.
        controller.pause().resume();
        assertFalse(GameHelperApi.isSignedIn());
        JNIUtil.callSignin();
        assertTrue(GameHelperApi.isSignedIn());
    }

    @Test
    public void rankShowsBoardUntilPlayerSignsOutThereThenSignsIn() {
        ShadowActivity activity = shadowOf(controller.get());
        JNIUtil.callRank();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult board = activity.getNextStartedActivityForResult();
        // The board is expected under request code 5001 and for the board id "Replace".
        assertEquals(5001, board.requestCode);
        assertEquals("Replace", board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        // The result is expected to reach GameHelper.onActivityResult, where
        // RESULT_RECONNECT_REQUIRED leads to signOut.
        activity.receiveResult(board.intent, GameHelper.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(GameHelperApi.isSignedIn());
        // While signed out, rank is expected to sign in instead of opening the board, so no screen
        // is started.
        JNIUtil.callRank();
        shadowOf(getMainLooper()).idle();
        assertTrue(GameHelperApi.isSignedIn());
        assertNull(activity.getNextStartedActivityForResult());
    }

    @Test
    public void allBoardsWhenSignedInAchievementsAskToSignIn() {
        GameHelperApi.onShowLeaderboardsRequested();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult boards = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(5001, boards.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", boards.intent.getAction());
        // After sign-out, achievements are expected to ask for sign-in in a dialog instead of
        // opening a screen.
        JNIUtil.callSignOut();
        GameHelperApi.onShowAchievementsRequested();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please sign in to view achievements.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void onlyScoreAboveLastSubmittedReachesBoardWhenSignedIn() {
        JNIUtil.callSignOut();
        // A score sent while signed out is expected never to reach the board.
        JNIUtil.callSubmitRankInfo("level", 100);
        shadowOf(getMainLooper()).idle();
        assertNull(Games.Leaderboards.getBestScore("Replace"));
        JNIUtil.callSignin();
        // The board is expected to stay empty: 100 is not above the 100 last sent, even though
        // that one was sent while signed out.
        JNIUtil.callSubmitRankInfo("level", 100);
        shadowOf(getMainLooper()).idle();
        assertNull(Games.Leaderboards.getBestScore("Replace"));
        // 101 is above 100, so it is sent, and the stub keeps it as the best score.
        JNIUtil.callSubmitRankInfo("level", 101);
        shadowOf(getMainLooper()).idle();
        assertEquals(Long.valueOf(101), Games.Leaderboards.getBestScore("Replace"));
    }

    @Test
    public void failedConnectionKeepsErrorAndTellsListener() {
        final boolean[] failed = {false};
        GameHelperApi.setGameHelperListener(new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
                failed[0] = true;
            }

            @Override
            public void onSignInSucceeded() {
            }
        });
        // The stub's next connect fails with code 4. reconnectClient disconnects and then
        // connects, so the failure reaches GameHelper.onConnectionFailed, which stores the code
        // and calls this listener.
        GameHelperApi.getApiClient().failNextConnect(new ConnectionResult(4));
        GameHelperApi.reconnectClient();
        assertTrue(failed[0]);
        assertTrue(GameHelperApi.hasSignInError());
        assertEquals(4, GameHelperApi.getSignInError().getServiceErrorCode());
        assertFalse(GameHelperApi.isSignedIn());
    }
}

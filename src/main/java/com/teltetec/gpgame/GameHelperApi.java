/*
 * Static wrapper around one shared GameHelper for Play Games sign-in, leaderboards and
 * achievements. initGameHelper must succeed first: until mHelper exists, most calls do nothing or
 * return a fixed default. Requests to show a screen or submit a score become Messages for
 * mHandler. When it handles one, it checks sign-in and then either starts a games screen with
 * request code 5001, submits the score, or falls back to sign-in, an alert or a log line.
 * LostJewel forwards activity results here so the helper sees the answers to those screens.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

public class GameHelperApi {
    private final static String GMS_PACKAGE = "com.google.android.gms";
    private static Activity mActivity = null;

    /**
     * Message codes for mHandler; each one is matched by one case in handleMessage.
     */
    private static final int SHOW_LEADERBOARD_BYID = 9001;
    private static final int SUBMIT_SCORE_LONG = 9002;
    private static final int SUBMIT_SCORE_INT = 9003;
    private static final int SHOW_ACHIEVEMENTS_REQUESTED = 9004;
    private static final int SHOW_LEADERBOARDS_REQUESTED = 9005;
    private static final int SUBMIT_SCORE_001_LONG = 9006;
    private static final int SUBMIT_SCORE_002_LONG = 9007;
    private static final int SUBMIT_SCORE_003_LONG = 9008;

    private static GameHelper.GameHelperListener mGameHelperListener = null;
    private static GameHelper mHelper;
    /**
     * All four constants hold the same text, so every submit and leaderboard screen here uses one
     * and the same leaderboard ID.
     */
    private final static String LEADERBOARD_ID = "Replace";
    private final static String LEADERBOARD_ID_001 = "Replace";
    private final static String LEADERBOARD_ID_002 = "Replace";
    private final static String LEADERBOARD_ID_003 = "Replace";

    /**
     * Highest score sent so far for each board. Because they start at 0, a first score must be
     * positive to pass, and nothing here lowers them again.
     */
    private static long lastAllScore = 0;
    private static long lastAllScore001 = 0;
    private static long lastAllScore002 = 0;
    private static long lastAllScore003 = 0;

    public static void initGameHelper(Activity activity, GameHelper.GameHelperListener listener) {
        // When the services package is missing, the method returns before storing the activity or
        // listener, so whatever state existed before stays as it was.
        if (!AppUtil.checkPackage(activity, GMS_PACKAGE)) {
            LogUtil.i("Google play services not install");
            return;
        }
        LogUtil.i("---initGameHelper---");
        mActivity = activity;
        mGameHelperListener = listener;
        // getGameHelper builds the helper from mActivity, so mActivity has to be assigned above
        // before this runs.
        if (mHelper == null) {
            getGameHelper();
        }
        try {
            // Setup failures are only logged, leaving mHelper created but possibly not set up.
            mHelper.setup(mGameHelperListener);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    /**
     * Creates the helper lazily, once per process, with the games client only; later calls reuse
     * it even if a different activity is passed to initGameHelper.
     */
    private static GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
        }
        return mHelper;
    }

    /**
     * The request is only queued here; the sign-in check happens later when mHandler handles it.
     */
    public static void onShowAchievementsRequested() {
        mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
    }

    public static void onShowLeaderboardsRequested() {
        mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
    }


    public static void showLeaderboardById() {
        mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
    }

    /**
     * Example: with lastAllScore at 100, a score of 100 is rejected, while 150 is queued and
     * lastAllScore becomes 150.
     */
    public static void submitLeaderboardDefault(long score) {
        //only a score higher than the last submitted one is sent
        if (score <= lastAllScore) {
            LogUtil.e("Invalid score " + score);
            return;
        }

        Message message = new Message();
        message.what = SUBMIT_SCORE_LONG;
        message.obj = score;

        // The stored score is updated before the handler checks sign-in. A score dropped there for
        // lack of sign-in is never resent unless a higher one arrives.
        lastAllScore = score;

        mHandler.sendMessage(message);
    }

    public static void submitLeaderboardDefaultByInt(int score) {
        // The int is widened to long, so it follows the same rules as a long score on the default
        // board.
        submitLeaderboardDefault(score);
    }

    public static void submitLeaderboard1(long score) {
        //only a score higher than the last submitted one is sent
        if (score <= lastAllScore001) {
            LogUtil.e("Invalid score " + score);
            return;
        }
        Message message = new Message();
        message.what = SUBMIT_SCORE_001_LONG;
        message.obj = score;

        lastAllScore001 = score;

        mHandler.sendMessage(message);
    }

    public static void submitLeaderboard1ByInt(int score) {
        submitLeaderboard1(score);
    }


    public static void submitLeaderboard2(long score) {
        //only a score higher than the last submitted one is sent
        if (score <= lastAllScore002) {
            LogUtil.e("Invalid score " + score);
            return;
        }
        Message message = new Message();
        message.what = SUBMIT_SCORE_002_LONG;
        message.obj = score;

        lastAllScore002 = score;

        mHandler.sendMessage(message);
    }

    public static void submitLeaderboard2ByInt(int score) {
        submitLeaderboard2(score);
    }


    public static void submitLeaderboard3(long score) {
        //only a score higher than the last submitted one is sent
        if (score <= lastAllScore003) {
            LogUtil.e("Invalid score " + score);
            return;
        }
        Message message = new Message();
        message.what = SUBMIT_SCORE_003_LONG;
        message.obj = score;

        lastAllScore003 = score;

        mHandler.sendMessage(message);
    }

    public static void submitLeaderboard3ByInt(int score) {
        submitLeaderboard3(score);
    }


    public static void onStart() {
        // Both the helper and the activity are needed, since the helper's onStart is given the
        // stored activity.
        if (mHelper != null && mActivity != null) {
            mHelper.onStart(mActivity);
        }
    }

    public static void onStop() {
        if (mHelper != null) {
            mHelper.onStop();
        }
    }

    public static void setGameHelperListener(GameHelper.GameHelperListener listener) {
        if (listener != null) {
            mGameHelperListener = listener;
            if (mHelper != null) {
                mHelper.setGameHelperListener(mGameHelperListener);
            }
        }
    }

    public static void onActivityResult(int request, int response, Intent data) {
        // Passes on every result, including those of the screens started with request code 5001;
        // the call is ignored before the helper exists.
        if (mHelper != null) mHelper.onActivityResult(request, response, data);
    }

    public static GoogleApiClient getApiClient() {
        return (mHelper != null) ? mHelper.getApiClient() : null;
    }

    public static boolean isSignedIn() {
        return (mHelper != null) ? mHelper.isSignedIn() : false;
    }

    public static void beginUserInitiatedSignIn() {
        if (mHelper != null) {
            mHelper.beginUserInitiatedSignIn();
        }
    }

    public static void signOut() {
        if (mHelper != null) {
            mHelper.signOut();
        }
    }

    public static void showAlert(String message) {
        if (mHelper != null) {
            mHelper.makeSimpleDialog(message).show();
        }
    }

    public static void showAlert(String title, String message) {
        if (mHelper != null) {
            mHelper.makeSimpleDialog(title, message).show();
        }
    }

    public static void enableDebugLog(boolean enabled) {
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }


    public static String getInvitationId() {
        // Returns an empty string instead of null when there is no helper.
        return (mHelper != null) ? mHelper.getInvitationId() : "";
    }

    public static void reconnectClient() {
        if (mHelper != null) {
            mHelper.reconnectClient();
        }
    }

    public static boolean hasSignInError() {
        // Without a helper this reports an error, so callers treat an uninitialised state as a
        // failed sign-in.
        return (mHelper != null) ? mHelper.hasSignInError() : true;
    }

    public static GameHelper.SignInFailureReason getSignInError() {
        return (mHelper != null) ? mHelper.getSignInError() : null;
    }

    /**
     * Created with the no-argument constructor, this Handler binds to the Looper of the thread
     * that first loads this class. All queued requests run there, one at a time, in posting order.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long submitScoreL = 0;
            int submitScoreInt = 0;
            switch (msg.what) {
                case SHOW_LEADERBOARD_BYID:
                    // When the player is not signed in, this case starts sign-in instead of
                    // showing an alert like the other screen requests.
                    if (isSignedIn() && mActivity !=null) {
                        // The request code 5001 is the one whose result LostJewel passes back
                        // through onActivityResult.
                        mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), LEADERBOARD_ID), 5001);

                    } else {
                        LogUtil.d("beginUserInitiatedSignIn");
                        beginUserInitiatedSignIn();
                    }
                    break;
                case SUBMIT_SCORE_LONG:
                    // msg.obj holds a boxed Long from the submit methods; casting it to any other
                    // box type would throw ClassCastException.
                    submitScoreL = (Long)msg.obj;
                    if (isSignedIn()) {
                        LogUtil.i("score:" + submitScoreL);
                        // The submit is sent without waiting, and its outcome is not checked here.
                        Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID, submitScoreL);
                    } else {
                        LogUtil.e("Please sign in to submitScore.");
                    }
                    break;
                case SUBMIT_SCORE_INT:
                    // This case expects an Integer in msg.obj; a Long placed there would fail on
                    // this cast.
                    submitScoreInt = (Integer) msg.obj;
                    if (isSignedIn()) {
                        LogUtil.i("score:" + submitScoreInt);
                        Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID, submitScoreInt);
                    } else {
                        LogUtil.e("Please sign in to submitScore.");
                    }
                    break;
                case SHOW_ACHIEVEMENTS_REQUESTED:
                    if (isSignedIn() && mActivity != null) {
                        mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
                    } else {
                        // showAlert itself does nothing when mHelper is null, so without a helper
                        // this request has no visible effect.
                        showAlert("Please sign in to view achievements.");
                    }
                    break;
                case SHOW_LEADERBOARDS_REQUESTED:
                    if (isSignedIn() && mActivity != null) {
                        mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
                    } else {
                        showAlert("Please sign in to view leaderboards.");
                    }
                    break;
                case SUBMIT_SCORE_001_LONG:
                    // The same pattern as the default board, but it submits to the ID held in
                    // LEADERBOARD_ID_001.
                    submitScoreL = (Long)msg.obj;
                    if (isSignedIn()) {
                        LogUtil.i("score:" + submitScoreL);
                        Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID_001, submitScoreL);
                    } else {
                        LogUtil.e("Please sign in to submitScore.");
                    }
                    break;
                case SUBMIT_SCORE_002_LONG:
                    submitScoreL = (Long)msg.obj;
                    if (isSignedIn()) {
                        LogUtil.i("score:" + submitScoreL);
                        Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID_002, submitScoreL);
                    } else {
                        LogUtil.e("Please sign in to submitScore.");
                    }
                    break;
                case SUBMIT_SCORE_003_LONG:
                    submitScoreL = (Long)msg.obj;
                    if (isSignedIn()) {
                        LogUtil.i("score:" + submitScoreL);
                        Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID_003, submitScoreL);
                    } else {
                        LogUtil.e("Please sign in to submitScore.");
                    }
                    break;
                default:
                    break;
            }
        }
    };

}

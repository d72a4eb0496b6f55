package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games, a sign-in service that does not run here. Leaderboards keeps
 * each board's best score in memory, and each intent names the screen that it stands for.
 */
public final class Games {
    public final static Object API = new Object();
    public final static String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    /**
     * No account session is kept here: the caller disconnects the client.
     */
    public static void signOut(GoogleApiClient client) {
    }

    public static class Leaderboards {
        private static final Map<String, Long> mBestScores = new HashMap<String, Long>();

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = mBestScores.get(leaderboardId);
            // A higher score always wins here; Play Games also supports boards where a lower score
            // is better.
            if (best == null || score > best) {
                mBestScores.put(leaderboardId, score);
            }
        }

        /**
         * For tests: the board's best score, or null.
         */
        public static Long getBestScore(String leaderboardId) {
            return mBestScores.get(leaderboardId);
        }
    }

    public static class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}

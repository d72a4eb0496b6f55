package com.teltetec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.renrotix.lostjewel.R;
import com.teltetec.JNIUtil;
import com.teltetec.gpgame.GameHelper;
import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.util.LogUtil;

/**
 * The game's SDK: set-up, banner, store pages, share and the promote dialog. onCreate keeps the
 * activity that the promote dialog shows over.
 */
public class SDKUtil {
    private static final int SHOW_PROMOTE_DIALOG = 1;
    private static Activity mActivity = null;

    /**
     * Bound to the main looper, so sendShowPromoteDialogMessage may be called from any thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROMOTE_DIALOG) {
                showPromoteDialog();
            }
        }
    };

    /**
     * Builds the JNIUtil instance for the native calls and sets up Play Games, which tells the
     * native side when sign-in succeeds.
     */
    public static void onCreate(Activity activity) {
        // sendShowPromoteDialogMessage must come after this, or the dialog has no activity to show
        // over.
        mActivity = activity;
        // The instance is not kept here; the tests read it back through JNIUtil.getOpMain().
        new JNIUtil(activity);
        GameHelperApi.initGameHelper(activity, new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // Only success reaches the native side; a failure is just logged.
                JNIUtil.signSucc();
            }

            @Override
            public void onSignInFailed() {
                LogUtil.i("onSignInFailed");
            }
        });
    }

    /**
     * No ad network runs here, so the banner is a plain bar of the standard 50dp banner height.
     */
    public static void addBanner(Activity activity, FrameLayout.LayoutParams layoutParams) {
        View banner = new View(activity);
        banner.setBackgroundColor(0xFF1565C0);
        // Converts 50dp to pixels: a density of 2.0 gives 100 px. This changes the caller's
        // params; the width and gravity come from them as given.
        layoutParams.height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(banner, layoutParams);
    }

    public static void onResume(Activity activity) {
        // Play Games connects on resume and disconnects on pause, not on start and stop.
        GameHelperApi.onStart();
    }

    public static void onPause(Activity activity) {
        GameHelperApi.onStop();
    }

    /**
     * Opens the publisher's page in the store.
     */
    public static void moreGame(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher))));
    }

    /**
     * Opens this package's page in the store.
     */
    public static void rateMe(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareMe(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text takes two arguments: the app name, then the store link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The dialog is shown on the main thread, over the activity that onCreate kept.
     */
    public static void sendShowPromoteDialogMessage() {
        mHandler.sendEmptyMessage(SHOW_PROMOTE_DIALOG);
    }

    private static void showPromoteDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.quit_message)
                .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit ends the native side's main object, then the activity. After this
                        // the tests find getOpMain() null.
                        JNIUtil.getOpMain().finish();
                        mActivity.finish();
                    }
                })
                .setNeutralButton(R.string.more_games, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moreGame(mActivity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

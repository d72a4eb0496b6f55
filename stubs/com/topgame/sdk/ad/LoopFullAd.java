package com.topgame.sdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's looping interstitial: no ad network runs here. The loaded "ad" is
 * a plain full-screen placeholder with a Close button.
 */
public class LoopFullAd {
    private final static String TAG = "LoopFullAd";
    private static Activity mActivity = null;
    private static Dialog mLoadedAd = null;

    public static void loadingLoopInterstitialAd(Activity activity) {
        mActivity = activity;
        mLoadedAd = newPlaceholder(activity);
    }

    /**
     * Shows the loaded ad on the activity's UI thread, then loads the next one.
     */
    public static void showLoopInterstitialAd() {
        if (mLoadedAd == null) {
            Log.i(TAG, "No interstitial loaded");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadedAd.show();
                mLoadedAd = newPlaceholder(mActivity);
            }
        });
    }

    private static Dialog newPlaceholder(Activity activity) {
        final Dialog ad = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF00695C));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setContentView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return ad;
    }
}

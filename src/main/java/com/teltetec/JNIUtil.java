/*
 * Static bridge that native code calls into. Each static call either only logs, forwards to
 * GameHelperApi or LoopFullAd, or posts a runnable to the UI thread of the activity held by the
 * last constructed JNIUtil. Every constructor chains to the four-argument one, which records the
 * object as instance. finish calls the native exitApp and then clears both the activity and
 * instance, after which the activity-based calls are skipped. Most instance methods only log or
 * are empty.
 */
package com.teltetec;

import android.app.Activity;

import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.teltetec.sdk.util.LogUtil;
import com.topgame.sdk.ad.LoopFullAd;

/**
 * Static facade for native calls. The field instance holds the most recently constructed one. The
 * static calls that need an activity do nothing while it is null.
 */
public class JNIUtil
{
  private static final String TAG = "SDKUtils";
  public static boolean jniCall = false;
  private static JNIUtil instance = null;
  Activity mActivity;

  /**
   * These runnables read the field instance when they run, not when they are posted.
   */
  private static Runnable mCallOnBackRunnable = new Runnable()
  {
    public void run()
    {
      // Runs on the UI thread because callers post it through runOnUiThread rather than invoking
      // it directly.
      JNIUtil.instance.mActivity.onBackPressed();
    }
  };

  private static Runnable mcallShareRunnable = new Runnable()
  {
    public void run()
    {
      SDKUtil.shareMe(JNIUtil.instance.mActivity);
    }
  };

  private static Runnable mcallViewInMarketRunnable = new Runnable()
  {
    public void run()
    {
      SDKUtil.rateMe(JNIUtil.instance.mActivity);
    }
  };

  public static void showBanner()
  {
    LogUtil.i("showBanner");
  }

  public static void hiddenBanner()
  {
    LogUtil.i("hiddenBanner");
  }

  /**
   * The string argument is ignored, and -1 is returned whether or not an ad is shown.
   */
  public static int callShowInterstitial(String paramString)
  {
    LogUtil.i("callShowInterstitial");
    LoopFullAd.showLoopInterstitialAd();
    return -1;
  }

  public static void callViewInMarket()
  {
    // When no JNIUtil exists, the request is dropped silently rather than queued.
    if (instance != null)
      instance.mActivity.runOnUiThread(mcallViewInMarketRunnable);
  }

  public static void callToMore()
  {
    LogUtil.i("More");
  }

  public static void callSignin()
  {
    GameHelperApi.beginUserInitiatedSignIn();
  }

  public static void callSignOut()
  {
    GameHelperApi.signOut();
  }

  public static void callRank()
  {
    GameHelperApi.showLeaderboardById();
  }

  public static void callShare()
  {
    if (instance != null)
      instance.mActivity.runOnUiThread(mcallShareRunnable);
  }

  /**
   * Only the int is submitted, widened to long; GameHelperApi drops it unless it beats the last
   * submitted default score.
   */
  public static void callSubmitRankInfo(String paramString, int paramInt)
  {
    LogUtil.i("callSubmitRankInfo paramString:" + paramString);
    LogUtil.i("callSubmitRankInfo paramInt:" + paramInt);
    GameHelperApi.submitLeaderboardDefaultByInt(paramInt);
  }

  public static void callAchievementsUnlock(String paramString)
  {
    LogUtil.i("callAchievementsUnlock");
  }

  public static void callToAchievements()
  {
    LogUtil.i("callToAchievements");
  }

  public static void callToRate()
  {
    LogUtil.i("To Rate");
  }

  /**
   * Always reports the back press as handled, without touching the activity.
   */
  public static boolean callOnBackPressed()
  {
    LogUtil.i("callOnBackPressed");
    return true;
  }

  public static JNIUtil getOpMain()
  {
    return instance;
  }

  /**
   * Implemented in the app's native library; calling these before that library is loaded throws
   * UnsatisfiedLinkError.
   */
  public static native void exitApp();

  public static native void signOutSucc();

  public static native void signSucc();

  public JNIUtil(Activity activity)
  {
    // Every constructor ends in the four-argument one, whose boolean flags are all ignored, so
    // each form behaves the same.
    this(activity, true, true);
  }

  public JNIUtil(Activity activity, boolean paramBoolean)
  {
    this(activity, true, paramBoolean);
  }

  public JNIUtil(Activity activity, boolean paramBoolean1, boolean paramBoolean2)
  {
    this(activity, true, paramBoolean2, true);
  }

  public JNIUtil(Activity activity, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    // The most recently constructed object replaces any earlier one as the target of the static
    // calls.
    instance = this;
    this.mActivity = activity;
  }

  public int showInterstitial(String paramString)
  {
    return -1;
  }

  public int showInterstitial()
  {
    // Delegates with a null tag and so also returns -1.
    return showInterstitial(null);
  }

  public void newAdmobBanner(Activity activity)
  {
  }

  public void initLuanchPushTime()
  {
  }

  public void resetAllState(Activity activity, boolean paramBoolean1, boolean paramBoolean2)
  {
  }

  public void onDestroy()
  {
    LogUtil.i("onDestroy");
  }

  public void onPause()
  {
  }

  public void onResume()
  {
  }

  public void onStart()
  {
  }

  public void onStop()
  {
  }

  public boolean onBackPressed()
  {
    LogUtil.i("onBackPressed");
    return true;
  }

  public Activity getMainActivity()
  {
    return this.mActivity;
  }

  public void showMoreApps()
  {
    LogUtil.i("showMoreApps");
  }

  public void finish()
  {
    // exitApp runs before the fields are cleared, so native code can still reach this object
    // during that call.
    exitApp();
    this.mActivity = null;
    instance = null;
  }

  public void hideBanner()
  {
    LogUtil.i("hideBanner");
  }

  public void setBannerPos(int paramInt1, int paramInt2)
  {
  }

  public void showLaunchAd()
  {
    LogUtil.i("showLaunchAd");
  }

  public void cancelInterstitial()
  {
    LogUtil.i("cancelInterstitial");
  }

  public void googleConnet()
  {
  }

  public void switchQuitViewInUIThread()
  {
    LogUtil.i("switchQuitViewInUIThread");
  }

  public void initInterstitialCall()
  {
    LogUtil.i("initInterstitialCall");
  }
}

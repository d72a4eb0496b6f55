/*
 * Starts the LostJewel activity and then drives it the way native code would, through
 * AndroidNDKHelper.receiveCppMessage or JNIUtil's static calls. It checks the intents, dialogs and
 * views that result. No Play services package is installed here, so the games calls are expected
 * to leave the client unconnected and start nothing. Calls that post to the main looper are
 * followed by idle() before anything is checked.
 */
package com.renrotix.lostjewel;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.easyndk.classes.AndroidNDKHelper;
import com.teltetec.JNIUtil;
import com.teltetec.gpgame.GameHelperApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen as the native side drives it, without Play services installed.
 */
@RunWith(RobolectricTestRunner.class)
public class LostJewelTest {
    private LostJewel activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(LostJewel.class).setup().get();
        // setup() takes the activity through create, start and resume. idle() then runs whatever
        // those steps posted.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startPinsFullWidthBannerAtBottomAndSetsUpSdk() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The banner is taken to be the last view added to the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The expected height is 50dp in pixels, truncated: at density 1.5 that is 75.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
        assertEquals(content.getWidth(), banner.getWidth());
        // A bottom edge equal to the frame's height puts the banner flush with the bottom.
        assertEquals(content.getHeight(), banner.getBottom());
        assertSame(activity, JNIUtil.getOpMain().getMainActivity());
    }

    @Test
    public void signingCheckEndsProcessForUnknownSignature() {
        Application context = RuntimeEnvironment.getApplication();
        // Replaces the package's signatures with a single three-byte one, which the signing check
        // is expected to reject.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        BaseApplication app = new BaseApplication();
        // attachBaseContext is protected, so it is called through reflection to give the new
        // application a base context before onCreate runs.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, context.getBaseContext()));
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into an Error carrying the
        // status. The JVM keeps running, and the test can read the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Error("exit " + status);
            }
        });
        try {
            app.onCreate();
            // Reached only if onCreate returned without trying to exit.
            fail("the process went on");
        } catch (Error e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restores the earlier manager even when the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void withoutPlayServicesGamesCallsDoNothing() {
        JNIUtil.callSignin();
        JNIUtil.callRank();
        shadowOf(getMainLooper()).idle();
        assertFalse(GameHelperApi.isSignedIn());
        // Expected without Play services: hasSignInError is true while getSignInError is null, and
        // the invitation id is empty rather than null.
        assertTrue(GameHelperApi.hasSignInError());
        assertNull(GameHelperApi.getSignInError());
        assertEquals("", GameHelperApi.getInvitationId());
        // The rank call started no leaderboard screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensThisPackagesStorePage() {
        // Params are null, and the stub bridge passes that null on to the receiver's method.
        AndroidNDKHelper.receiveCppMessage("openRatePage", null);
        assertEquals("market://details?id=com.renrotix.lostjewel",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The JNI route posts to the main looper, so it needs idle() before the same store page
        // can be seen.
        JNIUtil.callViewInMarket();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.renrotix.lostjewel",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreGamesOpensPublishersStorePage() {
        AndroidNDKHelper.receiveCppMessage("showMoreGames", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The query ends with the publisher string from the app's resources.
        assertEquals("market://search?q=pub:Renrotix", intent.getDataString());
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        JNIUtil.callShare();
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Come and play Lost Jewel with me! https://play.google.com/store/apps/details?id=com.renrotix.lostjewel",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void endMeQuitFinishesAndLaterCallsDoNothing() {
        AndroidNDKHelper.receiveCppMessage("endMe", null);
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the quit choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Quitting is expected to clear JNIUtil's op main, so the share call after it has nothing
        // to start from.
        assertNull(JNIUtil.getOpMain());
        JNIUtil.callShare();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsAndNextOneLoads() {
        AndroidNDKHelper.receiveCppMessage("LoadInterstitialAdmob", null);
        shadowOf(getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The placeholder ad's only content is its Close button.
        Button close = (Button) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertFalse(first.isShowing());
        // The show call is expected to return -1 here while still posting the show to the main
        // looper.
        assertEquals(-1, JNIUtil.callShowInterstitial(null));
        shadowOf(getMainLooper()).idle();
        Dialog next = ShadowDialog.getLatestDialog();
        // Showing an ad loads a fresh placeholder, so the second dialog is a different object.
        assertNotSame(first, next);
        assertTrue(next.isShowing());
    }
}

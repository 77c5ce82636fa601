/*
 * Runs the start screen. With the flag left off, the real integrity check refuses and shows a
 * dialog whose OK closes the screen. With the flag on, a push token already marked as added is
 * sent to the server again unchanged. SplashNavigationTask, run directly, chooses between the
 * subscription screen and home based on stored preferences.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.AppUtils;

/**
 * J1: the start screen stops at the integrity check; behind it, the navigation after the video.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestSupport {

    @Test
    public void integrityCheckRefusesAndOkExits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No flag is set, so the refusal dialog is the latest one shown after setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message comes from the com.lanritor resources, not the app's own.
        assertEquals(splash.getString(com.lanritor.R.string.not_valid_packagename), message.getText().toString());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(splash.getMainLooper()).idle();
        // OK finishes the splash screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aConfirmedPushTokenIsSentAgainAsItIs() {
        ShadowIntegrityCheck.passForThisTest = true;
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.putPrefString(app, "GCM_TOKEN", "push-token-1");
        // Marked as already added, the stored token is sent again as it is and stays in
        // preferences.
        AppUtils.putPrefBoolean(app, "is_GCMTOKEN_Added", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> !server.pushTokens.isEmpty());
        assertEquals("push-token-1", server.pushTokens.get(0).get("devicetoken"));
        assertEquals("push-token-1", AppUtils.getPrefString(app, "GCM_TOKEN"));
    }

    @Test
    public void navigationOpensHomeWhenSubscribedElseSubscription() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // run() executes the navigation at once; with no subscription preference it opens
        // SubscriptionActivity.
        new SplashNavigationTask(splash).run();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());

        // With the subscription preference and a stored auth token, navigation goes home and
        // copies the token into MyApplication.authToken.
        AppUtils.putPrefBoolean(splash, splash.getString(R.string.subscription_pref), true);
        AppUtils.putPrefString(splash, "mAuthToken", "session-1");
        new SplashNavigationTask(splash).run();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("session-1", MyApplication.authToken);
    }
}

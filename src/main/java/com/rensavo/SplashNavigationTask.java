/*
 * Leaves the splash screen for the next screen. It restores the saved auth token into
 * MyApplication, then opens the home screen if the subscription preference is set, or the
 * subscription screen otherwise.
 */
package com.rensavo;

import android.content.Intent;
import android.text.TextUtils;

import app.dialogs.AppUtils;

public final class SplashNavigationTask implements Runnable {
    @Override
    public final void run() {
        String mAuthToken = AppUtils.getPrefString(activity, "mAuthToken");
        // An empty or missing stored token becomes null rather than an empty string.
        MyApplication.authToken = TextUtils.isEmpty(mAuthToken) ? null : mAuthToken;

        boolean isSubscribed = AppUtils.
                getPrefBoolean(activity, activity.
                        getResources().getString(R.string.subscription_pref));
        activity.startActivity(isSubscribed ? new Intent(activity, HomeActivity.class) :
                new Intent(activity, SubscriptionActivity.class).putExtra("isFromHome", false));
        // Zero animations make the switch from the splash screen instant; finish keeps the splash
        // out of the back stack.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    public final SplashActivity activity;
}

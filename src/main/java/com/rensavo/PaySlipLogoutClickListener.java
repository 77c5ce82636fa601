/*
 * Signs the user out from a snackbar action on the pay slip screen. It hides the snackbar, clears
 * the shared auth token and the linked-account and token preferences, then closes the pay slip
 * activity.
 */
package com.rensavo;

import android.view.View;

import app.dialogs.AppUtils;

import com.google.android.material.snackbar.Snackbar;

public final class PaySlipLogoutClickListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public PaySlipLogoutClickListener(PaySlipActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
        // Clearing the static token means later requests made through MyApplication carry no
        // token.
        MyApplication.authToken = null;
        AppUtils.removePreference(activity, activity.getString(R.string.link_to_account_pref));
        AppUtils.removePreference(activity, "token");
        AppUtils.removePreference(activity, "mAuthToken");
        activity.finish();
    }

    public final PaySlipActivity activity;
}

/*
 * Signs the user out from a snackbar action on the account-link login screen. It hides the
 * snackbar, clears the shared auth token, removes the linked-account preference and both stored
 * token preferences, then closes the activity held by the login callback.
 */
package com.rensavo;

import android.view.View;

import app.dialogs.AppUtils;

import com.google.android.material.snackbar.Snackbar;

public final class LogoutSnackbarClickListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public LogoutSnackbarClickListener(LinkToAccountLoginActivity.LoginCallback owner, Snackbar snackbar) {
        this.owner = owner;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
        // Clearing the static token first means later requests made through MyApplication carry no
        // token.
        MyApplication.authToken = null;
        AppUtils.removePreference(owner.activity, owner.activity.getString(R.string.link_to_account_pref));
        AppUtils.removePreference(owner.activity, "token");
        AppUtils.removePreference(owner.activity, "mAuthToken");
        owner.activity.finish();
    }

    public final LinkToAccountLoginActivity.LoginCallback owner;
}

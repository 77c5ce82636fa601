/*
 * Leaves the account-link login screen for the pay slip screen from a snackbar action. It reads
 * the stored linked-account value and passes it as "pno", then finishes the login activity so back
 * navigation does not return to it.
 */
package com.rensavo;

import android.content.Intent;
import android.view.View;

import app.dialogs.AppUtils;

import com.google.android.material.snackbar.Snackbar;

public final class PaySlipRedirectClickListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public PaySlipRedirectClickListener(LinkToAccountLoginActivity.LoginCallback owner, Snackbar snackbar) {
        this.owner = owner;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
        // A missing preference is passed on as whatever getPrefString returns for it.
        String personnelNo = AppUtils.getPrefString(owner.activity, owner.activity.getResources().getString(R.string.link_to_account_pref));
        owner.activity.startActivity(new Intent(owner.activity, PaySlipActivity.class).putExtra("pno", personnelNo));
        owner.activity.finish();
    }

    public final LinkToAccountLoginActivity.LoginCallback owner;
}

/*
 * Click handler for a snackbar action on the payslip screen. It dismisses the snackbar, starts
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, calls MyApplication.finishAll and then finishes the
 * current activity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.HomeActivity;
import com.rensavo.MyApplication;
import com.rensavo.PaySlipActivity;

public final class SnackbarHomeClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final boolean shouldGoHome;
    public final Activity activity;

    public SnackbarHomeClickListener(Snackbar snackbar, PaySlipActivity activity) {
        this.snackbar = snackbar;
        // The constructor always sets this to true, so every click navigates home.
        this.shouldGoHome = true;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        snackbar.dismiss();
        if (shouldGoHome) {
            activity.startActivity(new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            MyApplication.finishAll();
            activity.finish();
        }
    }
}

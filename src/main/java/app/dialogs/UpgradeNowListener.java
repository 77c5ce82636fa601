/*
 * A button handler that dismisses the dialog and opens the store listing with a view intent. The
 * listing address is built from the running package name, so it follows whatever package id the
 * app is installed under.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page so the user can install the newer version.
 */
public final class UpgradeNowListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public UpgradeNowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}

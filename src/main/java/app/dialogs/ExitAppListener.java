/*
 * A button handler that dismisses its dialog and then finishes the activity given at construction,
 * together with the activities below it in the same task.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the security dialog: closes every screen of the app.
 */
public final class ExitAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitAppListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}

/*
 * A button handler for the activity passed in: a click dismisses the dialog first and then
 * finishes only that activity, returning to whatever lies below it.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the screen that shows the dialog.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

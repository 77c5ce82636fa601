/*
 * Cancel handler that dismisses the dialog it is attached to when cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

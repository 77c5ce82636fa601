package app.dialogs;

import android.content.DialogInterface;

/**
 * Cancel listener that dismisses the dialog.
 */
public final class DismissOnCancelOtherListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

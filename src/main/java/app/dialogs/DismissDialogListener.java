/*
 * A shared button handler for dialogs that ignores which button was pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog and nothing else.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

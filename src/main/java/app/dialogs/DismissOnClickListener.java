/*
 * Dismisses the dialog when any of its buttons is clicked, whichever button that is.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler for the notification log that closes the dialog and then redraws the list
 * from the adapter's current data.
 */
package app.listeners;

import android.content.DialogInterface;

import com.rensavo.NotificationLogActivity;

public final class NotificationLogDismissListener implements DialogInterface.OnClickListener {

    public final NotificationLogActivity notificationLogActivity;

    public NotificationLogDismissListener(NotificationLogActivity notificationLogActivity) {
        this.notificationLogActivity = notificationLogActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Runs after the dismiss, so the list is refreshed with the dialog already gone.
        notificationLogActivity.adapter.notifyDataSetChanged();
    }
}

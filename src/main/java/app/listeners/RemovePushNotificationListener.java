/*
 * Confirms removal of one push notification from the log: it closes the dialog and keyboard and,
 * when online, marks the screen as loading, shows progress and sends the removal request for
 * pushId with a NotificationStatusCallback carrying requestId. Offline, nothing is sent and the
 * list is redrawn.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.AppUtils;

import com.rensavo.MyApplication;
import com.rensavo.NotificationLogActivity;
import com.rensavo.NotificationStatusCallback;
import com.rensavo.R;

import network.NetworkUtils;

public final class RemovePushNotificationListener implements DialogInterface.OnClickListener {

    public final NotificationLogActivity notificationLogActivity;
    public final int requestId;
    public final String pushId;

    public RemovePushNotificationListener(int requestId, NotificationLogActivity notificationLogActivity, String pushId) {
        this.notificationLogActivity = notificationLogActivity;
        this.requestId = requestId;
        this.pushId = pushId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.hideKeyboard(notificationLogActivity);
        if (NetworkUtils.isConnected(notificationLogActivity.self)) {
            // Setting loading first makes NotificationLogTouchListener swallow touches on the log
            // while the request is in flight.
            notificationLogActivity.loading = true;
            AppUtils.showView(notificationLogActivity.progressBar);
            try {
                AppCompatActivity activity = notificationLogActivity.self;
                // The account id is read from preferences under the key named by a string
                // resource, and the device id comes from NetworkUtils; both are sent with the
                // request.
                String accountId = AppUtils.getPrefString(activity, activity.getResources().getString(R.string.link_to_account_pref));
                String deviceId = NetworkUtils.getDeviceId();
                ((MyApplication) notificationLogActivity.self.getApplicationContext()).navpayApi
                        .removePN(MyApplication.authToken, "1", deviceId, accountId, pushId,
                                new NotificationStatusCallback(notificationLogActivity, requestId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is deleted: the swiped row is redrawn in its place.
            notificationLogActivity.adapter.notifyDataSetChanged();
            AppUtils.showNoInternetDialog(notificationLogActivity);
        }
    }
}

/*
 * Sends a read-status update for one notification and, once the server confirms it, marks the
 * matching row read. run issues the request with the linked-account value and the client id. The
 * callback hides the progress view and clears the activity's loading flag on either outcome. On a
 * confirming flag it hands this object to NotificationListRefreshTask, which reads position and
 * activity back to find the row.
 */
package com.rensavo;

import android.os.Handler;

import app.dialogs.AppUtils;
import network.NetworkUtils;

import com.rensavo.pojo.ResultMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class NotificationStatusUpdater implements Runnable {
    @Override
    public final void run() {
        try {
            String personnelNo = AppUtils.
                    getPrefString(activity, activity.getResources().getString(R.string.link_to_account_pref));
            String clientID = NetworkUtils.getClientId();
            MyApplication app = (MyApplication) activity.getApplicationContext();

            // The call is asynchronous: run returns at once and the reply arrives in the callback
            // below.
            app.navpayApi.updatePNStatus(MyApplication.authToken, "1", clientID,
                    personnelNo, notificationId, new Callback<ResultMessage>() {
                        @Override
                        public final void success(ResultMessage res, Response response) {
                            // The progress the tap showed is hidden for any reply. The row update
                            // needs a flag above zero. loading is cleared for any success reply,
                            // including one with a failing flag.
                            AppUtils.hideView(activity.progressBar);
                            if (res != null && res.getResultflagInt() > 0) {
                                // The row is marked read 100 ms later through a Handler built on
                                // the thread the callback runs on.
                                new Handler().postDelayed(new NotificationListRefreshTask(NotificationStatusUpdater.this), 100);
                            }
                            activity.loading = false;
                        }

                        @Override
                        public final void failure(RetrofitError error) {
                            // On failure the row stays unread and the user sees the
                            // server-not-responding message.
                            AppUtils.hideView(activity.progressBar);
                            AppUtils.showSnackbar(activity.self, activity.progressBar, activity.getResources().getString(R.string.server_not_responding));
                            activity.loading = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must still index the activity's items list when the reply arrives.
     */
    public NotificationStatusUpdater(int position, NotificationLogActivity activity, String notificationId) {
        this.activity = activity;
        this.notificationId = notificationId;
        this.position = position;
    }

    public final NotificationLogActivity activity;
    public final String notificationId;
    public final int position;
}

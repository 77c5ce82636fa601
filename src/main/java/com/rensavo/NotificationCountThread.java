/*
 * Fetches the push notification log in the background for the menu activity and refreshes its
 * unread badge. run reads the linked personal number and the saved timestamp from preferences,
 * falling back to the current time when no timestamp is stored. It passes these, the device id and
 * the auth token to getPNLog. A successful response replaces MyApplication.pushLog and
 * unreadCount, which MenuDrawerActivity's options menu and badge click handler read.
 */
package com.rensavo;

import android.content.Context;
import android.view.View;

import java.util.Date;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import com.rensavo.pojo.PushLogResponse;
import network.NetworkUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class NotificationCountThread extends Thread {
    public final MenuDrawerActivity menuActivity;
    public final Context appContext;

    public NotificationCountThread(MenuDrawerActivity menuActivity, final Context context) {
        this.menuActivity = menuActivity;
        appContext = context;
    }

    public final void run() {
        try {
            // The personal number comes from the preference named by link_to_account_pref.
            String personalNo = AppUtils.getPrefString(menuActivity.getBaseContext(), menuActivity.getResources().getString(R.string.link_to_account_pref));
            String deviceId = NetworkUtils.getDeviceId();
            String savedTimeStamp = AppUtils.getPrefString(appContext, "timestamp");
            // A null, blank or "0" timestamp counts as none stored, so the request uses the
            // current date formatted by DateUtils.
            if (savedTimeStamp == null || savedTimeStamp.trim().length() <= 0 || savedTimeStamp.equalsIgnoreCase("0")) {
                savedTimeStamp = DateUtils.formatDateTime(new Date());
            }

            ((MyApplication) appContext.getApplicationContext()).navpayApi
                    .getPNLog(MyApplication.authToken, deviceId, savedTimeStamp,
                            personalNo, "en", "0",
                            new Callback<PushLogResponse>() {
                                @Override
                                public void success(PushLogResponse log, final Response response) {
                                    // Only a positive resultflag replaces the stored push log and
                                    // count. A null or failed response keeps the previous values.
                                    if (log != null && log.getResultflag() > 0) {
                                        MyApplication.pushLog = log;
                                        MyApplication.unreadCount = log.getUnreadCount();

                                        // The badge is only touched if the menu has already been
                                        // created; a count of 0 hides it.
                                        if (menuActivity.notificationCountView != null
                                                && MyApplication.unreadCount > 0) {
                                            String value = "" + MyApplication.unreadCount;
                                            menuActivity.notificationCountView.setText(value);
                                            menuActivity.notificationCountView.setVisibility(View.VISIBLE);
                                        } else if (menuActivity.notificationCountView != null) {
                                            menuActivity.notificationCountView.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {

                                }

                            });
        } catch (Exception e) {
            // Any exception while reading preferences or starting the call is printed and the
            // thread ends without updating anything.
            e.printStackTrace();
        }
    }
}

/*
 * Swallows every touch on the notification log view while its swipe refresh is spinning or its
 * loading flag is set, as RemovePushNotificationListener sets it before a removal request.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.NotificationLogActivity;

public final class NotificationLogTouchListener implements View.OnTouchListener {

    public final NotificationLogActivity notificationLogActivity;

    public NotificationLogTouchListener(NotificationLogActivity notificationLogActivity) {
        this.notificationLogActivity = notificationLogActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return notificationLogActivity.swipeRefresh.isRefreshing() || notificationLogActivity.loading;
    }
}

/*
 * Runnable that redraws the list of the callback's activity and then clears that activity's
 * loading flag, so touch listeners that check the flag pass touches through again.
 */
package app.listeners;

import com.rensavo.NotificationStatusCallback;

public final class RefreshAdapterTask implements Runnable {

    public final NotificationStatusCallback callback;

    public RefreshAdapterTask(NotificationStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.adapter.notifyDataSetChanged();
        callback.activity.loading = false;
    }
}

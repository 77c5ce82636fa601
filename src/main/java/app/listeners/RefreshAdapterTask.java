package app.listeners;

import com.rensavo.NotificationStatusCallback;

public final class RefreshAdapterTask implements Runnable {

    public final NotificationStatusCallback pageHolder;

    public RefreshAdapterTask(NotificationStatusCallback pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void run() {
        // Adapter updates must run on the UI thread. Clearing loading afterwards lets the touch
        // listener pass touches again.
        pageHolder.activity.adapter.notifyDataSetChanged();
        pageHolder.activity.loading = false;
    }
}

package com.rensavo;

import com.rensavo.pojo.PushLogResponse;

/**
 * Marks the entry at the updater's position as read and redraws the list. That position must still
 * be valid when this runs.
 */
public final class NotificationListRefreshTask implements Runnable {
    @Override
    public final void run() {
        NotificationStatusUpdater updater = target;
        ((PushLogResponse.PushLogItem) updater.activity.items.get(updater.position)).markRead();
        updater.activity.adapter.notifyDataSetChanged();
    }

    public final NotificationStatusUpdater target;

    public NotificationListRefreshTask(NotificationStatusUpdater target) {
        this.target = target;
    }
}

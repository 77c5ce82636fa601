/*
 * Marks the notification row at the updater's position as read, then redraws the activity's list
 * so the change shows.
 */
package com.rensavo;

public final class NotificationListRefreshTask implements Runnable {
    @Override
    public final void run() {
        target.activity.items.get(target.position).markRead();
        target.activity.adapter.notifyDataSetChanged();
    }

    public final NotificationStatusUpdater target;

    public NotificationListRefreshTask(NotificationStatusUpdater target) {
        this.target = target;
    }
}

package app.listeners;

import com.rensavo.HomeActivity;

import java.util.TimerTask;

/**
 * Timer task that moves each tick of the home marquee onto the UI thread.
 */
public final class UiThreadScheduledTask extends TimerTask {
    public final HomeActivity activity;
    public final Runnable task;

    public UiThreadScheduledTask(HomeActivity activity, HomeScrollRunnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread. View scrolling must happen on the UI thread,
        // so the runnable is posted there.
        this.activity.runOnUiThread(this.task);
    }
}

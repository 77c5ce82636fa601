package app.listeners;

import com.rensavo.HomeActivity;

/**
 * Advances the home marquee by one step and wraps around at the activity's offset.
 */
public final class HomeScrollRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeScrollRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Get current scroll position
        int currentScroll = this.activity.horizontalScrollView.getScrollX();
        
        // Calculate next scroll position (increment by 3 pixels)
        int nextScroll = currentScroll + 3;
        
        // Reset to 0 if we've reached the marquee offset
        if (nextScroll >= this.activity.offset) {
            // Example: with scrollX 120 and offset 123, the next position 123 reaches the
            // offset, so scrolling restarts at 0.
            nextScroll = 0;
        }
        
        // Smooth scroll to the next position
        this.activity.horizontalScrollView.smoothScrollTo(nextScroll, 0);
    }
}

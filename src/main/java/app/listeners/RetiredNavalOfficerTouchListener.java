/*
 * Blocks touches on the retired officer list during a swipe refresh or while more data loads.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.RetiredNavalOfficerListActivity;

public final class RetiredNavalOfficerTouchListener implements View.OnTouchListener {
    public final RetiredNavalOfficerListActivity activity;

    public RetiredNavalOfficerTouchListener(RetiredNavalOfficerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Early return if already refreshing
        if (this.activity.swipeRefresh.isRefreshing()) {
            // Returning true consumes the touch. A false loading flag lets the touch reach the
            // list.
            return true;
        }

        // Return loading state
        return this.activity.loading;
    }
}

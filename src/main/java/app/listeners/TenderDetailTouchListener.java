/*
 * Blocks touches on the tender list while it refreshes or loads more items.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.TenderDetailListActivity;

public final class TenderDetailTouchListener implements View.OnTouchListener {
    public final TenderDetailListActivity activity;

    public TenderDetailTouchListener(TenderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // true consumes the touch. Otherwise the loadingMore flag decides, and false passes the
        // touch on.
        if (this.activity.refreshing) {
            return true;
        }

        return this.activity.loadingMore;
    }
}

/*
 * Swallows touches on the press release list while it refreshes or loads.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.PressReleaseActivity;

public final class PressReleaseTouchListener implements View.OnTouchListener {
    public final PressReleaseActivity activity;

    public PressReleaseTouchListener(PressReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // true consumes the touch. false lets the list handle it normally.
        if (this.activity.swipeRefresh.isRefreshing()) {
            return true;
        }

        return this.activity.loading;
    }
}

/*
 * Checks the EligibilityFeedFragment's swipe spinner and its loading flag on every touch of the
 * list; returning true skips the list's own onTouchEvent for that event.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

public final class EligibilityFeedTouchListener
        implements View.OnTouchListener {

    public final EligibilityFeedFragment fragment;

    public EligibilityFeedTouchListener(EligibilityFeedFragment fragment) {
        this.fragment = fragment;
    }

    // Consume touches while a refresh or page load is running.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.swipeRefreshLayout.isRefreshing()) return true;
        else return fragment.loading;
    }

}

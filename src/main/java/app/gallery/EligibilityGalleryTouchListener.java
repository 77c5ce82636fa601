/*
 * Reads the EligibilityGalleryFragment's swipe spinner and loading flag on each touch of its list;
 * a true result skips the list's own onTouchEvent for that event.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

public final class EligibilityGalleryTouchListener
        implements View.OnTouchListener {

    public final EligibilityGalleryFragment fragment;

    public EligibilityGalleryTouchListener(EligibilityGalleryFragment fragment) {
        this.fragment = fragment;
    }

    // Consume touches while a refresh or page load is running.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.swipeRefreshLayout.isRefreshing()) return true;
        else return fragment.loading;
    }

}

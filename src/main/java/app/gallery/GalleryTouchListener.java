/*
 * Consumes touches on the photo list while a swipe refresh runs or a next page loads, keeping them
 * from the list's own handling such as scrolling; otherwise returns false to pass them on.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

public final class GalleryTouchListener implements View.OnTouchListener {
    public final GalleryFragment fragment;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean blocked;
        if (this.fragment.swipeRefresh.isRefreshing()) {
            blocked = true;
        } else if (this.fragment.loading) {
            blocked = true;
        } else {
            blocked = false;
        }

        return blocked;
    }

    public GalleryTouchListener(GalleryFragment fragment) {
            this.fragment = fragment;
    }
}

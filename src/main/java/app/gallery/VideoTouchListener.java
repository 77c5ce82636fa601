/*
 * Consumes touches on the video list while a swipe refresh runs or a next page loads, keeping them
 * from the list's own handling such as scrolling; otherwise lets them through.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchListener implements View.OnTouchListener {
    public final VideoGalleryFragment fragment;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.fragment.swipeRefresh.isRefreshing()) {
            return true;
        } else if (this.fragment.loading) {
            return true;
        } else {
            return false;
        }
    }

    public VideoTouchListener(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Blocks touches on the video gallery while it refreshes or loads.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.VideoGalleryActivity;

public final class VideoGalleryTouchListener implements View.OnTouchListener {
    public final VideoGalleryActivity activity;

    public VideoGalleryTouchListener(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // true consumes the touch. With no refresh running, the loading flag decides whether the
        // touch reaches the list.
        if (this.activity.swipeRefresh.isRefreshing()) {
            return true;
        }
        return this.activity.loading;
    }
}

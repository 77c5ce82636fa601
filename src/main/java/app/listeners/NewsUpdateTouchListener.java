/*
 * Blocks touches on the news view while a pull refresh or a load is running; returning true
 * consumes the event, and returning false lets it through.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.NewsUpdateActivity;

public final class NewsUpdateTouchListener implements View.OnTouchListener {

    public final NewsUpdateActivity newsActivity;

    public NewsUpdateTouchListener(NewsUpdateActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return newsActivity.swipeRefresh.isRefreshing() || newsActivity.loading;
    }
}

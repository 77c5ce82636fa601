/*
 * Blocks touches on the web link view only while its refresh layout is refreshing; returning true
 * consumes each such touch, and no loading flag is checked.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.WebLinkActivity;

public final class WebLinkTouchListener implements View.OnTouchListener {

    public final WebLinkActivity webLinkActivity;

    public WebLinkTouchListener(WebLinkActivity webLinkActivity) {
        this.webLinkActivity = webLinkActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return webLinkActivity.refreshLayout.isRefreshing();
    }
}

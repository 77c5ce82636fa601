/*
 * Blocks touches on the operation listing view while its swipe refresh is running or its loading
 * flag is set; returning true consumes the event, and false passes it on.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.OperationListingActivity;

public final class OperationListingTouchListener implements View.OnTouchListener {

    public final OperationListingActivity operationListingActivity;

    public OperationListingTouchListener(OperationListingActivity operationListingActivity) {
        this.operationListingActivity = operationListingActivity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return operationListingActivity.swipeRefresh.isRefreshing() || operationListingActivity.loading;
    }
}

/*
 * Lets the feedback text field keep its own touch gestures inside a scrolling parent. While a
 * touch on etFeedback is in progress the parent is told not to intercept it, and that request is
 * lifted on ACTION_UP.
 */
package com.rensavo;

import android.view.MotionEvent;
import android.view.View;

public final class FeedbackTouchListener implements View.OnTouchListener {
    public FeedbackTouchListener() {
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.etFeedback) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK)
                    == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the view's own handling, so the field still edits
        // and scrolls.
        return false;
    }
}

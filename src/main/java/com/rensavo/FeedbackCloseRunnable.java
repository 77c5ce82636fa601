/*
 * Finishes the activity held by the given FeedbackActivity callback whenever it is run.
 */
package com.rensavo;

public final class FeedbackCloseRunnable implements Runnable {
    public final FeedbackActivity.FeedbackCallback closer;

    public FeedbackCloseRunnable(FeedbackActivity.FeedbackCallback closer) {
        this.closer = closer;
    }

    public final void run() {
        closer.activity.finish();
    }
}

/*
 * Stand-in for the YouTube Android Player API (not served by any registry): why a player could not be
 * initialised, and the dialog button that starts the fix. The stand-in's initialisation never fails.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Only three reasons here; the real enum has more, including SUCCESS, and methods such as
 * getErrorDialog.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_DISABLED,
    SERVICE_VERSION_UPDATE_REQUIRED;

    /** Starts the fix (store listing or app settings) with request code 1, on which the activity retries. */
    public static final class FixClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final Intent intent;

        public FixClickListener(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivityForResult(intent, 1);
        }
    }
}

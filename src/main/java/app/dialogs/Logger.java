/*
 * Static pass-throughs: error writes at error level and log at debug level, each under the
 * caller's tag.
 */
package app.dialogs;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class Logger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

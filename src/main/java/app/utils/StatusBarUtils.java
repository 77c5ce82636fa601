/*
 * Sets the fullscreen window flag on the given activity, which hides the status bar until that
 * flag is cleared.
 */
package app.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full-screen helper for the video player.
 */
public final class StatusBarUtils {

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

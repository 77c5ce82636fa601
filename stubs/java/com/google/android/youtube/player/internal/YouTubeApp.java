/*
 * Stand-in for the YouTube Android Player API (not served by any registry): where the YouTube app is
 * found, for the dialogs that offer to get, enable or update it.
 */
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.net.Uri;

public final class YouTubeApp {

    /** Store listing; the app's package goes in its "id" parameter. */
    public static final Uri STORE_DETAILS = Uri.parse("market://details");

    /** Package name of the YouTube app. */
    public static String packageName(Context context) {
        return "com.google.android.youtube";
    }
}

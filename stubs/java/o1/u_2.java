/*
 * Stand-in for the YouTube Android Player API (not served by any registry): where the YouTube app is
 * found, for the dialogs that offer to get, enable or update it.
 */
package o1;

import android.content.Context;
import android.net.Uri;

public final class u_2 {

    /** Store listing; the app's package goes in its "id" parameter. */
    public static final Uri a = Uri.parse("market://details");

    /** Package name of the YouTube app. */
    public static String a(Context context) {
        return "com.google.android.youtube";
    }
}

/*
 * Stand-in for Google Cloud Messaging's instance-id settings (play-services-gcm is not served by any
 * registry): where the tokens are kept and the pending registration update.
 */
package gcm;

import android.content.Context;

public final class GcmConfig {

    /** Preferences file the stand-in keeps its tokens in. */
    public static final String PREFERENCES = "gcm_stand_in";

    /** Non-null while a registration update is pending; the stand-in's tokens never expire, so it starts null. */
    public static String registrationState;

    /** Drops the stored tokens, so the next request makes new ones, and clears the pending update. */
    public static void updateRegistration(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
        registrationState = null;
    }
}

/*
 * Stand-in for Google Cloud Messaging's instance id (play-services-gcm is not served by any
 * registry). It hands out push tokens made on the device, one per scope and sender list, kept in
 * preferences so they stay the same for the install. No network.
 */
package gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class GcmInstanceHelper {

    private static GcmInstanceHelper instance;

    public final Context context;

    private GcmInstanceHelper(Context context) {
        this.context = context;
    }

    /** One helper per application, shared by its callers (they lock on it). */
    public static synchronized GcmInstanceHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GcmInstanceHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The token for this install, scope and senders: made on the first request, then the same one. */
    public String getToken(String scope, String[] senders) {
        SharedPreferences preferences = context.getSharedPreferences(GcmConfig.PREFERENCES, Context.MODE_PRIVATE);
        String key = scope + ":" + TextUtils.join(",", senders);
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}

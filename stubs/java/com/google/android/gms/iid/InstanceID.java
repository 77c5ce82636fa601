/*
 * Stand-in for Google Cloud Messaging's instance id (play-services-gcm is not served by any
 * registry). It hands out push tokens made on the device, one per sender and scope, kept in
 * preferences so they stay the same for the install. No network.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import gcm.GcmConfig;

import java.util.UUID;

public final class InstanceID {

    private static InstanceID instance;

    public final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    /** One instance id per application, shared by its callers (they lock on it). */
    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new InstanceID(context.getApplicationContext());
        }
        return instance;
    }

    /** The token for this install, sender and scope: made on the first request, then the same one. */
    public String getToken(String authorizedEntity, String scope) {
        SharedPreferences preferences = context.getSharedPreferences(GcmConfig.PREFERENCES, Context.MODE_PRIVATE);
        String key = scope + ":" + authorizedEntity;
        String token = preferences.getString(key, null);
        if (token == null) {
            // A random UUID made and stored on the device; the real getToken fetches the token
            // from Google's servers, blocks, and can throw IOException.
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}

/*
 * Static helpers. The connectivity checks ask the ConnectivityManager for the active network,
 * while all three id getters read the Secure ANDROID_ID through appContext, which must be assigned
 * before any of them is called.
 */
package network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Map;

/**
 * Connectivity checks and the device's unique id that the server calls send.
 */
public final class NetworkUtils {
    /**
     * Set by MyApplication, so the id can be read without a context.
     */
    public static Context appContext;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline, so neither case throws.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * getClientId and getRequestKey return exactly the same ANDROID_ID value as getDeviceId.
     */
    public static String getClientId() {
        return getDeviceId();
    }

    public static String getRequestKey() {
        return getDeviceId();
    }

    /**
     * Replaces the texts that have a translation for the language. No translations ship, so the
     * English texts stay.
     */
    public static void applyTranslations(Map<String, String> strings, String language) {
    }
}

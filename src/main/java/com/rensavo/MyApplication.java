/*
 * Sets up process-wide state once at startup: the application context for NetworkUtils,
 * AesCipher's default key, the home cache database and two Retrofit clients made by createApi.
 * Screens reach the clients through getApplicationContext() and use the static fields directly.
 * Each screen adds itself to openActivities so finishAll can close them all.
 */
package com.rensavo;

import android.app.Activity;
import android.app.Application;

import com.google.gson.GsonBuilder;
import com.rensavo.networkinterface.RetrofitInterface;
import com.rensavo.pojo.PushLogResponse;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AesCipher;
import database.DatabaseHelper;
import network.NetworkUtils;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds the session state the screens share and the two Retrofit clients: navpayApi for the
 * content server and joinApi for the join pages, eligibility and entries.
 */
public class MyApplication extends Application {
    public static String authToken;
    public static PushLogResponse pushLog;
    /**
     * Unread push notifications, shown on the badge.
     */
    public static int unreadCount;
    public static DatabaseHelper homeCache;
    /**
     * Only finishAll empties this list; a screen that finishes on its own stays listed until then.
     */
    public static final List<Activity> openActivities = new ArrayList<>();

    public RetrofitInterface navpayApi;
    public RetrofitInterface joinApi;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtils.appContext = this;
        // Set before any screen runs, so every AesCipher created later can use
        // encryptWithDefaultKey.
        AesCipher.defaultKey = getString(R.string.aes_default_key);
        homeCache = new DatabaseHelper(this);
        navpayApi = createApi(getString(R.string.navpay_base_url));
        joinApi = createApi(getString(R.string.join_base_url));
    }

    /**
     * Both clients share the RetrofitInterface and a plain Gson converter and differ only in their
     * endpoint.
     */
    public static RetrofitInterface createApi(String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(new GsonBuilder().create()))
                .build()
                .create(RetrofitInterface.class);
    }

    public static void registerActivity(Activity activity) {
        openActivities.add(activity);
    }

    /**
     * Finishes every registered screen, e.g. before a drawer entry starts a new task.
     */
    public static void finishAll() {
        // finish is called on every entry, including ones already finished, and the list is
        // emptied only afterwards.
        for (Activity activity : openActivities) {
            activity.finish();
        }
        openActivities.clear();
    }
}

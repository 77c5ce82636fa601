/*
 * Runs a background thread that asks the server, through the application's shared navpayApi
 * client, for the current app version and stores the answer in preferences. run issues one
 * asynchronous Retrofit call with fixed platform and language values. The call returns at once,
 * and the Callback receives the result later. On success with result flag 1, the force-update flag
 * and the Android version string are written under "forceupdate" and "appversion". On failure or
 * any other flag, nothing is written, so earlier stored values stay.
 */
package app.listeners;

import android.text.TextUtils;

import app.dialogs.AppUtils;
import network.NetworkUtils;

import com.rensavo.MyApplication;
import com.rensavo.SplashActivity;
import com.rensavo.pojo.AppVersionResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class AppVersionCheckThread extends Thread {
    public final SplashActivity activity;

    public AppVersionCheckThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The try covers only building and issuing the call; an exception thrown later inside
        // success or failure is not caught here.
        try {
            // Get application context
            MyApplication application = (MyApplication)this.activity.getApplicationContext();
            
            // Call API to get app version
            application.navpayApi.getAppVersion(
                MyApplication.authToken,
                "android",
                NetworkUtils.getDeviceId(),
                "en",
                new Callback<AppVersionResponse>() {
                    // forceUpdate is true only for the text "true" in any case, e.g. "TRUE". A
                    // null or empty value, or other text such as "yes", gives false.
                    @Override
                    public void success(AppVersionResponse response, Response retrofitResponse) {
                        // Check if response is valid
                        if (response != null && response.getResultflag() == 1) {
                            // Check if force update is required
                            boolean forceUpdate = !TextUtils.isEmpty(response.getForceupdate()) 
                                && response.getForceupdate().equalsIgnoreCase("true");
                            
                            // Save force update flag
                            AppUtils.putPrefBoolean(
                                AppVersionCheckThread.this.activity,
                                "forceupdate",
                                forceUpdate
                            );
                            
                            // Save app version
                            String appVersion = response.getAppversionAndroid();
                            // The version string is stored as received, even when it is null.
                            AppUtils.putPrefString(
                                AppVersionCheckThread.this.activity,
                                "appversion",
                                appVersion
                            );
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Handle failure silently
                    }
                }
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

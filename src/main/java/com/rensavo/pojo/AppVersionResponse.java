/*
 * Holds the app-version reply read through Gson: a numeric result flag, one version string per
 * platform, a force-update value and a message.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

//appversion
public final class AppVersionResponse {
    @SerializedName("_resultflag")
    int resultflag = 0;
    @SerializedName("appversion_android")
    String appversionAndroid = "";
    @SerializedName("appversion_ios")
    String appversionIos = "";
    /**
     * Kept as a string rather than a boolean, so callers compare its text; it starts empty until a
     * value is assigned.
     */
    @SerializedName("forceupdate")
    String forceupdate = "";
    @SerializedName("message")
    String message = "";

    public final String getAppversionAndroid() {
        return appversionAndroid;
    }

    public final String getForceupdate() {
        return forceupdate;
    }

    public final int getResultflag() {
        return resultflag;
    }
}

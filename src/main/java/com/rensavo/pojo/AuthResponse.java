/*
 * Carries a login reply mapped by Gson: result flag, message, a pno string and an auth token, with
 * each string starting empty instead of null.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

//auth token
public final class AuthResponse {
    @SerializedName("_resultflag")
    int resultflag = 0;

    @SerializedName("message")
    String message = "";

    @SerializedName("pno")
    String pno = "";

    /**
     * The JSON key is capitalised, unlike the field, so renaming the field is harmless as long as
     * this key stays the same.
     */
    @SerializedName("Authtoken")
    String authToken = "";

    @SerializedName("type")
    private String type;

    public final String getAuthToken() {
        return authToken;
    }

    public final String getMessage() {
        return message;
    }

    public final String getPno() {
        return pno;
    }

    public final int getResultflag() {
        return resultflag;
    }
}

/*
 * Holds a flag-and-message reply that defaults to 0 and ""; npoLogout and sendFeedback both parse
 * into it.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

public final class LogoutResponse {

    @SerializedName("_resultflag")
    int _resultflag=0;
    @SerializedName("message")
    String message="";



    public final String getMessage() {
        return message;
    }
    public final int getResultFlag() {
        return _resultflag;
    }

}

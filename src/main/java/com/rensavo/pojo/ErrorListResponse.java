/*
 * Holds a server error reply made of a string result flag, a message and a list of key/value items
 * that reuses the ErrorItem type from ErrorResponse.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//Custom Server error
public final class ErrorListResponse {
    @Expose
    @SerializedName("_resultflag")
    private String resultflag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts empty, so on a new object callers can loop over the list without checking for null.
     */
    @Expose
    @SerializedName("error")
    private List<ErrorResponse.ErrorItem> error = new ArrayList<>();

    public final List<ErrorResponse.ErrorItem> getError() {
        return error;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Parses the flag text. For example, "1" gives 1, while null, "" or "ok" throw
     * NumberFormatException, which is printed and turned into 0. A real "0" and unreadable input
     * therefore look the same.
     */
    public final int getResultflagInt() {
        try {
            return Integer.parseInt(resultflag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

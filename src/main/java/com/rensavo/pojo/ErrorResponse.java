/*
 * Models a typed server error: a string result flag, a message, a type and a list of key/value
 * error items. getResultflagInt turns the flag text into a number, and ErrorListResponse reuses
 * the ErrorItem type for its own list.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//individual item error by server
public final class ErrorResponse {

    @Expose
    @SerializedName("_resultflag")
    private String resultflag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Starts as an empty list, and the getter returns this same list instead of a copy.
     */
    @Expose
    @SerializedName("error")
    private List<ErrorItem> error = new ArrayList<>();

    public final List<ErrorItem> getError() {
        return error;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Example: "2" gives 2, while "" or null raise NumberFormatException and give 0 after the
     * stack trace is printed. Callers cannot tell a sent "0" from a bad value.
     */
    public final int getResultflagInt() {
        try {
            return Integer.parseInt(resultflag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final String getType() {
        return type;
    }

    /**
     * Declared as an inner, non-static class, so every ErrorItem is tied to an enclosing
     * ErrorResponse. Plain Java code can only create one through an existing ErrorResponse
     * instance.
     */
    public final class ErrorItem {
        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("value")
        private String value;

        public final String getValue() {
            return value;
        }
    }
}

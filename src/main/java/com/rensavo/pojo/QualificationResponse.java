/*
 * Holds a qualification list with a long result flag and a message. The list starts empty and its
 * getter returns that same list rather than a copy.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//list of qualification
public final class QualificationResponse {

    @Expose
    @SerializedName("_resultflag")
    private long resultflag;

    /**
     * The JSON key is camel case, qualData, unlike the snake-case keys in other replies.
     */
    @Expose
    @SerializedName("qualData")
    private List<QualificationItem> qualData = new ArrayList<>();

    @Expose
    @SerializedName("message")
    private String message;

    public final List<QualificationItem> getQualData() {
        return qualData;
    }

    public final long getResultflag() {
        return resultflag;
    }
}

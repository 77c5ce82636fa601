/*
 * Holds a title and description reply together with a long result flag and a message, each field
 * bound to its JSON key by SerializedName.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//item title and description
public final class ItemDescription {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stored as a long, so a missing key leaves the field at 0.
     */
    @Expose
    @SerializedName("_resultflag")
    private long resultflag;

    @Expose
    @SerializedName("title")
    private String title;

    public final String getDescription() {
        return description;
    }

    public final long getResultflag() {
        return resultflag;
    }

    public final String getTitle() {
        return title;
    }
}

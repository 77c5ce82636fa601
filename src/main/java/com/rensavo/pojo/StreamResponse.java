/*
 * Holds a list of StreamItem choices with a long result flag and a message, bound by
 * SerializedName. The list starts empty and is returned without copying.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//Stream Response List
public final class StreamResponse {

    @Expose
    @SerializedName("_resultflag")
    private long resultflag;

    /**
     * The JSON key is streamData in camel case, and renaming the field does not change it.
     */
    @Expose
    @SerializedName("streamData")
    private List<StreamItem> streamData = new ArrayList<>();

    @Expose
    @SerializedName("message")
    private String message;

    public final long getResultflag() {
        return resultflag;
    }

    public final List<StreamItem> getStreamData() {
        return streamData;
    }
}

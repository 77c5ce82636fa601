/*
 * Parses getweblinks into a data list of LinkItem and a result flag. The list starts empty, so
 * getData returns an empty list when data is absent.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WebLinksResponse implements Serializable {
    @Expose
    @SerializedName("data")
    private List<LinkItem> data = new ArrayList<>();
    @Expose
    @SerializedName("_resultflag")
    private int resultflag;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8105790603383856979L;

    public final List<LinkItem> getData() {
        return data;
    }

    public final int getResultFlag() {
        return resultflag;
    }

}

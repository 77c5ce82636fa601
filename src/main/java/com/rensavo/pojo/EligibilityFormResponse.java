/*
 * Parses the eligibility reply: a long result flag, a login_link string, a total_records count and
 * the entryData list.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class EligibilityFormResponse {
    @Expose
    @SerializedName("_resultflag")
    private long resultflag;
    @Expose
    @SerializedName("login_link")
    private String loginLink;
    @Expose
    @SerializedName("total_records")
    private long totalRecords;
    /**
     * Starts empty so getEntryData has a list when entryData is missing. total_records is read
     * separately and is not checked against the list's size.
     */
    @Expose
    @SerializedName("entryData")
    private List<EntryItem> entryData = new ArrayList<>();
    @Expose
    @SerializedName("message")
    private String message;

    public final List<EntryItem> getEntryData() {
        return entryData;
    }

    public final long getResultFlag() {
        return resultflag;
    }

    public final long getTotalRecords() {
        return totalRecords;
    }

}

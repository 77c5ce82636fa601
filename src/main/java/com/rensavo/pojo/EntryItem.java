/*
 * Holds one entryData element: a title, a commencement_date kept as an unparsed string, and
 * entry_id, the key that entryApiDetails posts.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

public final class EntryItem {
    @SerializedName("title")
    private String title;
    @SerializedName("commencement_date")
    private String commencementDate;
    @SerializedName("entry_id")
    private String entryId;

    public final String getCommencementDate() {
        return commencementDate;
    }

    public final String getEntryId() {
        return entryId;
    }

    public final String getTitle() {
        return title;
    }

}

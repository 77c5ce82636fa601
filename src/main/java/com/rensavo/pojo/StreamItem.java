/*
 * Holds one stream choice as a numeric id and a text value. resetId and resetValue rewrite it in
 * place as id 0 and value "Please Select".
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//Stream Item
public final class StreamItem {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("value")
    private String value;

    public final long getId() {
        return id;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Independent of resetValue, so calling only one of the two leaves the other field unchanged.
     */
    public final void resetId() {
        this.id = 0;
    }

    public final void resetValue() {
        this.value = "Please Select";
    }
}

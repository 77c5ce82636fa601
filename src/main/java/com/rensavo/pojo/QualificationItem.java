/*
 * Holds one qualification choice as an id and a display value bound to JSON keys. The id can be
 * reset to "0" and the value replaced, for example to turn an entry into a placeholder.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//qualification list item
public final class QualificationItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("value")
    private String value;

    public final String getId() {
        return id;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Overwrites the id in place with the string "0", whatever id it had before.
     */
    public final void clearId() {
        this.id = "0";
    }

    public final void setValue(String value) {
        this.value = value;
    }
}

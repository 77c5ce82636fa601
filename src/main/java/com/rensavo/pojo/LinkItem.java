/*
 * Holds one web link: a title and a URL read from the field_link_url_value key. It is Serializable
 * so a WebLinksResponse list can be serialized.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LinkItem implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("field_link_url_value")
    private String url;

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }


}

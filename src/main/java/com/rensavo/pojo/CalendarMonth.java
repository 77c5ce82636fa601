/*
 * Holds one month's label and image string from the month and image keys; it is Serializable so a
 * serialized EcalendarResponse can carry its list of months.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CalendarMonth implements Serializable {
    @SerializedName("month")
    private String month;
    @SerializedName("image")
    private String image;


    public final String getImage() {
        return image;
    }

    public final String getMonth() {
        return month;
    }

}

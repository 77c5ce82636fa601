/*
 * Parses the getEcalendar reply into a PDF URL, a result flag and a list of CalendarMonth read
 * from the calendar key.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EcalendarResponse implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("pdfurl")
    private String pdfurl;
    /**
     * Starts empty, so getCalendar returns an empty list when calendar is absent; the getter hands
     * out this field itself, not a copy.
     */
    @SerializedName("calendar")
    private List<CalendarMonth> data = new ArrayList<>();
    @SerializedName("_resultflag")
    private int resultflag;

    private static final long serialVersionUID = -8105790603383856979L;


    public final List<CalendarMonth> getCalendar() {
        return data;
    }

    public final String getPdfUrl() {
        return pdfurl;
    }


    public final int getResultFlag() {
        return resultflag;
    }

}

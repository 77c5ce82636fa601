/*
 * Holds one qualification row from the qualification, stream, additional_qualification and marks
 * keys.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

public final class QualificationDetail {
    @SerializedName("additional_qualification")
    private String additionalQualification;
    /**
     * A long with no initializer, so a missing marks key reads as 0, which cannot be told apart
     * from a real zero.
     */
    @SerializedName("marks")
    private long marks;
    @SerializedName("qualification")
    private String qualification;
    @SerializedName("stream")
    private String stream;

    public final String getAdditionalQualification() {
        return additionalQualification;
    }

    public final long getMarks() {
        return marks;
    }

    public final String getQualification() {
        return qualification;
    }

    public final String getStream() {
        return stream;
    }

}

/*
 * Splits qualification rows into female and male lists of QualificationDetail; each list starts
 * empty, so its getter returns an empty list when that key is missing.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class QualificationsByGender {

    @SerializedName("female")
    private List<QualificationDetail> female = new ArrayList<>();
    @SerializedName("male")
    private List<QualificationDetail> male = new ArrayList<>();

    public final List<QualificationDetail> getFemale() {
        return female;
    }

    public final List<QualificationDetail> getMale() {
        return male;
    }

}

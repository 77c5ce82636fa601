/*
 * Holds one entry's eligibility data: branch, commission type, entry name, age-date limits for all
 * applicants and for women, and a list of qualification groups. Each field is bound to its JSON
 * key through Expose and SerializedName, so the Java names can change while the keys stay fixed.
 * Values are kept exactly as received, and nothing here parses, converts or cross-checks them.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//entry informations
public final class EntryInfo {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * A long here, while ErrorResponse and ErrorListResponse keep their flag as a string and parse
     * it on demand.
     */
    @Expose
    @SerializedName("_resultflag")
    private long resultflag;

    @Expose
    @SerializedName("branch")
    private String branch;

    @Expose
    @SerializedName("type_of_commission")
    private String typeOfCommission;

    @Expose
    @SerializedName("entry_name")
    private String entryName;

    /**
     * Age limits arrive as strings. Callers must parse them, and no check here ensures that the
     * minimum comes before the maximum.
     */
    @Expose
    @SerializedName("min_age_date")
    private String minAgeDate;

    @Expose
    @SerializedName("max_age_date")
    private String maxAgeDate;

    @Expose
    @SerializedName("female_min_age")
    private String femaleMinAge;

    @Expose
    @SerializedName("female_max_age")
    private String femaleMaxAge;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Starts as an empty list, so on a newly built object getEntryChildData returns an empty list
     * rather than null.
     */
    @Expose
    @SerializedName("entryChildData")
    private List<QualificationsByGender> entryChildData = new ArrayList<>();

    public final String getBranch() {
        return branch;
    }

    /**
     * Returns the stored list itself rather than a copy, so anything a caller adds or removes
     * changes this object.
     */
    public final List<QualificationsByGender> getEntryChildData() {
        return entryChildData;
    }

    public final String getEntryName() {
        return entryName;
    }

    public final String getFemaleMaxAge() {
        return femaleMaxAge;
    }

    public final String getFemaleMinAge() {
        return femaleMinAge;
    }

    public final String getMaxAgeDate() {
        return maxAgeDate;
    }

    public final String getMinAgeDate() {
        return minAgeDate;
    }

    public final long getResultflag() {
        return resultflag;
    }

    public final String getTypeOfCommission() {
        return typeOfCommission;
    }
}

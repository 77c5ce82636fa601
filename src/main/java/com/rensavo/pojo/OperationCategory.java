/*
 * Holds three category label strings mapped from JSON keys. This reply carries no result flag or
 * message, and each label stays null until it is filled.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//operation category name
public final class OperationCategory {

    @Expose
    @SerializedName("exercise")
    private String exercise;

    @Expose
    @SerializedName("joint_operation")
    private String jointOperation;

    @Expose
    @SerializedName("naval_operation")
    private String navalOperation;

    public final String getExercise() {
        return exercise;
    }

    public final String getJointOperation() {
        return jointOperation;
    }

    public final String getNavalOperation() {
        return navalOperation;
    }
}

/*
 * Parses the getBackgroundImage reply: an OperationCategory, a CombatPlatform and an integer
 * _resultflag read through getResultFlag.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CombatOperationData {
    @Expose
    @SerializedName("operation")
    private OperationCategory operation;
    @Expose
    @SerializedName("_resultflag")
    private int resultflag;
    /**
     * The JSON key must stay exactly combat_platfor, or this object is not filled.
     */
    @Expose
    @SerializedName("combat_platfor")
    private CombatPlatform combatPlatform;
    @Expose
    @SerializedName("message")
    private String message;

    public final CombatPlatform getCombatPlatform() {
        return combatPlatform;
    }
    public final OperationCategory getOperation() {
        return operation;
    }

    public final int getResultFlag() {
        return resultflag;
    }

}

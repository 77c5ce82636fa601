/*
 * Carries three strings from the naval_aviation, surface_ships and sub_surface keys inside
 * CombatOperationData; the @Expose marks matter only when Gson is set to require them.
 */
package com.rensavo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CombatPlatform {
    @Expose
    @SerializedName("naval_aviation")
    private String navalAviation;
    @Expose
    @SerializedName("surface_ships")
    private String surfaceShips;
    @Expose
    @SerializedName("sub_surface")
    private String subSurface;

    public final String getNavalAviation() {
        return navalAviation;
    }

    public final String getSubSurface() {
        return subSurface;
    }

    public final String getSurfaceShips() {
        return surfaceShips;
    }

}

/*
 * A Retrofit callback for the background images request. On a reply with result flag 1 it stores
 * each image value in static AppUtils fields, which screens such as CombatPlatformActivity read
 * when they are created. The operation group and the combat platform group are copied
 * independently, so when one group is missing the other still updates and the missing one keeps
 * its earlier values.
 */
package app.listeners;

import app.dialogs.AppUtils;

import com.rensavo.pojo.CombatOperationData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Copies operation and combat platform fields into static AppUtils fields.
 */
public final class BackgroundImageCallback implements Callback<CombatOperationData> {

    @Override
    public void success(CombatOperationData response, Response retrofitResponse) {
        // Check if response is valid
        if (response != null && response.getResultFlag() == 1) {
            // Save operation data to app utils
            if (response.getOperation() != null) {
                AppUtils.exerciseBackground = response.getOperation().getExercise();
                AppUtils.jointOperationBackground = response.getOperation().getJointOperation();
                AppUtils.navalOperationBackground = response.getOperation().getNavalOperation();
            }
            
            // Save combat platform data to app utils
            if (response.getCombatPlatform() != null) {
                AppUtils.navalAviationBackground = response.getCombatPlatform().getNavalAviation();
                AppUtils.surfaceShipsBackground = response.getCombatPlatform().getSurfaceShips();
                AppUtils.subSurfaceBackground = response.getCombatPlatform().getSubSurface();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Handle failure silently
    }
}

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
                AppUtils.pendingAction = response.getOperation().getExercise();
                AppUtils.pendingMessage = response.getOperation().getJointOperation();
                AppUtils.pendingTitle = response.getOperation().getNavalOperation();
            }
            
            // Save combat platform data to app utils
            if (response.getCombatPlatform() != null) {
                AppUtils.pendingTag = response.getCombatPlatform().getNavalAviation();
                AppUtils.pendingKey = response.getCombatPlatform().getSurfaceShips();
                AppUtils.pendingValue = response.getCombatPlatform().getSubSurface();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Handle failure silently
    }
}

package app.listeners;

import app.dialogs.AppUtils;

import com.rensavo.pojo.CombatOperationData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Copies operation and combat platform fields into static AppUtils fields.
 */
public final class ProfileDataCallback implements Callback<CombatOperationData> {

    @Override
    public void success(CombatOperationData response, Response retrofitResponse) {
        // Check if response is valid
        if (response != null && response.getResultFlag() == 1) {
            // Save operation data to app utils
            if (response.getOperation() != null) {
                AppUtils.pendingAction = response.getOperation().getAction();
                AppUtils.pendingMessage = response.getOperation().getMessage();
                AppUtils.pendingTitle = response.getOperation().getTitle();
            }
            
            // Save combat platform data to app utils
            if (response.getCombatPlatform() != null) {
                AppUtils.pendingTag = response.getCombatPlatform().getTag();
                AppUtils.pendingKey = response.getCombatPlatform().getKey();
                AppUtils.pendingValue = response.getCombatPlatform().getValue();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Handle failure silently
    }
}

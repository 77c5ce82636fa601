/*
 * A Retrofit callback that records in preferences whether the service's push token reached the
 * server: is_GCMTOKEN_Added holds the outcome and GCM_TOKEN the last token the server accepted.
 */
package callback;

import android.app.Service;

import com.rensavo.pojo.ResultMessage;

import app.dialogs.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of sending a new push token from a service. Like SplashActivity's TokenCallback: only a
 * result flag of 1 marks the token as added and stores it, anything else leaves it to be sent
 * again.
 */
public final class TokenRegistrationCallback implements Callback<ResultMessage> {
    public final Service service;
    public final String token;

    public TokenRegistrationCallback(Service service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public final void success(ResultMessage resultMessage, Response response) {
        if (resultMessage != null && resultMessage.getResultflagInt() == 1) {
            AppUtils.putPrefBoolean(service, "is_GCMTOKEN_Added", true);
            AppUtils.putPrefString(service, "GCM_TOKEN", token);
        } else {
            // GCM_TOKEN is left as it was, so it may still hold a token accepted earlier.
            AppUtils.putPrefBoolean(service, "is_GCMTOKEN_Added", false);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        // Network and server errors also clear the flag; nothing is retried here.
        AppUtils.putPrefBoolean(service, "is_GCMTOKEN_Added", false);
    }
}

/*
 * Callback whose success and failure both do nothing; LogoutAndExitListener passes it to npoLogout
 * and does not use the result.
 */
package app.dialogs;

import com.rensavo.pojo.LogoutResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class LogoutCallback implements Callback<LogoutResponse> {
    @Override
    public void success(LogoutResponse logoutResponse, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        // empty default method
    }
}

/*
 * Handles a logout confirmation. With a connection, it shows the progress bar and sends npoLogout
 * with the current token. On success it clears the in-memory token, removes the account-link,
 * "mAuthToken" and "token" preferences, hides the progress bar, dismisses the dialog and finishes
 * the activity. On failure it only hides the progress bar, so the local session stays. Without a
 * connection it shows the no-internet dialog instead.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.rensavo.MyApplication;
import com.rensavo.R;
import com.rensavo.pojo.LogoutResponse;

import network.NetworkUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ProgressBar progressBar;

    public LogoutClickListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        final Activity activity = this.activity;
        if (NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showView(progressBar);
            // logout
            ((MyApplication) activity.getApplicationContext())
                    .navpayApi.npoLogout(MyApplication.authToken, new Callback<LogoutResponse>() {
                @Override
                public void success(LogoutResponse logoutResponse, Response response) {
                    // Session data is cleared before finish, so any screen that opens next sees
                    // the user as logged out.
                    MyApplication.authToken = null;
                    AppUtils.removePreference(activity, activity.getResources().getString(R.string.link_to_account_pref));
                    AppUtils.removePreference(activity, "mAuthToken");
                    AppUtils.removePreference(activity, "token");
                    AppUtils.hideView(progressBar);
                    dialog.dismiss();
                    activity.finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure nothing is cleared; the token and the stored preferences remain.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Without a connection no request is sent and the session is left unchanged.
            AppUtils.showNoInternetDialog(activity);
        }
    }
}

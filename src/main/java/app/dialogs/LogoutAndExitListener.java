package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.rensavo.MyApplication;

import network.NetworkUtils;

/**
 * Logs out and closes the screen without waiting for the server. The local session ends even
 * when the server cannot be reached.
 */
public final class LogoutAndExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public LogoutAndExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A request is sent only when online and a token exists.
        if (NetworkUtils.isNetworkAvailable(activity) && MyApplication.authToken != null) {
            // logout

            ((MyApplication) activity.getApplicationContext())
                    .navpayApi.npoLogout(MyApplication.authToken, new LogoutCallback());
        }
        // Runs whatever the network state, so the session token is dropped and the screen always
        // closes.
        MyApplication.authToken = null;
        AppUtils.removePreference(activity, "mAuthToken");
        dialog.dismiss();
        activity.finish();
    }
}

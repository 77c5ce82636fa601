/*
 * Runnable that starts the qualifications request for the eligibility screen when the device is
 * online, showing the progress bar that QualificationsCallback hides on success or failure;
 * offline, it only shows the no internet dialog.
 */
package app.listeners;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.MyApplication;

import app.dialogs.AppUtils;

import network.NetworkUtils;

public final class QualificationsFetchTask implements Runnable {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public QualificationsFetchTask(CheckEligibilitytActivity checkEligibilitytActivity) {
        this.checkEligibilityActivity = checkEligibilitytActivity;
    }

    @Override
    public void run() {
        if (NetworkUtils.isConnected(checkEligibilityActivity)) {
            // Shown before the call, so the bar is up before any callback can hide it.
            AppUtils.showView(checkEligibilityActivity.progressBar);

            MyApplication application = (MyApplication) checkEligibilityActivity.getApplicationContext();
            application.joinApi.fetchQualifications(MyApplication.authToken, "1", new QualificationsCallback(checkEligibilityActivity));
        } else {
            AppUtils.showNoInternetDialog(checkEligibilityActivity);
        }
    }
}

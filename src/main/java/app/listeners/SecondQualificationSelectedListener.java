/*
 * The selection handler for the second qualification spinner. It records the chosen qualification
 * id, hides the stream spinner that depends on it, shows the progress bar and asks the join API
 * for that qualification's streams. Online, the progress bar is left showing and the reply goes to
 * EligibilityListCallback. Offline, this handler hides the bar itself, resets the spinner and
 * shows the no-internet dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AppUtils;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.EligibilityListCallback;
import com.rensavo.MyApplication;
import com.rensavo.pojo.QualificationItem;

import network.NetworkUtils;

/**
 * Handles the second qualification spinner. Position 0 is the placeholder and triggers nothing.
 */
public final class SecondQualificationSelectedListener implements AdapterView.OnItemSelectedListener {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public SecondQualificationSelectedListener(CheckEligibilitytActivity checkEligibilitytActivity) {
        this.checkEligibilityActivity = checkEligibilitytActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // Qualification ids are already Strings, unlike stream ids, so no conversion is
            // needed.
            String selectedId = ((QualificationItem) parent.getAdapter().getItem(position)).getId();

            checkEligibilityActivity.qualification2 = selectedId;

            // Only the second stream spinner depends on this choice, so only it is hidden.
            checkEligibilityActivity.steam2Spinner.setVisibility(View.GONE);

            AppUtils.showView(checkEligibilityActivity.progressBar);

            // Stream data for the second qualification goes to EligibilityListCallback rather than
            // EligibilityCallback.
            if (NetworkUtils.isConnected(checkEligibilityActivity)) {

                // The shared API client lives on the application object; the cast requires
                // MyApplication to be the app's application class.
                MyApplication application = (MyApplication) checkEligibilityActivity.getApplicationContext();
                // The auth token is the static one on MyApplication, read at the moment of the
                // call.
                application.joinApi.getStreamDataById(MyApplication.authToken, checkEligibilityActivity.qualification2, new EligibilityListCallback(checkEligibilityActivity));

            } else {
                // Offline the choice cannot be followed up: it goes back to the placeholder, so
                // the form asks for it again and picking it once online fetches its streams.
                AppUtils.hideView(checkEligibilityActivity.progressBar);
                parent.setSelection(0);
                AppUtils.showNoInternetDialog(checkEligibilityActivity);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Reacts to a choice in the eligibility screen's first qualification spinner by storing its id,
 * hiding the three dependent spinners and, when online, requesting that qualification's stream
 * data with an EligibilityCallback. Offline, the spinner goes back to its placeholder and a no
 * internet dialog is shown.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AppUtils;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.EligibilityCallback;
import com.rensavo.MyApplication;
import com.rensavo.pojo.QualificationItem;

import network.NetworkUtils;

public final class QualificationSelectedListener implements AdapterView.OnItemSelectedListener {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public QualificationSelectedListener(CheckEligibilitytActivity checkEligibilitytActivity) {
        this.checkEligibilityActivity = checkEligibilitytActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder row that QualificationsCallback puts first, so choosing
        // it, or being reset to it below, does nothing.
        if (position > 0) {
            String selectedId = ((QualificationItem) parent.getAdapter().getItem(position)).getId();

            checkEligibilityActivity.qualification1 = selectedId;

            // The dependent spinners are hidden before the request, so choices left from an
            // earlier qualification are not on screen while the new one loads.
            checkEligibilityActivity.qualification2Spinner.setVisibility(View.GONE);
            checkEligibilityActivity.steam1Spinner.setVisibility(View.GONE);
            checkEligibilityActivity.steam2Spinner.setVisibility(View.GONE);

            AppUtils.showView(checkEligibilityActivity.progressBar);

            if (NetworkUtils.isConnected(checkEligibilityActivity)) {

                MyApplication application = (MyApplication) checkEligibilityActivity.getApplicationContext();
                application.joinApi.getStreamDataById(MyApplication.authToken, selectedId, new EligibilityCallback(checkEligibilityActivity));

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

/*
 * Fills the first qualification spinner from the qualifications response: a usable result gets a
 * list with a fixed prompt row first and a visible spinner, and anything else hides the spinner.
 * Success and failure both hide the progress bar that QualificationsFetchTask showed.
 */
package app.listeners;

import android.view.View;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.pojo.QualificationItem;
import com.rensavo.pojo.QualificationResponse;

import java.util.ArrayList;

import app.adapter.EligibilitySpinnerAdapter;
import app.dialogs.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class QualificationsCallback implements Callback<QualificationResponse> {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public QualificationsCallback(CheckEligibilitytActivity checkEligibilitytActivity) {
        this.checkEligibilityActivity = checkEligibilitytActivity;
    }

    @Override
    public void success(QualificationResponse qualificationResponse, Response response) {
        AppUtils.hideView(checkEligibilityActivity.progressBar);

        // Usable means the response exists, its result flag is positive and it holds at least one
        // qualification.
        if (qualificationResponse != null && qualificationResponse.getResultflag() > 0 &&
                qualificationResponse.getQualData() != null && qualificationResponse.getQualData().size() > 0) {
            ArrayList<QualificationItem> qualList = new ArrayList<>();

            QualificationItem qualificationItem = new QualificationItem();
            qualificationItem.clearId();
            qualificationItem.setValue("Select your Highest Qualification");

            qualList.add(qualificationItem);

            // Only the first server entry is checked: a value containing select in any case counts
            // as the server's own prompt and is dropped from the response's list, so only one
            // prompt is shown. For example, server values Select Qualification and Graduate give
            // the fixed prompt followed by Graduate.
            if (qualificationResponse.getQualData().get(0).getValue().toLowerCase().contains("select")) {
                qualificationResponse.getQualData().remove(0);
            }

            qualList.addAll(qualificationResponse.getQualData());

            EligibilitySpinnerAdapter spinnerAdapter = new EligibilitySpinnerAdapter(checkEligibilityActivity, qualList);
            checkEligibilityActivity.qualification1Spinner.setAdapter(spinnerAdapter);
            checkEligibilityActivity.qualification1Spinner.setVisibility(View.VISIBLE);
        } else {
            checkEligibilityActivity.qualification1Spinner.setVisibility(View.GONE);

        }
    }

    @Override
    public void failure(RetrofitError error) {
        AppUtils.hideView(checkEligibilityActivity.progressBar);
    }
}

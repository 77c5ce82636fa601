/*
 * Handles the qualification list response for the second higher-qualification spinner of the
 * eligibility screen. A usable response becomes an EligibilitySpinnerAdapter whose list starts
 * with a "Select Second Higher Qualification" prompt, followed by the server's items. Any other
 * response hides the spinner.
 */
package com.rensavo;

import android.content.res.Resources;
import android.view.View;

import com.rensavo.pojo.QualificationItem;
import com.rensavo.pojo.QualificationResponse;

import java.util.ArrayList;

import app.adapter.EligibilitySpinnerAdapter;
import app.dialogs.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class HigherQualificationCallback implements Callback<QualificationResponse> {
    public final CheckEligibilitytActivity activity;

    public HigherQualificationCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(QualificationResponse qualificationResponse, final Response response) {

        AppUtils.hideView(activity.progressBar);
        // A positive result flag and at least one item are required; otherwise the spinner is
        // hidden.
        if (qualificationResponse != null && qualificationResponse.getResultflag() > 0 &&
                qualificationResponse.getQualData() != null && qualificationResponse.getQualData().size() > 0) {
            ArrayList<QualificationItem> data = new ArrayList<>();

            // Local prompt item with a cleared id and fixed text, placed at index 0.
            QualificationItem item = new QualificationItem();
            item.clearId();
            item.setValue("Select Second Higher Qualification");
            data.add(item);
            QualificationItem firstItem = qualificationResponse.getQualData().get(0);
            // A server prompt at index 0 whose text contains "select" in any case is removed from
            // the response list, leaving the local prompt as the only one; for example "Select
            // Qualification" is dropped.
            if (firstItem.getValue().toLowerCase().contains("select")) {
                qualificationResponse.getQualData().remove(0);
            }
            data.addAll(qualificationResponse.getQualData());

            EligibilitySpinnerAdapter adapter = new EligibilitySpinnerAdapter(activity, data);
            activity.qualification2Spinner.setAdapter(adapter);
            activity.qualification2Spinner.setVisibility(View.VISIBLE);

        } else {
            activity.qualification2Spinner.setVisibility(View.GONE);

        }
    }

    public final void failure(RetrofitError error) {
        // Hides the progress bar and reports the server_not_responding message next to the
        // qualification2 spinner.
        AppUtils.hideView(activity.progressBar);
        Resources res = activity.getResources();
        AppUtils.showSnackbar(activity, activity.qualification2Spinner, res.getString(R.string.server_not_responding));
    }
}

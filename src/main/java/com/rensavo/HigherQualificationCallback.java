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

/**
 * Fills the second higher-qualification spinner from the server's qualification list.
 */
public final class HigherQualificationCallback implements Callback<QualificationResponse> {
    public final CheckEligibilitytActivity activity;

    public HigherQualificationCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(QualificationResponse profile, final Response response) {
        QualificationResponse featuredArr = profile;
        CheckEligibilitytActivity casactivity = activity;

        AppUtils.hideView(casactivity.progressBar);
        if (featuredArr != null && featuredArr.getResultflag() > 0 &&
                featuredArr.getQualData() != null && featuredArr.getQualData().size() > 0) {
            ArrayList<QualificationItem> data = new ArrayList<>();

            // Index 0 is always a fixed prompt with a cleared id.
            QualificationItem item = new QualificationItem();
            item.clearId();
            item.setValue("Select Second Higher Qualification");
            data.add(item);
            QualificationItem streamItem = featuredArr.getQualData().get(0);
            // A server entry containing "select" is dropped so only one prompt shows. Example:
            // [Select, BSc, MSc] becomes [Select Second Higher Qualification, BSc, MSc]. The check
            // is case-insensitive and changes the response's own list.
            if (streamItem.getValue().toLowerCase().contains("select")) {
                featuredArr.getQualData().remove(0);
            }
            data.addAll(featuredArr.getQualData());

            EligibilitySpinnerAdapter adapter = new EligibilitySpinnerAdapter(casactivity, data);
            casactivity.qualification2Spinner.setAdapter(adapter);
            casactivity.qualification2Spinner.setVisibility(View.VISIBLE);

        } else {
            // An empty or failed result hides the spinner.
            casactivity.qualification2Spinner.setVisibility(View.GONE);

        }
    }

    public final void failure(RetrofitError error) {
        CheckEligibilitytActivity casactivity = activity;
        // The progress bar is hidden before the error is shown.
        AppUtils.hideView(casactivity.progressBar);
        Resources res = casactivity.getResources();
        AppUtils.showSnackbar(casactivity, casactivity.qualification2Spinner, res.getString(R.string.server_not_responding));
    }
}

package com.rensavo;

import android.content.res.Resources;
import android.view.View;

import com.rensavo.pojo.StreamItem;
import com.rensavo.pojo.StreamResponse;

import java.util.ArrayList;

import app.adapter.EligibilityListAdapter;
import app.dialogs.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the first stream spinner. When no streams come back, it moves straight on to loading
 * qualifications.
 */
public final class EligibilityCallback implements Callback<StreamResponse> {
    public final CheckEligibilitytActivity activity;

    public EligibilityCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(StreamResponse profile, final Response response) {
        StreamResponse featuredArr = profile;
        CheckEligibilitytActivity casactivity = activity;

        AppUtils.hideView(casactivity.progressBar);
        if (featuredArr != null && featuredArr.getResultflag() > 0 &&
                featuredArr.getStreamData() != null && featuredArr.getStreamData().size() > 0) {
            ArrayList<StreamItem> data = new ArrayList<StreamItem>();

            // Index 0 is always a placeholder with its id and value reset.
            StreamItem item = new StreamItem();
            item.resetId();
            item.resetValue();
            data.add(item);
            StreamItem streamItem = featuredArr.getStreamData().get(0);
            // A leading server entry containing "select" is dropped so the list has only one
            // prompt. This changes the response's own list.
            if(streamItem.getValue().toLowerCase().contains("select")) {
                featuredArr.getStreamData().remove(0);
            }
            data.addAll(featuredArr.getStreamData());

            EligibilityListAdapter adapter = new EligibilityListAdapter(casactivity, data);
            casactivity.steam1Spinner.setAdapter(adapter);
            casactivity.steam1Spinner.setVisibility(View.VISIBLE);

        } else {
            casactivity.steam1Spinner.setVisibility(View.GONE);
            // When there are no streams to choose from, the stream spinner is skipped and
            // qualifications are requested for qualification1.
            CheckEligibilitytActivity.fetchQualifications(casactivity, casactivity.qualification1);
        }
    }

    public final void failure(RetrofitError error) {
        CheckEligibilitytActivity casactivity = activity;
        AppUtils.hideView(casactivity.progressBar);
        Resources res = casactivity.getResources();
        // The failure only reports the error. Neither spinner is hidden.
        AppUtils.showSnackbar(casactivity, casactivity.steam1Spinner, res.getString(R.string.server_not_responding));
    }
}

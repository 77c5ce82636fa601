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
 * Fills the second stream spinner from the server's stream list.
 */
public final class EligibilityListCallback implements Callback<StreamResponse> {
    public final CheckEligibilitytActivity activity;

    public EligibilityListCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(StreamResponse profile, final Response response) {
        StreamResponse featuredArr = profile;
        CheckEligibilitytActivity casactivity = activity;

        // The progress bar is hidden on every outcome, including an empty list.
        AppUtils.hideView(casactivity.progressBar);
        if (featuredArr != null && featuredArr.getResultflag() > 0 &&
                featuredArr.getStreamData() != null && featuredArr.getStreamData().size() > 0) {
            ArrayList<StreamItem> data = new ArrayList<>();

            // Index 0 is always a placeholder with its id and value reset.
            StreamItem item = new StreamItem();
            item.resetId();
            item.resetValue();
            data.add(item);
            StreamItem streamItem = featuredArr.getStreamData().get(0);
            // If the server already leads with a "select" prompt, that entry is dropped so only
            // one prompt shows. Example: [Select, Arts, Science] becomes [placeholder, Arts,
            // Science]. This changes the response's own list.
            if (streamItem.getValue().toLowerCase().contains("select")) {
                featuredArr.getStreamData().remove(0);
            }
            data.addAll(featuredArr.getStreamData());

            EligibilityListAdapter adapter = new EligibilityListAdapter(casactivity, data);
            casactivity.steam2Spinner.setAdapter(adapter);
            casactivity.steam2Spinner.setVisibility(View.VISIBLE);

        } else {
            // With no usable data the spinner is hidden, not cleared.
            casactivity.steam2Spinner.setVisibility(View.GONE);

        }
    }

    public final void failure(RetrofitError error) {
        CheckEligibilitytActivity casactivity = activity;
        AppUtils.hideView(casactivity.progressBar);
        Resources res = casactivity.getResources();
        // The failure message is anchored to the first stream spinner.
        AppUtils.showSnackbar(casactivity, casactivity.steam1Spinner, res.getString(R.string.server_not_responding));
    }
}

/*
 * Handles the stream list response for the first stream spinner of the eligibility screen. A
 * usable response becomes an EligibilityListAdapter whose list starts with one blank placeholder
 * item followed by the server's items. Any other response hides the spinner and makes the activity
 * fetch qualifications for qualification1 instead.
 */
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

public final class EligibilityCallback implements Callback<StreamResponse> {
    public final CheckEligibilitytActivity activity;

    public EligibilityCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(StreamResponse streamResponse, final Response response) {

        AppUtils.hideView(activity.progressBar);
        // The response must have a positive result flag and at least one item; otherwise the else
        // branch runs.
        if (streamResponse != null && streamResponse.getResultflag() > 0 &&
                streamResponse.getStreamData() != null && streamResponse.getStreamData().size() > 0) {
            ArrayList<StreamItem> data = new ArrayList<StreamItem>();

            // The placeholder goes first, with its id and value reset, so index 0 of the spinner
            // is the empty choice.
            StreamItem item = new StreamItem();
            item.resetId();
            item.resetValue();
            data.add(item);
            StreamItem streamItem = streamResponse.getStreamData().get(0);
            // If the server already sends its own prompt whose text contains "select" in any case,
            // for example "Select Stream", it is removed from the response list so the spinner
            // shows only one prompt. Only index 0 is checked.
            if(streamItem.getValue().toLowerCase().contains("select")) {
                streamResponse.getStreamData().remove(0);
            }
            data.addAll(streamResponse.getStreamData());

            EligibilityListAdapter adapter = new EligibilityListAdapter(activity, data);
            activity.steam1Spinner.setAdapter(adapter);
            activity.steam1Spinner.setVisibility(View.VISIBLE);

        } else {
            // With no streams to choose, the spinner is hidden and the flow goes straight to the
            // qualification lookup.
            activity.steam1Spinner.setVisibility(View.GONE);
            CheckEligibilitytActivity.fetchQualifications(activity, activity.qualification1);
        }
    }

    public final void failure(RetrofitError error) {
        // A network failure hides the progress bar and shows the server_not_responding snackbar.
        AppUtils.hideView(activity.progressBar);
        Resources res = activity.getResources();
        AppUtils.showSnackbar(activity, activity.steam1Spinner, res.getString(R.string.server_not_responding));
    }
}

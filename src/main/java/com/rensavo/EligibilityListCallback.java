/*
 * Handles the stream list response for the second stream spinner of the eligibility screen. A
 * usable response becomes an EligibilityListAdapter whose list is a blank placeholder followed by
 * the server's items. Any other response just hides steam2Spinner.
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

public final class EligibilityListCallback implements Callback<StreamResponse> {
    public final CheckEligibilitytActivity activity;

    public EligibilityListCallback(CheckEligibilitytActivity activity) {
        this.activity = activity;
    }

    public final void success(StreamResponse streamResponse, final Response response) {

        AppUtils.hideView(activity.progressBar);
        if (streamResponse != null && streamResponse.getResultflag() > 0 &&
                streamResponse.getStreamData() != null && streamResponse.getStreamData().size() > 0) {
            ArrayList<StreamItem> data = new ArrayList<>();

            // Placeholder first, with id and value reset, so index 0 is the empty choice.
            StreamItem item = new StreamItem();
            item.resetId();
            item.resetValue();
            data.add(item);
            StreamItem streamItem = streamResponse.getStreamData().get(0);
            // A server-sent prompt containing "select" in any case at index 0 is removed from the
            // response list, so there is only one prompt; for example "Select Stream" is dropped.
            if (streamItem.getValue().toLowerCase().contains("select")) {
                streamResponse.getStreamData().remove(0);
            }
            data.addAll(streamResponse.getStreamData());

            EligibilityListAdapter adapter = new EligibilityListAdapter(activity, data);
            activity.steam2Spinner.setAdapter(adapter);
            activity.steam2Spinner.setVisibility(View.VISIBLE);

        } else {
            // Unlike the first stream callback, an empty or failed response starts no further
            // lookup.
            activity.steam2Spinner.setVisibility(View.GONE);

        }
    }

    public final void failure(RetrofitError error) {
        // Hides the progress bar and reports the server_not_responding message in a snackbar.
        AppUtils.hideView(activity.progressBar);
        Resources res = activity.getResources();
        AppUtils.showSnackbar(activity, activity.steam1Spinner, res.getString(R.string.server_not_responding));
    }
}

package com.rensavo;

import android.os.Handler;
import android.view.View;

import app.dialogs.AppUtils;
import app.listeners.RefreshAdapterTask;

import com.rensavo.pojo.ResultMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the server reply for the notification-log row at position. That position must still
 * index the same entry in items when the reply arrives.
 */
public final class NotificationStatusCallback implements Callback<ResultMessage> {
    @Override
    public final void success(ResultMessage res, Response response) {
        // A result flag above zero removes the row and toggles the empty view by the remaining
        // count. Otherwise any non-blank server message is shown and the swiped row stays. Either
        // way the adapter is refreshed after 100 ms, which also lets touches pass again.
        if (res != null && res.getResultflagInt() > 0) {
            activity.items.remove(position);
            if (activity.items.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (res != null && res.getMessage().toString().trim().length() > 0) {
            AppUtils.showSnackbar(activity.self, activity.progressBar, res.getMessage());
        }
        new Handler().postDelayed(new RefreshAdapterTask(NotificationStatusCallback.this), 100);
        // Hidden for every success reply, whichever branch ran.
        AppUtils.hideView(activity.progressBar);
    }

    @Override
    public final void failure(RetrofitError error) {
        AppUtils.hideView(activity.progressBar);
        AppUtils.showSnackbar(activity.self, activity.progressBar, activity.self.getResources().getString(R.string.server_not_responding));
        // The swiped row stays and is redrawn in its place.
        activity.adapter.notifyDataSetChanged();
        activity.loading = false;
    }

    public NotificationStatusCallback(NotificationLogActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final NotificationLogActivity activity;
    public final int position;
}

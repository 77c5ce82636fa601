/*
 * Opens the PDF link from the activity's loaded calendar data in whatever app handles an
 * ACTION_VIEW intent for that URL, and shows a no_app_found snackbar if building or starting the
 * intent throws.
 */
package com.rensavo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.dialogs.AppUtils;

public final class CalendarLinkClickListener implements View.OnClickListener {
    public final EcalendarActivity activity;

    public CalendarLinkClickListener(EcalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks before the calendar data has loaded, or with an empty PDF URL, do nothing.
        if (activity.calendarData != null &&
                !TextUtils.isEmpty(activity.calendarData.getPdfUrl())) {
            try {

                String url = activity.calendarData.getPdfUrl();

                Context context = v.getContext();

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app can open the URI; the click
                // then does nothing and shows no message.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                AppUtils.showSnackbar(activity, activity.viewPager, activity.getResources().getString(R.string.no_app_found));
                e.printStackTrace();
            }
        }

    }
}

/*
 * Fills the e-calendar screen from a calendar response. On a positive result flag it copies the
 * months into the activity's shared list and builds one MonthImageFragment page per month in a
 * FragmentSlideAdapter. It then binds the TabLayout to the ViewPager with a custom month label per
 * tab and opens the page for the current month. A failed or empty response, or a network failure,
 * leaves any months already shown in place and only reports an error when the list is empty. Both
 * paths hide the progress view and set the empty-record text from the list size.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.rensavo.pojo.CalendarMonth;
import com.rensavo.pojo.EcalendarResponse;

import java.util.ArrayList;
import java.util.Calendar;

import app.adapter.FragmentSlideAdapter;
import app.dialogs.AppUtils;
import app.gallery.MonthImageFragment;
import app.listeners.EcalendarPageChangeListener;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class CalendarDataCallback implements Callback<EcalendarResponse> {
    /**
     * Activity whose calendarData, calendarItems, viewPager, tabs and emptyRecordText this
     * callback reads and replaces.
     */
    public final EcalendarActivity activity;

    public CalendarDataCallback(EcalendarActivity activity) {
        this.activity = activity;
    }

    public final void success(EcalendarResponse ecal, final Response response) {
        int visibility = View.VISIBLE;
        // A null response or a result flag of zero or less goes to the else branch, leaving the
        // current pages untouched.
        if (ecal != null && ecal.getResultFlag() > 0) {
            activity.calendarData = ecal;
            // The activity's own list is cleared and refilled rather than replaced, so other code
            // holding it sees the new months; for example 12 months give 12 pages.
            ArrayList<CalendarMonth> items = activity.calendarItems;
            items.clear();
            items.addAll(ecal.getCalendar());
            FragmentSlideAdapter pagerAdapter =
                    new FragmentSlideAdapter(activity.getSupportFragmentManager());
            for (int i = 0; i < items.size(); i++) {
                CalendarMonth monthImage = items.get(i);
                Bundle b = new Bundle();
                // Each page gets its month object as its argument under the key "month".
                b.putSerializable("month", monthImage);
                Fragment fragmentToShow = new MonthImageFragment();
                fragmentToShow.setArguments(b);
                pagerAdapter.fragments.add(fragmentToShow);
                // Titles are added in the same order as the fragments, so index i in both lists is
                // the same month.
                pagerAdapter.titles.add(monthImage);
            }
            activity.viewPager.setAdapter(pagerAdapter);
            activity.tabs = (TabLayout) activity.findViewById(R.id.id_tabs);
            // setupWithViewPager creates its tabs from the adapter's pages, so it has to run after
            // setAdapter.
            activity.tabs.setupWithViewPager(activity.viewPager);
            // A limit equal to the month count keeps every page alive; with 12 months, up to 11
            // pages on each side of the current one stay created.
            activity.viewPager.setOffscreenPageLimit(items.size());
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Each tab's default label is replaced by a custom view showing the month text; a
                // tab that does not exist at index i is skipped.
                View rootView = LayoutInflater.from(activity).inflate(R.layout.tab_calendar_customview, null, false);
                TextView title = (TextView) rootView.findViewById(R.id.txtListingText);
                String month = items.get(i).getMonth();
                title.setText(month);
                if (activity.tabs.getTabAt(i) != null) {
                    activity.tabs.getTabAt(i).setCustomView(rootView);
                }
            }

            // The TabLayout's first child holds the tab views; each tab's children are visited and
            // the font is applied to those that are TextViews.
            ViewGroup vg = (ViewGroup) activity.tabs.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    TextView textView = (TextView) tabViewChild.findViewById(R.id.txtListingText);
                    if (tabViewChild instanceof TextView) {
                        AppUtils.applyFont(activity, textView, 0);
                    }
                }
            }
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so in March defaultpos is 2 and the third page opens;
            // this matches the month only when pages list months from January in order.
            int defaultpos = c.get(Calendar.MONTH);
            activity.viewPager.setCurrentItem(defaultpos);
            // The listener is added after setCurrentItem, so it is not told about this initial
            // selection.
            activity.viewPager.addOnPageChangeListener(new EcalendarPageChangeListener(activity,
                    pagerAdapter));
            // With zero months in the response, visibility stays VISIBLE and the empty text shows.
            if (items.size() > 0) {
                visibility = View.GONE;
            }
            activity.emptyRecordText.setVisibility(visibility);
        } else {
            // Months from an earlier load are still on screen, so only the empty text is hidden;
            // with nothing loaded the user sees a snackbar and the empty text.
            if (activity.calendarItems.size() > 0) {
                visibility = View.GONE;
                activity.emptyRecordText.setVisibility(visibility);
            } else {
                AppUtils.showSnackbar(activity, activity.viewPager, activity.getResources().getString(R.string.empty_record));
                activity.emptyRecordText.setVisibility(visibility);
            }
        }

        // Reached on every success path, so the progress view never stays up after a response.
        AppUtils.hideView(activity.findViewById(R.id.progress));
    }

    /**
     * Mirrors the empty-response branch but with the server_not_responding message, and hides the
     * progress view first.
     */
    public final void failure(RetrofitError error) {
        View progress = activity.findViewById(R.id.progress);
        AppUtils.hideView(progress);
        if (activity.calendarItems.size() <= 0) {
            AppUtils.showSnackbar(activity, activity.viewPager, activity.getResources().getString(R.string.server_not_responding));
            activity.emptyRecordText.setVisibility(View.VISIBLE);
        } else {
            activity.emptyRecordText.setVisibility(View.GONE);
        }
    }
}

/*
 * Drives the pay-slip screen against the test server inherited from TestSupport. open() registers
 * a server session, sets the app's auth token and stores a key, then launches the activity with
 * the personnel number encrypted under that key. pick() works the month-year dialog the way a user
 * would. The two tests cover the default month, a picked month, a month with no slip, and the
 * expired-session snackbar that leads home.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.dialogs.AppUtils;

/**
 * J20: the linked number decrypted, last month's slip shown, the month-year picker loads another
 * month, an expired session leads home.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySlipActivityTest extends TestSupport {

    /** The session a login leaves: the server's token, the random key and the number encrypted with it. */
    private PaySlipActivity open() {
        // The server maps the session token to the number; the second test clears this map to make
        // the same app token count as expired.
        server.sessions.put("session-1", "P1001");
        MyApplication.authToken = "session-1";
        // The key stored under "token" is the same string that encrypts the extra below, so the
        // activity can read the number back with the stored key.
        AppUtils.putPrefString(RuntimeEnvironment.getApplication(), "token", "40718");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySlipActivity.class)
                .putExtra("pno", AppUtils.encryptString("P1001", "40718"));
        // setup() takes the activity through create, start, resume and visible, so tests only have
        // to wait for the first response.
        return Robolectric.buildActivity(PaySlipActivity.class, intent).setup().get();
    }

    private static void pick(PaySlipActivity activity, int year, int month) {
        // Clicking the filter row opens the dialog; idling the main looper lets it show before it
        // is fetched as the latest dialog.
        activity.findViewById(R.id.rel_filterView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are collected in layout order; the code treats the first as month and the
        // second as year, so reordering them in the layout would swap the values.
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        pickers.get(1).setValue(year);
        // Month values are Calendar constants, which count from zero, so Calendar.JANUARY is 0.
        pickers.get(0).setValue(month);
        // The positive button sends the request for the picked month; callers then wait for its
        // result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first walk that keeps the order in which views appear in the tree.
     */
    private static void collectPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    @Test
    public void showsLastMonthsSlipAndThePickedMonth() {
        PaySlipActivity activity = open();
        waitForText(activity, "Basic pay");
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The remitted amount is total credit minus total debit: 95162 - 13200 = 81962.
        assertTrue(texts.containsAll(List.of("Military service pay", "15500", "Total Credit", "95162",
                "Income tax", "7200", "Total Debit", "13200", "Remitted Amount : 81962",
                "Account No : XXXXXX4521", "Bank Name : State Bank, Port City")));
        // The expected title is built from the device clock and default locale, one month back, in
        // "MMM, yy" form; that is why a picked January of 2016 reads "Jan, 16".
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // The title keeps two spaces after "FOR".
        assertEquals("SALARY FOR  " + new SimpleDateFormat("MMM, yy", Locale.getDefault()).format(lastMonth.getTime()),
                activity.getSupportActionBar().getTitle().toString());

        pick(activity, 2016, Calendar.JANUARY);
        // The new title arrives asynchronously, so the check polls rather than asserting at once.
        idleUntil(() -> "SALARY FOR  Jan, 16".equals(activity.getSupportActionBar().getTitle().toString()));
        // These fields show the full month name and four-digit year, while the title uses the
        // short form.
        assertEquals("January", ((TextView) activity.findViewById(R.id.txtMonth)).getText().toString());
        assertEquals("2016", ((TextView) activity.findViewById(R.id.txtYears)).getText().toString());
    }

    @Test
    public void aMonthWithoutSlipShowsTheMessageAndAnExpiredSessionGoesHome() {
        PaySlipActivity activity = open();
        waitForText(activity, "Basic pay");
        // No slip exists for this month, so the activity hides the scroll view and shows the
        // empty-record text, with the month written as two digits.
        pick(activity, 2014, Calendar.JANUARY);
        waitForText(activity, "No pay slip for 01/2014");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmptyRecord).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mScrollview).getVisibility());

        // With the session gone, the server rejects the token the app still holds.
        server.sessions.clear();
        pick(activity, 2016, Calendar.JANUARY);
        waitForText(activity, "Your session has expired. Please log in again.");
        // Expiry clears the stored "mAuthToken" preference.
        assertEquals("", AppUtils.getPrefString(activity, "mAuthToken"));
        // The snackbar action starts HomeActivity and finishes this screen.
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * The callback from the month-year dialog on the payslip screen. It moves the screen's shared
 * calendar and labels to the picked month. It then decrypts the pno extra with the stored token
 * and encrypts both that value and the yyyyMM period with the default key. The activity is asked
 * to load the slip only when the decrypted pno is present.
 */
package app.payslip;

import android.text.TextUtils;

import app.dialogs.AesCipher;
import app.dialogs.AppUtils;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.rensavo.PaySlipActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picked month and year: the payslip calendar and labels move to them and that month's slip is
 * loaded, the same way onCreate loads the default month.
 */
public final class MonthYearPickerListener implements MonthYearPickerDialog.OnDateSetListener {

    public final PaySlipActivity paySlipActivity;

    public MonthYearPickerListener(PaySlipActivity paySlipActivity) {
        this.paySlipActivity = paySlipActivity;
    }

    @Override
    public void onDateSet(int year, int monthOfYear) {
        // monthOfYear is zero-based like Calendar.MONTH. Day 1 keeps a short month from rolling over.
        paySlipActivity.calendar.set(year, monthOfYear, 1);
        paySlipActivity.monthText.setText(paySlipActivity.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        paySlipActivity.yearText.setText(String.format("%d", year));
        try {
            String mPno = AppUtils.decryptString(paySlipActivity.getIntent().getStringExtra("pno"), AppUtils.getPrefString(paySlipActivity, "token"));
            // Period as yyyyMM, e.g. March 2019 gives "201903".
            String filterDate = String.format(Locale.US, "%d%02d", year, monthOfYear + 1);
            // An empty decrypted pno skips the request without notice, though the labels and
            // calendar have already changed.
            if (!TextUtils.isEmpty(mPno)) {
                paySlipActivity.loadPaySlip(new AesCipher().encryptWithDefaultKey(mPno).trim(), new AesCipher().encryptWithDefaultKey(filterDate));
            }
        } catch (Exception e) {
            // Any decryption or encryption error is only logged, so the labels show the new month
            // while the slip shown is not reloaded.
            e.printStackTrace();
        }
    }
}

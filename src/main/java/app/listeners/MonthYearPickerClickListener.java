/*
 * Opens a month and year picker for the pay slip screen, preset to the month and year held in the
 * activity's calendar and bounded from the start of 2000 to the current moment. The chosen values
 * go to a MonthYearPickerListener built around the same activity.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.rensavo.PaySlipActivity;

import java.util.Calendar;

import com.github.dewinjm.monthyearpicker.MonthFormat;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import app.payslip.MonthYearPickerListener;

public final class MonthYearPickerClickListener implements View.OnClickListener {

    public final PaySlipActivity paySlipActivity;

    public MonthYearPickerClickListener(PaySlipActivity paySlipActivity) {
        this.paySlipActivity = paySlipActivity;
    }

    @Override
    public void onClick(View v) {
        final int theSelectedMonth = paySlipActivity.calendar.get(Calendar.MONTH);
        final int theSelectedYear = paySlipActivity.calendar.get(Calendar.YEAR);

        // earliest selectable date is 1 January 2000
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the hour, minute, second and millisecond fields, so minDate is
        // midnight at the start of 1 January 2000 in the device's default time zone.
        calendar.clear();
        calendar.set(2000, Calendar.JANUARY, 1);
        long minDate = calendar.getTimeInMillis();

        // latest selectable date is now
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long maxDate = calendar.getTimeInMillis();

        MonthFormat monthFormat = MonthFormat.SHORT;
        MonthYearPickerDialogFragment pickerDialog = new MonthYearPickerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("month", theSelectedMonth);
        arguments.putInt("year", theSelectedYear);
        arguments.putLong("min_date", minDate);
        arguments.putLong("max_date", maxDate);
        arguments.putString("title", null);
        arguments.putSerializable("monthFormat", monthFormat);
        // The settings travel as fragment arguments, so they are kept if the system recreates the
        // dialog fragment.
        pickerDialog.setArguments(arguments);

        MonthYearPickerListener listener = new MonthYearPickerListener(paySlipActivity);
        pickerDialog.setOnDateSetListener(listener);
        pickerDialog.show(paySlipActivity.getSupportFragmentManager(), "datepicker");
    }
}

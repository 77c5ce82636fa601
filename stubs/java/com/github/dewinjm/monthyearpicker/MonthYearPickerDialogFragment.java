/*
 * Stand-in for com.github.dewinjm:monthyearpicker (not served by any registry): the dialog fragment
 * that shows MonthYearPickerDialog. Its arguments are "month" (zero-based), "year", "min_date" and
 * "max_date" (milliseconds) and "title"; "monthFormat" can only be SHORT, which the dialog shows.
 */
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis(arguments.getLong("min_date"));
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(arguments.getLong("max_date"));
        return new MonthYearPickerDialog(requireContext(), onDateSetListener, arguments.getInt("year"),
                arguments.getInt("month"), minDate, maxDate, arguments.getString("title"));
    }
}

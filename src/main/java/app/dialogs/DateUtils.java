/*
 * Converts dates between the server's patterns, the request value and the pattern shown on screen
 * and written by the picker. Every server or picked-date conversion goes through convert, which
 * parses with one pattern and formats with another in the configured locale, and falls back to the
 * input text when parsing fails. The nested picker fragment is set up by assigning its fields and
 * calling bindTextView before it is shown, because onCreateDialog reads minDate, dateFormat and
 * maxDateToday when it builds the dialog.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions between the server's texts, the request values and what the screens show,
 * and the date picker the filter and form screens share.
 */
public final class DateUtils {
    /**
     * How the server sends news, press release and tender dates.
     */
    public static final String SERVER_DATE_TIME = "dd/MM/yyyy HH:mm:ss";
    /**
     * How the server sends and takes the retired officers' dates.
     */
    public static final String SERVER_DATE = "yyyy-MM-dd";
    /**
     * The picker's default pattern, which the filter screens parse back.
     */
    public static final String DISPLAY_DATE = "dd MMM, yyyy";

    /**
     * True when both texts are picker dates and the first lies after the second.
     */
    public static boolean isAfter(String fromDate, String toDate) {
        // Parsed with the default locale, so month abbreviations must be in that locale's
        // language; any text that does not parse makes the result false instead of throwing.
        SimpleDateFormat format = new SimpleDateFormat(DISPLAY_DATE, Locale.getDefault());
        try {
            return format.parse(fromDate).after(format.parse(toDate));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A request value: filter dates and the push log's timestamp.
     */
    public static String formatDateTime(Date date) {
        // A fixed English locale, unlike the other conversions, so the request value does not
        // change with the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    /**
     * A server date as "dd MMM, yyyy"; text that does not parse is shown as it came.
     */
    public static String formatDisplayDate(Context context, String serverDate) {
        return convert(context, serverDate, SERVER_DATE_TIME, DISPLAY_DATE);
    }

    /**
     * A server date as "dd MMMM yyyy"; text that does not parse is shown as it came.
     */
    public static String formatLongDate(Context context, String serverDate) {
        return convert(context, serverDate, SERVER_DATE, "dd MMMM yyyy");
    }

    /**
     * A picked "dd/MM/yyyy" date as the server takes it.
     */
    public static String reformatDate(Context context, String pickedDate) {
        return convert(context, pickedDate, "dd/MM/yyyy", SERVER_DATE);
    }

    private static String convert(Context context, String text, String from, String to) {
        Locale locale = context.getResources().getConfiguration().locale;
        try {
            // Example: formatDisplayDate turns "05/03/2019 10:00:00" into "05 Mar, 2019" in an
            // English locale, and the time part is dropped.
            return new SimpleDateFormat(to, locale).format(new SimpleDateFormat(from, locale).parse(text));
        } catch (ParseException e) {
            // Text that does not match the source pattern, e.g. a date already in display form, is
            // returned unchanged.
            return text;
        }
    }

    /**
     * Writes the picked date into the bound view. The second text given to bindTextView is a
     * lower limit in the same pattern (the from-date of a range), or "" for none.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * dateFormat is used both to parse minDate and to write the picked date, so the lower
         * limit must be given in the same pattern the view shows.
         */
        public TextView textView;
        public String minDate = "";
        public String dateFormat = DISPLAY_DATE;
        /**
         * When true, no date after the moment the dialog is built can be picked.
         */
        public boolean maxDateToday;
        public DatePickerDialog datePickerDialog;

        public void bindTextView(TextView textView, String minDate) {
            this.textView = textView;
            this.minDate = minDate;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            // The dialog always opens on today's date; text already in textView is not used as the
            // starting value.
            datePickerDialog = new DatePickerDialog(requireActivity(), this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            try {
                // A minDate that does not parse in dateFormat is only logged, leaving the picker
                // with no lower limit.
                if (minDate != null && minDate.length() > 0) {
                    datePickerDialog.getDatePicker().setMinDate(
                            new SimpleDateFormat(dateFormat, Locale.getDefault()).parse(minDate).getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (maxDateToday) {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // The month is zero-based as the picker reports it, e.g. March arrives as 2; the time
            // of day stays at the current time.
            calendar.set(year, month, dayOfMonth);
            // Same pattern and locale as the minDate parsing, so a from-date written here can be
            // passed straight back as the to-date picker's limit.
            textView.setText(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(calendar.getTime()));
        }
    }
}

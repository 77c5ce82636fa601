/*
 * Watches a date field on the news screen and blanks the to date whenever DateUtils.isAfter
 * reports the from date text as after the to date text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialogs.DateUtils;

import com.rensavo.NewsUpdateActivity;

public final class NewsSearchWatcher implements TextWatcher {

    public final NewsUpdateActivity newsActivity;

    public NewsSearchWatcher(NewsUpdateActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // monthString is read from the from date field and yearString from the to date field; both
        // are trimmed before the comparison.
        String monthString = newsActivity.fromDateText.getText().toString().trim();
        String yearString = newsActivity.toDateText.getText().toString().trim();

        if (DateUtils.isAfter(monthString, yearString)) {
            newsActivity.toDateText.setText("");
        }
    }
}

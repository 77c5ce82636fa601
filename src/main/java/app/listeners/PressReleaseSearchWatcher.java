/*
 * After any edit, clears the press release to-date when DateUtils.isAfter returns true for the
 * from-date and to-date texts.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialogs.DateUtils;

import com.rensavo.PressReleaseActivity;

public final class PressReleaseSearchWatcher implements TextWatcher {
    public final PressReleaseActivity activity;

    public PressReleaseSearchWatcher(PressReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No action needed
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Despite their names, these two values hold the trimmed from-date and to-date texts.
        String selectedMonth = this.activity.fromDateText.getText().toString().trim();
        String selectedYear = this.activity.toDateText.getText().toString().trim();

        // Only the to-date field is cleared. The from-date stays as entered, so the user must pick
        // the to-date again.
        if (DateUtils.isAfter(selectedMonth, selectedYear)) {
            this.activity.toDateText.setText("");
        }
    }
}

/*
 * Swaps the end icon of the press-release search field as the text changes. Any non-empty text
 * shows the close icon, while null or empty text restores the search icon. Only onTextChanged
 * acts; the other callbacks are empty.
 */
package com.rensavo;

import android.text.Editable;
import android.text.TextWatcher;

public final class PressReleaseSearchTextWatcher implements TextWatcher {

    public PressReleaseSearchTextWatcher(PressReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.toString().length() > 0) {
            // Only the right slot gets an icon; the other three slots are set to null.
            activity.searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.close), null);
        } else {
            activity.searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.search), null);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final PressReleaseActivity activity;
}

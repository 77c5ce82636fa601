/*
 * Keeps the search icon on the left of the tender search field and adds a close icon on the right
 * while it has text. Example: typing "a" shows both icons; deleting back to "" removes the right
 * one. Other callbacks are empty.
 */
package com.rensavo;

import android.text.Editable;
import android.text.TextWatcher;

public final class TenderSearchTextWatcher implements TextWatcher {

    public TenderSearchTextWatcher(TenderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.toString().length() > 0) {
            // The left slot is set on every change, so the search icon stays even as the close
            // icon comes and goes.
            activity.searchField.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                    getDrawable(R.drawable.search), null, activity.
                    getResources().getDrawable(R.drawable.close), null);
        } else {
            activity.searchField.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                    getDrawable(R.drawable.search), null, null, null);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final TenderDetailListActivity activity;
}

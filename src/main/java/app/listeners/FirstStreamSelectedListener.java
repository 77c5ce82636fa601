/*
 * The selection handler for the first stream spinner of the eligibility form. It stores the chosen
 * stream id on the activity, asks again for qualifications for qualification1, and hides the
 * second-level spinners so earlier later-stage choices are not shown. It writes straight to the
 * activity's public fields, so it depends on those fields and on the adapter holding StreamItem
 * rows.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.pojo.StreamItem;

import network.NetworkUtils;

/**
 * Handles the first stream spinner. Position 0 is the placeholder and triggers nothing.
 */
public final class FirstStreamSelectedListener implements AdapterView.OnItemSelectedListener {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public FirstStreamSelectedListener(CheckEligibilitytActivity checkEligibilityActivity) {
        this.checkEligibilityActivity = checkEligibilityActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // The cast requires every row after the placeholder to be a StreamItem.
            long streamId = ((StreamItem) parent.getAdapter().getItem(position)).getId();

            // The numeric stream id is kept as a String, e.g. 42 becomes "42".
            checkEligibilityActivity.steam1 = streamId + "";

            // Qualifications are fetched again for qualification1 after the stream changes, and
            // the second qualification and stream spinners are hidden.
            CheckEligibilitytActivity.fetchQualifications(checkEligibilityActivity, checkEligibilityActivity.qualification1);

            checkEligibilityActivity.qualification2Spinner.setVisibility(View.GONE);
            checkEligibilityActivity.steam2Spinner.setVisibility(View.GONE);

            // Offline the choice cannot be followed up: it goes back to the placeholder, so the
            // form asks for it again instead of passing without a second qualification.
            if (!NetworkUtils.isNetworkAvailable(checkEligibilityActivity)) {
                // If the spinner reports this reset, position 0 fails the guard above, so nothing
                // runs again.
                parent.setSelection(0);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * The selection handler for the second stream spinner. It copies the chosen StreamItem id into the
 * activity's public steam2 field; nothing is hidden or fetched, and connectivity is not checked.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.pojo.StreamItem;

/**
 * Handles the second stream spinner, the last choice in the chain. It only records the id and
 * sends no request.
 */
public final class SecondStreamSelectedListener implements AdapterView.OnItemSelectedListener {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    public SecondStreamSelectedListener(CheckEligibilitytActivity checkEligibilityActivity) {
        this.checkEligibilityActivity = checkEligibilityActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // The cast requires the adapter to hold StreamItem rows after the placeholder, like
            // the first stream spinner's adapter.
            long streamId = ((StreamItem) parent.getAdapter().getItem(position)).getId();

            // Stored as a String, e.g. 7 becomes "7". Position 0 leaves steam2 unchanged.
            checkEligibilityActivity.steam2 = streamId + "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

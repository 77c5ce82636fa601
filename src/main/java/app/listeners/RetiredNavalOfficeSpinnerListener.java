package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.rensavo.RetiredNavlOfficeActivity;
import com.rensavo.pojo.LastRankResponse;

/**
 * Keeps the activity's rankId set to the rank chosen in the spinner.
 */
public final class RetiredNavalOfficeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RetiredNavlOfficeActivity activity;

    public RetiredNavalOfficeSpinnerListener(RetiredNavlOfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is used as an index into rankList, so the spinner's items must be
        // in rankList's order.
        LastRankResponse.RankItem selectedRank = this.activity.rankList.get(position);
        this.activity.rankId = selectedRank.getId();
    }

    /**
     * Leaves rankId at its last value when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No action needed
    }
}

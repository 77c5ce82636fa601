/*
 * Blocks touches on the ships list while it refreshes or loads more.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.rensavo.CombatSurfaceShipsListActivity;

public final class CombatSurfaceShipsTouchListener implements View.OnTouchListener {
    public final CombatSurfaceShipsListActivity activity;

    public CombatSurfaceShipsTouchListener(CombatSurfaceShipsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the view ignores it while a swipe refresh runs.
        // Otherwise the activity's loading flag decides, and false lets the touch through.
        if (this.activity.swipeRefresh.isRefreshing()) {
            return true;
        }
        return this.activity.loading;
    }
}

/*
 * Tracks whether the eligibility screen's navigation drawer is open in that activity's drawerOpen
 * flag and hides the soft keyboard when the drawer opens. Each override hands the event to the
 * superclass before touching the activity.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.R;

public final class CheckEligibilityDrawerToggle extends ActionBarDrawerToggle {

    public final CheckEligibilitytActivity checkEligibilityActivity;

    /**
     * The activity arrives twice: the first argument is stored and has its flag written, and the
     * second is passed only to the superclass.
     */
    public CheckEligibilityDrawerToggle(CheckEligibilitytActivity checkEligibilitytActivity, Activity activity,
                                        DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        this.checkEligibilityActivity = checkEligibilitytActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        checkEligibilityActivity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        // The keyboard is hidden before the flag is raised, so the open state is recorded last.
        AppUtils.hideKeyboard(checkEligibilityActivity);

        checkEligibilityActivity.drawerOpen = true;
    }
}

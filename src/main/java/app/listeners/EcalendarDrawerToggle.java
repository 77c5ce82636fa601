/*
 * Links the calendar screen's drawer to its activity. The drawerOpen field tracks whether the
 * drawer is shown, and the keyboard is hidden whenever the drawer opens.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.EcalendarActivity;
import com.rensavo.R;

public final class EcalendarDrawerToggle extends ActionBarDrawerToggle {
    public final EcalendarActivity activity;

    public EcalendarDrawerToggle(EcalendarActivity activity, Activity activityContext,
            DrawerLayout drawerLayout,
            Toolbar toolbar) {
        // The open and close strings are the accessibility descriptions for the toggle's two
        // states.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Set only after the base class has handled the close, so the flag follows the finished
        // state.
        this.activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The keyboard is hidden before drawerOpen is set.
        AppUtils.hideKeyboard(this.activity);
        this.activity.drawerOpen = true;
    }
}

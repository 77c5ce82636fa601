/*
 * Drawer toggle for the retired officer screen that updates the activity's drawerOpen field on
 * open and close and hides the keyboard when the drawer opens.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.R;
import com.rensavo.RetiredNavlOfficeActivity;

public final class RetiredNavlOfficeDrawerToggle extends ActionBarDrawerToggle {
    public final RetiredNavlOfficeActivity activity;
    
    public RetiredNavlOfficeDrawerToggle(RetiredNavlOfficeActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The base toggle uses activityContext, while the typed activity is kept to reach
        // drawerOpen.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The base class finishes its close handling before the flag is cleared.
        this.activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Keyboard hidden first, so no input method covers the open drawer.
        AppUtils.hideKeyboard(this.activity);
        this.activity.drawerOpen = true;
    }
}

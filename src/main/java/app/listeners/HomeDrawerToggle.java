/*
 * Keeps HomeActivity's drawerOpen field matched to the navigation drawer, clearing it on close and
 * setting it on open.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.HomeActivity;
import com.rensavo.R;

/**
 * Custom ActionBarDrawerToggle for {@link HomeActivity}. Handles hiding the keyboard when drawer is opened
 */
public final class HomeDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Typed reference used only to reach drawerOpen and as the context for hiding the keyboard.
     */
    public final HomeActivity activity;

    public HomeDrawerToggle(HomeActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The two string resources describe the open and closed states to accessibility services.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The super call must run first so the toggle's icon and state settle before the flag
        // changes.
        activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Hides the keyboard so a field focused before opening does not leave it over the drawer.
        AppUtils.hideKeyboard(activity);
        activity.drawerOpen = true;
    }
}

/*
 * Drawer toggle for the contact screen that keeps the activity's drawerOpen flag in step with the
 * drawer and hides the soft keyboard when the drawer opens.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.ContactUsActivity;
import com.rensavo.R;

public final class ContactUsDrawerToggle extends ActionBarDrawerToggle {

    public final ContactUsActivity activity;

    public ContactUsDrawerToggle(ContactUsActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // activityContext drives the toggle's own behaviour, while activity is kept for access to
        // its fields.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The base class runs first to update the toggle's state before the flag is cleared.
        super.onDrawerClosed(drawerView);
        activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Hides the keyboard so it does not cover the drawer.
        AppUtils.hideKeyboard(activity);
        activity.drawerOpen = true;
    }
}

/*
 * Drawer toggle for the miscellaneous screen. It mirrors the drawer's visibility in the activity's
 * drawerOpen field and hides the keyboard when the drawer opens.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.MiscellaneousActivity;
import com.rensavo.R;

public final class MiscellaneousDrawerToggle extends ActionBarDrawerToggle {
    public final MiscellaneousActivity activity;
    
    public MiscellaneousDrawerToggle(MiscellaneousActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // activityContext is handed to the base toggle, and activity is kept for its fields.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Base close handling runs first, then drawerOpen is cleared so the activity sees the
        // drawer as shut.
        this.activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Hides the keyboard before marking the drawer open.
        AppUtils.hideKeyboard(this.activity);
        this.activity.drawerOpen = true;
    }
}

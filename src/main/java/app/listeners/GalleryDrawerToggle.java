/*
 * Drawer toggle for the gallery screen. It records the drawer's open state on the activity and
 * hides the soft keyboard on opening.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.GalleryActivity;
import com.rensavo.R;

public final class GalleryDrawerToggle extends ActionBarDrawerToggle {
    public final GalleryActivity activity;
    
    public GalleryDrawerToggle(GalleryActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The activity passed as activityContext hosts the toggle, while the typed activity is the
        // one whose drawerOpen field is updated.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Cleared after the base close handling, so readers of drawerOpen see the final state.
        this.activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Keyboard hidden first, then the flag set.
        AppUtils.hideKeyboard(this.activity);
        this.activity.drawerOpen = true;
    }
}

/*
 * Drawer toggle for the news screen. It keeps the activity's drawerOpen flag true only while the
 * drawer is open and hides the keyboard when it opens.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.NewsUpdateActivity;
import com.rensavo.R;

public final class NewsUpdateDrawerToggle extends ActionBarDrawerToggle {
    public final NewsUpdateActivity activity;
    
    public NewsUpdateDrawerToggle(NewsUpdateActivity activity, Activity activityContext, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Base toggle is bound to activityContext. The typed activity receives the state changes.
        super(activityContext, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Cleared only after the base class finishes closing.
        this.activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Keyboard hidden so it does not overlap the opened drawer.
        AppUtils.hideKeyboard(this.activity);
        this.activity.drawerOpen = true;
    }
}

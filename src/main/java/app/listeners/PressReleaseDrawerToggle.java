/*
 * Keeps the press release screen's drawerOpen flag matching its navigation drawer and hides the
 * soft keyboard when the drawer opens. The superclass sees each event before the activity is
 * updated.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.AppUtils;

import com.rensavo.PressReleaseActivity;
import com.rensavo.R;

public final class PressReleaseDrawerToggle extends ActionBarDrawerToggle {

    public final PressReleaseActivity pressReleaseActivity;

    public PressReleaseDrawerToggle(PressReleaseActivity pressReleaseActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        this.pressReleaseActivity = pressReleaseActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Set only after the drawer has finished closing.
        pressReleaseActivity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        // Done before the flag is raised, so the keyboard is already gone when the activity sees
        // the drawer as open.
        AppUtils.hideKeyboard(pressReleaseActivity);

        pressReleaseActivity.drawerOpen = true;
    }
}

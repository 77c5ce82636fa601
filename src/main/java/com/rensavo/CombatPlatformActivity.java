/*
 * A drawer screen with three combat platform tiles. onCreate sets up the toolbar, fonts and tile
 * backgrounds, then the navigation drawer and its menu, and finally registers the screen with
 * MyApplication. Only two tiles get click handlers, and onClick schedules their launcher tasks.
 * Backgrounds are read only once, when the screen is created, so values stored after that show
 * only when the screen is opened again.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;


import app.dialogs.AppUtils;
import app.listeners.CombatPlatformDrawerToggle;
import app.listeners.NavalAviationLauncher;
import app.listeners.OpenSurfaceShipsTask;

/**
 * One tile per combat platform, over the backgrounds HomeActivity's getBackgroundImage call stored
 * in AppUtils. Naval aviation opens its content page and surface ships the ship list; the
 * sub-surface tile opens nothing.
 */
public class CombatPlatformActivity extends MenuDrawerActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public ImageView imgNavalAviation, imgSurfaceShips, imgSubSurface;
    public TextView txtNavalAviation, txtSurfaceShips, txtSubSurface;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animations makes the switch into this screen immediate.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_combat_platform);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar settings apply only if setSupportActionBar produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.fab_combat));
        }

        imgNavalAviation = findViewById(R.id.img_naval_aviation);
        imgSurfaceShips = findViewById(R.id.img_surface_ships);
        imgSubSurface = findViewById(R.id.img_sub_surface);
        txtNavalAviation = findViewById(R.id.txt_naval_aviation);
        AppUtils.applyFont(this, txtNavalAviation, 1);
        txtSurfaceShips = findViewById(R.id.txt_surface_ships);
        AppUtils.applyFont(this, txtSurfaceShips, 1);
        txtSubSurface = findViewById(R.id.txt_sub_surface);
        AppUtils.applyFont(this, txtSubSurface, 1);

        // Empty until HomeActivity's getBackgroundImage reply arrived; the placeholder shows then.
        OperationActivity.showBackground(this, AppUtils.navalAviationBackground, imgNavalAviation);
        OperationActivity.showBackground(this, AppUtils.surfaceShipsBackground, imgSurfaceShips);
        OperationActivity.showBackground(this, AppUtils.subSurfaceBackground, imgSubSurface);

        // imgSubSurface gets no listener, and onClick has no case for it either, so tapping it
        // does nothing.
        imgNavalAviation.setOnClickListener(this);
        imgSurfaceShips.setOnClickListener(this);

        // These fields are not declared here; they are assigned before the drawer toggle and
        // populateMenuList are set up.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        CombatPlatformDrawerToggle drawerToggle = new CombatPlatformDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);

        populateMenuList(this);

        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View view) {
        // The next screen opens 300 ms after the tap, as HomeActivity's menu entries do.
        switch (view.getId()) {
            case R.id.img_naval_aviation:
                // A new Handler on the main thread for every tap, so two quick taps schedule two
                // launches.
                new Handler().postDelayed(new NavalAviationLauncher(this), 300);
                return;

            case R.id.img_surface_ships:
                new Handler().postDelayed(new OpenSurfaceShipsTask(this), 300);
                return;
        }
    }
}

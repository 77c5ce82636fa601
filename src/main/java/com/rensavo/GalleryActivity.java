/*
 * Shows photo and video galleries as two tabs over a ViewPager, inside the drawer menu inherited
 * from MenuDrawerActivity. onCreate sets up the toolbar and drawer and adds a GalleryFragment and
 * a VideoGalleryFragment to a TabPagerAdapter. It then ties the TabLayout to the pager, restyles
 * the tab titles and picks the starting tab from the "Gallery" extra. onBackPressed closes an open
 * drawer before it closes the screen.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.dialogs.AppUtils;
import app.gallery.GalleryFragment;
import app.gallery.VideoGalleryFragment;
import app.listeners.GalleryDrawerToggle;

import com.google.android.material.tabs.TabLayout;

import network.NetworkUtils;

public class GalleryActivity extends MenuDrawerActivity {

    public String galleryType = "";
    public TabLayout tabLayout;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_gallery);

        // Compared with the photo_gallery title to choose which tab is shown first.
        galleryType = getIntent().getStringExtra("Gallery");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.menunav);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.gallery));
        }
        // drawerLayout and menuListView are inherited fields, set here before populateMenuList
        // runs and the drawer toggle is built.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        populateMenuList(GalleryActivity.this);
        GalleryDrawerToggle drawerToggle = new GalleryDrawerToggle(this, GalleryActivity.this, drawerLayout, toolbar);

        drawerLayout.addDrawerListener(drawerToggle);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Fragments are added in tab order, photos at index 0 and videos at index 1, which the
        // setCurrentItem calls below depend on.
        adapter.addFragment(new GalleryFragment(), getResources().getString(R.string.photo_gallery));
        adapter.addFragment(new VideoGalleryFragment(), getResources().getString(R.string.video_gallery));
        mViewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.id_tabs);


        // setupWithViewPager creates one tab per adapter page, so the restyling below has to
        // follow it.
        tabLayout.setupWithViewPager(mViewPager);
        // Apply the app font to the tab titles
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Child 0 of the TabLayout holds one view per tab, and every TextView inside each one also
        // has all-caps turned off.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {

                    AppUtils.applyFont(GalleryActivity.this, tabViewChild, 0);
                    ((TextView) tabViewChild).setAllCaps(false);


                }
            }
        }


        if (NetworkUtils.isNetworkAvailable(GalleryActivity.this)) {
            // An extra equal to the photo_gallery title, ignoring case, opens tab 0, and any other
            // value opens the video tab. When offline, the pager stays on its first tab and the
            // no-internet dialog is shown.
            if (galleryType.equalsIgnoreCase(getResources().getString(R.string.photo_gallery)))
                mViewPager.setCurrentItem(0);
            else
                mViewPager.setCurrentItem(1);
        } else {
            AppUtils.showNoInternetDialog(GalleryActivity.this);
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }


    @Override
    public final void onBackPressed() {
        // drawerOpen is inherited state. Back closes the drawer when it is open, and otherwise
        // finishes the screen.
        if (drawerLayout != null && drawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }


}

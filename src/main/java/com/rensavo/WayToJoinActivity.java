/*
 * Builds a screen with the navigation drawer, a toolbar titled from R.string.way_to_join and a
 * ViewPager with two tabs, each holding one fragment and labelled officer and sailor. onCreate
 * sets everything up in one pass: the toolbar, then a connectivity check that only warns, then the
 * drawer, then the pager, and last the tab text styling. The styling has to follow
 * setupWithViewPager because the tab views only exist after that call.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.dialogs.AppUtils;
import app.gallery.WayToJoinOfficerFragment;
import app.gallery.WayToJoinSailorFragment;
import app.listeners.WayToJoinDrawerToggle;
import network.NetworkUtils;

/**
 * This screen displays the ways to join, in an officer tab and a sailor tab.
 */

public class WayToJoinActivity extends MenuDrawerActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations turns off the transition, so this screen appears without
        // an enter or exit animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_gallery);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.way_to_join));
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
        }
        MyApplication.registerActivity(this);
        // drawerLayout and menuListView are inherited fields, and they are assigned here before
        // populateMenuList and the drawer toggle are set up.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        populateMenuList(WayToJoinActivity.this);
        WayToJoinDrawerToggle drawerToggle = new WayToJoinDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new WayToJoinOfficerFragment(), getResources().getString(R.string.officer));
        tabPagerAdapter.addFragment(new WayToJoinSailorFragment(), getResources().getString(R.string.sailor));
        mViewPager.setAdapter(tabPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.id_tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // Child 0 of the TabLayout holds one view group per tab. Every TextView inside each tab
        // gets the normal font style and loses all-caps, so the labels keep the case of their
        // string resources. With two tabs the outer loop runs twice.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    AppUtils.applyFont(WayToJoinActivity.this, tabViewChild, Typeface.NORMAL);
                    TextView textView = ((TextView) tabViewChild);
                    textView.setAllCaps(false);
                }
            }
        }
    }
}

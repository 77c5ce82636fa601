/*
 * Builds the Miscellaneous screen: a toolbar, the navigation drawer inherited from
 * MenuDrawerActivity, and a ViewPager with four tabs fed by TabPagerAdapter. drawerLayout and
 * menuListView are assigned before populateMenuList is called. After setupWithViewPager has
 * created the tab views, their labels are restyled by walking the TabLayout's view tree.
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
import app.gallery.PersonnelMenuFragment;
import app.gallery.TenderCategoryFragment;
import app.gallery.TrainingMenuFragment;
import app.gallery.WelfareMenuFragment;
import app.listeners.MiscellaneousDrawerToggle;
import network.NetworkUtils;

/**
 * Miscellaneous section: tender categories and the welfare, training and personnel menus, one tab
 * each.
 */
public class MiscellaneousActivity extends MenuDrawerActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations, so switching here from another drawer screen shows no
        // transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_gallery);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.miscellaneous));
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        // The offline dialog is only a warning: the rest of the screen is still built.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
        }
        MyApplication.registerActivity(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        populateMenuList(MiscellaneousActivity.this);
        MiscellaneousDrawerToggle drawerToggle = new MiscellaneousDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new TenderCategoryFragment(), getResources().getString(R.string.tender));
        tabPagerAdapter.addFragment(new WelfareMenuFragment(), getResources().getString(R.string.welfare));
        tabPagerAdapter.addFragment(new TrainingMenuFragment(), getResources().getString(R.string.training));
        tabPagerAdapter.addFragment(new PersonnelMenuFragment(), getResources().getString(R.string.personnel));
        // The tabs appear in the order addFragment was called: tender, welfare, training,
        // personnel.
        mViewPager.setAdapter(tabPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.id_tabs);
        // setupWithViewPager creates one tab per page, titled from the adapter, so the view walk
        // below must come after it or there would be no tab views to style.
        tabLayout.setupWithViewPager(mViewPager);
        // Same tab label styling as the gallery and way-to-join screens.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    AppUtils.applyFont(MiscellaneousActivity.this, tabViewChild, Typeface.NORMAL);
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }
}
